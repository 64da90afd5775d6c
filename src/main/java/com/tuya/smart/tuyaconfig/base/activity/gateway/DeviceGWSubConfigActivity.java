/*
 * Sub-device pairing screen for the gateway given in the "devid" extra. It hides the next button
 * and shows the "tip" from the display JSON that AddGWSubDevActivity stored in preferences. It
 * then starts sub-device config through GatewaySubConfigPresenter. Switching to another mode ends
 * the screen with RESULT_CANCELED.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.utils.PreferencesUtil;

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
        // mPresenter is set only here, so the startSubConfig call in onCreate relies on the base
        // class calling getPresenter during super.onCreate.
        mPresenter = new GatewaySubConfigPresenter(this, view);
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.status_light_option).setVisibility(View.GONE);
        // With no stored preference the string is empty, and the guide text is set to null when no
        // object is parsed.
        JSONObject display = JSONObject.parseObject(PreferencesUtil.getString("device_type_config_json", ""));
        TextView guide = (TextView) findViewById(R.id.config_device_guide);
        guide.setText(display == null ? null : display.getString("tip"));
        guide.setVisibility(View.VISIBLE);
        mDevId = getIntent().getStringExtra("devid");
        mPresenter.startSubConfig(mDevId);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
