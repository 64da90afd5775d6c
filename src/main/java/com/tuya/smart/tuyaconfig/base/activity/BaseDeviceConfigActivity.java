/*
 * Sets up a device config page's layout and toolbar, then asks the subclass for its presenter and
 * its menu, in that order. When a device is found, the presenter calls showBindDeviceView. That
 * hides the light-status option and the guide and swaps the bind fragment into the content area.
 * The presenter lives as long as the activity and is told to tear down in onDestroy, before the
 * activity itself does.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DeviceConfigPresenter;

/**
 * A device config page: its "next" action or guide, and the bind step its presenter shows once a device is found.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView {
    private DeviceConfigPresenter mConfigPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        initToolbar();
        // The presenter is made after the layout and toolbar exist and before initMenu, so a
        // subclass's getPresenter and initMenu can already find views; the activity passes itself
        // as both the context and the view the presenter reports to.
        mConfigPresenter = getPresenter(this, this);
        initMenu();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    public abstract void initMenu();

    public abstract void goToOtherModeByCamera();

    @Override
    public void showBindDeviceView(BindDeviceFragment fragment) {
        findViewById(R.id.status_light_option).setVisibility(View.GONE);
        findViewById(R.id.config_device_guide).setVisibility(View.GONE);
        // commitAllowingStateLoss lets the swap go through even when the presenter reports after
        // the activity's state was saved, at the cost that this swap may not be restored with that
        // state.
        getSupportFragmentManager().beginTransaction().replace(R.id.config_bind_content, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy so it stops reporting to this view
        // while the activity is still intact; mConfigPresenter is filled in onCreate.
        mConfigPresenter.onDestroy();
        super.onDestroy();
    }
}
