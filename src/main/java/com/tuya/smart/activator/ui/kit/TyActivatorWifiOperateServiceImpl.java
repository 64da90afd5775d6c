/*
 * Opens the Wi-Fi input screen for a device. The caller's callback is first stored in the shared
 * ActivationState singleton, so the screen launched afterwards can reach it.
 */
package com.tuya.smart.activator.ui.kit;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;
import com.tuya.smart.activator.config.api.TyActivatorWifiOperateService;
import com.tuya.smart.activator.ui.kit.activity.InputWifiActivity;

import unnamed.ActivationState;
import unnamed.LegacyActivityNavigator;

public class TyActivatorWifiOperateServiceImpl extends TyActivatorWifiOperateService {

    @Override
    public void openInputWifi(Activity activity, String devId, ITyWifiOperateCallback callback) {
        // A null activity or callback returns silently: nothing is launched and the previous
        // stored callback stays in place.
        if (null == activity || null == callback) {
            return;
        } else {
            // Set before the launch so the callback is already stored when the activity starts.
            ActivationState.INSTANCE.setCallback(callback);
            Intent intent = new Intent(activity, InputWifiActivity.class);
            intent.putExtra("devId", devId);
            LegacyActivityNavigator.startActivityForResult(activity, intent, 0, 3,false);
        }
    }
}
