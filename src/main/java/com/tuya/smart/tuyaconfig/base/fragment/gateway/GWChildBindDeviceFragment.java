/*
 * Binding screen for devices joined under a gateway. It reuses all of BindDeviceFragment and only
 * supplies a GWChildBindPresenter built from the hosting activity, plus its own page name.
 */
package com.tuya.smart.tuyaconfig.base.fragment.gateway;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindPresenter;
import unnamed.GWChildBindPresenter;

public class GWChildBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {
    /**
     * Also serves as the page name returned by getPageName.
     */
    private static final String TAG = "GWChildBindDeviceFragment";

    @Override
    protected BindPresenter initPresenter() {
        return new GWChildBindPresenter(getActivity(), this, this);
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
