// Stand-in for the Tuya firmware panel's OTA screen: the device's current and new firmware, the upgrade button and its progress.
package com.tuya.smart.panel.firmware.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.OTAPresenter;

public abstract class OTAActivity extends BaseActivity {
    protected String devId;
    protected OTAPresenter otaPresenter;
    protected boolean nightMode;
    private Button upgrade;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_activity_ota);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ota_title);
        upgrade = findViewById(R.id.ota_upgrade);
        progress = findViewById(R.id.ota_progress);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgrade.setEnabled(false);
                otaPresenter.upgrade();
            }
        });
        if (isNightMode()) {
            findViewById(R.id.ota_root).setBackgroundColor(0xFF000000);
            ((TextView) findViewById(R.id.ota_current_version)).setTextColor(0xFFFFFFFF);
            ((TextView) findViewById(R.id.ota_new_version)).setTextColor(0xFFFFFFFF);
        }
        initData();
    }

    protected abstract void initData();

    @Override
    protected String getPageName() {
        return "OTAActivity";
    }

    /** The firmware of the device; the button is enabled only when a newer one can be installed. */
    public void showVersions(UpgradeInfoBean info) {
        boolean newer = info != null && info.getUpgradeStatus() == 1;
        ((TextView) findViewById(R.id.ota_current_version)).setText(getString(R.string.ota_current_version, info == null ? "-" : info.getCurrentVersion()));
        ((TextView) findViewById(R.id.ota_new_version)).setText(newer ? getString(R.string.ota_new_version, info.getVersion(), info.getDesc()) : getString(R.string.ota_latest));
        upgrade.setEnabled(newer);
    }

    public void showProgress(int percent) {
        progress.setProgress(percent);
        upgrade.setText(getString(R.string.ota_upgrading, percent));
    }

    public void afterFailed() {
        finish();
    }

    public void afterSuccess() {
        finish();
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
