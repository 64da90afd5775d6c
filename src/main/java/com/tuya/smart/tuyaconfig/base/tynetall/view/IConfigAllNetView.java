package com.tuya.smart.tuyaconfig.base.tynetall.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The manual-add page: the added-before device types, the category map and errors.
 */
public interface IConfigAllNetView {
    void updateTypeList(List<DeviceTypeBeanWrapper> allTypes);

    void getHistoriesList(ArrayList<DeviceTypeBean> list);

    void getDevicesList(ArrayList<Map> list);

    void getErrMsg(String msg);

    void showToast(String msg);
}
