// Stand-in for the Tuya activator API: receives the Wi-Fi name and password the user entered.
package com.tuya.smart.activator.config.api;

public interface ITyWifiOperateCallback {
    void onWifiInput(String ssid, String password);
}
