package com.tuya.smart.tuyaconfig.base.tynetall.interfaces;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

/**
 * Clicks of the manual-add page: a category on the left, a device type on the right.
 */
public interface IHandClickCallBack {
    void leftClick(int position);

    void rightClick(DeviceTypeBean deviceBean);
}
