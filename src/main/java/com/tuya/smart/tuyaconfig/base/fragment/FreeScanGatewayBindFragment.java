/*
 * Gateway variant of the bind screen: it gives the parent fragment a GatewayBindPresenter and
 * reports a setup outcome back to the calling activity.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseBindPresenter;
import unnamed.GatewayBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {
    @Override
    protected BaseBindPresenter initPresenter() {
        return new GatewayBindPresenter(getActivity(), this, this);
    }

    /**
     * Returns the bundle's configId and the status under result code 10011, then finishes the
     * screen.
     */
    public void showConfigStatus(Bundle bundle,boolean status) {
        Intent intent = new Intent();
        intent.putExtra("configId",bundle.getString("configId"));
        intent.putExtra("configStatus",status);
        getActivity().setResult(10011,intent);
        finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
