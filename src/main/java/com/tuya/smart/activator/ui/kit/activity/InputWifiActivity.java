/*
 * Reads a device id from the "devId" intent extra and shows that device's name. On Next, it checks
 * that the Wi-Fi name is not empty. It then hands the name and password to the callback held in
 * ActivationState.INSTANCE and finishes with RESULT_OK. The callback must be stored there before
 * this screen opens, or the input goes nowhere.
 */
package com.tuya.smart.activator.ui.kit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivationState;
import unnamed.ToastUtil;

/**
 * Asks the Wi-Fi name and password for the device being activated and hands them to the kept callback.
 */
public class InputWifiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activator_activity_input_wifi);
        setTitle(R.string.activator_input_wifi_title);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The lookup gives null when the extra is missing or names no known device; the name label
        // is then left empty.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        ((TextView) findViewById(R.id.activator_wifi_device)).setText(device == null ? "" : device.getName());
        findViewById(R.id.activator_wifi_next).setOnClickListener(v -> onNext());
    }

    private void onNext() {
        // The Wi-Fi name is trimmed, so " Home " becomes "Home" and an entry of only spaces counts
        // as empty, stopping here with a toast.
        String ssid = ((EditText) findViewById(R.id.activator_wifi_ssid)).getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(this, R.string.activator_wifi_ssid_empty);
            return;
        }
        // The password is not trimmed, so leading and trailing spaces are kept, and an empty
        // password passes through.
        String password = ((EditText) findViewById(R.id.activator_wifi_password)).getText().toString();
        ITyWifiOperateCallback callback = ActivationState.INSTANCE.getCallback();
        // With no callback held, the input is dropped, yet the screen still finishes with
        // RESULT_OK.
        if (callback != null) {
            callback.onWifiInput(ssid, password);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPageName() {
        return "InputWifiActivity";
    }
}
