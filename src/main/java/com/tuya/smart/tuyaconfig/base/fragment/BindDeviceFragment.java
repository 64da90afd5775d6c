package com.tuya.smart.tuyaconfig.base.fragment;

import unnamed.BindPresenter;

/**
 * The bind step of the gateway config pages.
 */
public abstract class BindDeviceFragment extends FreeScanDeviceBindFragment {
    @Override
    protected abstract BindPresenter initPresenter();
}
