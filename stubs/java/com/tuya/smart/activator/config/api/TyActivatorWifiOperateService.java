// Stand-in for the Tuya activator API: the service that asks the user for a device's Wi-Fi.
package com.tuya.smart.activator.config.api;

import android.app.Activity;

public abstract class TyActivatorWifiOperateService {
    public abstract void openInputWifi(Activity activity, String devId, ITyWifiOperateCallback callback);
}
