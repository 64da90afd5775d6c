package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.GatewaySubConfigPresenter;

public class DeviceGWSubConfigActivity extends BaseDeviceConfigActivity {
    private String mDevId;
    private GatewaySubConfigPresenter mPresenter;
    private  final String TAG ="DeviceGWSubConfigActivity";
    @Override
    public void initMenu() {

    }

    public void changeToOtherMode() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void goToOtherModeByCamera() {

    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        mPresenter = new GatewaySubConfigPresenter(this, view);
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("devid");
        mPresenter.startSubConfig(mDevId);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
