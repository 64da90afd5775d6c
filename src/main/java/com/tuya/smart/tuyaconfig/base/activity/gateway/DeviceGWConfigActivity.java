/*
 * Gateway connection screen built on BaseDeviceConfigActivity. It supplies a
 * GatewayConfigPresenter through getPresenter and a title through initToolbar, and its next button
 * opens ScanGatewayActivity. The menu and mode-switch hooks do nothing here.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.utils.ActivityUtils;

import unnamed.DeviceConfigPresenter;
import unnamed.GatewayConfigPresenter;

public class DeviceGWConfigActivity extends BaseDeviceConfigActivity {

    LoadingButton mTvNext;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_zigbee_gateway_connect);
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        // Called through the base class's getPresenter hook, so gateway config logic replaces the
        // default presenter.
        return new GatewayConfigPresenter(context, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTvNext = (LoadingButton) findViewById(R.id.status_light_option);
        // The next button skips further steps and goes straight to gateway scanning.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoScanActivity(DeviceGWConfigActivity.this);
            }
        });
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public static void gotoScanActivity(Context context) {
        Intent intent = new Intent(context, ScanGatewayActivity.class);
        ActivityUtils.startActivity((Activity)context, intent, 0, false);
    }

    @Override
    public void initMenu() {

    }

    public void changeToOtherMode() {

    }

    @Override
    public void goToOtherModeByCamera() {

    }

    @Override
    protected String getPageName() {
        return null;
    }

}
