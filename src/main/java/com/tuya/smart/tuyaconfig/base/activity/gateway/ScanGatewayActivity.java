/*
 * The gateway flavour of the config page: getPresenter builds a GatewayConfigPresenter and also
 * keeps it with its own type, so onCreate can start the LAN gateway search once the base class has
 * set up the layout and presenter. It has no menu and no camera mode.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.DeviceConfigPresenter;
import unnamed.GatewayConfigPresenter;

/**
 * Looks for the gateway on the local network, then binds it in its bind step.
 */
public class ScanGatewayActivity extends BaseDeviceConfigActivity {
    private GatewayConfigPresenter mPresenter;

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        mPresenter = new GatewayConfigPresenter(context, view);
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it calls getPresenter, which fills mPresenter;
        // searchGateway below would otherwise be called on null.
        super.onCreate(savedInstanceState);
        setTitle(R.string.config_scan_gateway);
        // The base class hides this option only when the bind step is shown; here it is hidden
        // from the start of the scan.
        findViewById(R.id.status_light_option).setVisibility(View.GONE);
        mPresenter.searchGateway();
    }

    @Override
    public void initMenu() {
    }

    @Override
    public void goToOtherModeByCamera() {
    }

    @Override
    protected String getPageName() {
        return "ScanGatewayActivity";
    }
}
