package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

/**
 * A device config page: its presenter hands it the bind step once a device is found.
 */
public interface IDeviceConfigView {
    void showBindDeviceView(BindDeviceFragment fragment);
}
