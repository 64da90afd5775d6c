package com.tuya.smart.tuyaconfig.base.view;

/**
 * The page that asks for the Wi-Fi network a device is to join.
 */
public interface IWifiChooseView {
    void showSSID(String ssid);

    void showNoWifi();

    void useOtherWifi();

    void setWifiPass(String pwd);

    String getSSID();

    String getPwd();

    boolean getIsInitativeCheck();

    boolean getLocationPermission();

    void showButtonLoading(boolean flag);
}
