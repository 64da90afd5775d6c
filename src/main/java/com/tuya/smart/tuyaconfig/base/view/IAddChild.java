package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * Views of adding a gateway's sub-device.
 */
public interface IAddChild {
    interface IAddChildDevView {
        void updateList(List<DeviceTypeBean> deviceInfoBeanList);
    }
}
