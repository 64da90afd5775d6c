/*
 * Camera-specific firmware upgrade screen built on OTAActivity. The static factory builds the
 * launch intent with the device id, the upgrade info and a night-theme flag. That flag is false
 * when the launching context is the camera panel or settings screen, and true otherwise. onCreate
 * applies the theme and checks the device id before the base onCreate runs, and initData then
 * starts an OTAPresenter for the device. Success and failure both close this screen and call
 * CameraConstant.finishCamera.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.activity.OTAActivity;

import unnamed.OTAPresenter;
import unnamed.OtaTracker;

public class CameraOTAActivity extends OTAActivity {

    public static Intent getGotoCameraOTAActivity(String devId, UpgradeInfoBean upgradeInfo, Context context) {
        Intent intent = new Intent(context, CameraOTAActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("upgradeInfo", upgradeInfo);
        if (context instanceof CameraPanelActivity || context instanceof CameraSettingActivity){
            intent.putExtra("night_theme", false);
        }else {
            intent.putExtra("night_theme", true);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate, so it is already in place when the base
        // class sets up the screen.
        if (getIntent().getBooleanExtra("night_theme", false)){
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            nightMode = true;      
        }else {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            nightMode = false;
        }
        // checkDevId may call finish(), but onCreate still goes on to super.onCreate afterwards.
        checkDevId();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData() {
        devId = getIntent().getStringExtra("extra_camera_uuid");
        otaPresenter = new OTAPresenter(this, this, devId);
        otaPresenter.start();
        OtaTracker.track(this);
    }
    
    /**
     * Closes the screen when neither the field nor the intent supplies a device id, or when the
     * intent's id names no cached device. Otherwise it copies the intent's id into devId.
     */
    private void checkDevId() {
        Intent intent = getIntent();
        if (devId == null && intent == null) {
            CameraConstant.finishCamera();
            finish();
            return;
        }else if (devId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            CameraConstant.finishCamera();
            finish();
            return;
        }else if (intent.getStringExtra("extra_camera_uuid") != null){
            devId =  intent.getStringExtra("extra_camera_uuid");
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
                CameraConstant.finishCamera();
                finish();
                return;
            }
        }
    }

    @Override
    public void afterFailed() {
        finish();
        CameraConstant.finishCamera();
    }

    @Override
    public void afterSuccess() {
        finish();
        CameraConstant.finishCamera();
    }

    @Override
    public boolean isNightMode() {
        return nightMode;
    }
}
