package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * A list of picture URLs and the one to show first.
 */
public class PicsBean {
    private List<String> urls;
    /**
     * An index into urls. Nothing here checks that it is in range.
     */
    private int selectIndex;

    public List<String> getUrls() { return urls; }
    public void setUrls(List<String> urls) { this.urls = urls; }
    public int getSelectIndex() { return selectIndex; }
    public void setSelectIndex(int selectIndex) { this.selectIndex = selectIndex; }
}
