package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device type handed to the config jumps.
 */
public class DeviceTypeBeanWrapper {
    private final DeviceTypeBean typeBean;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }
}
