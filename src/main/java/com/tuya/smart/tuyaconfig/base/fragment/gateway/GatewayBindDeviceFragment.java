/*
 * Binding screen for gateway devices. It reuses all of BindDeviceFragment and only supplies a
 * GatewayBindPresenter built from the hosting activity, plus its own page name.
 */
package com.tuya.smart.tuyaconfig.base.fragment.gateway;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindPresenter;
import unnamed.GatewayBindPresenter;

public class GatewayBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    /**
     * Also serves as the page name returned by getPageName.
     */
    private static final String TAG = "GatewayBindDeviceFragment";


    @Override
    protected BindPresenter initPresenter() {
        return new GatewayBindPresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {

        super.showSuccessView();
    }



    @Override
    protected String getPageName() {
        return TAG;
    }
}
