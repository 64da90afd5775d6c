package com.tuya.smart.tuyaconfig.base.view;

/**
 * A page of scanned devices being configured: told how each config went.
 */
public interface IFreeScanConfigView {
    void updateDeviceConfigStatus(String configId, boolean status);

    void updateBlueMeshSubDevicesResult(boolean isSuccess, String configId, int successCount, int totalCount);

    void updateDeviceName(String configId, String deviceName);
}
