package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

/**
 * The nearby scan page: shows each found device, and how its config went.
 */
public interface IScanDeviceView extends IFreeScanConfigView {
    void showScanResult(DeviceScanConfigBean configBean);

    void useOtherWifi();
}
