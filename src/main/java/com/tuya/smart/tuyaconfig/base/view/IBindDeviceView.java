package com.tuya.smart.tuyaconfig.base.view;

import android.os.Bundle;

/**
 * The bind step of a device config: told when the device is bound, or whether it was.
 */
public interface IBindDeviceView {
    void showSuccessView();

    void showConfigStatus(Bundle bundle, boolean status);
}
