/*
 * Inflates the bind layout, then in onViewCreated gets a presenter from the subclass and starts
 * the bind at once. The presenter reports back through showSuccessView or showConfigStatus, which
 * write the outcome to the status text. The presenter is released in onDestroy. finishActivity
 * closes the host page.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseBindPresenter;

/**
 * The bind step of a found device: its presenter binds the device given in the arguments to the home.
 */
public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IBindDeviceView {
    private BaseBindPresenter mPresenter;
    private TextView mStatus;

    protected abstract BaseBindPresenter initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_device_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status view is found before startBind, so a result the presenter reports during
        // startBind already has somewhere to go.
        mStatus = (TextView) view.findViewById(R.id.tv_bind_status);
        mPresenter = initPresenter();
        mPresenter.startBind();
    }

    @Override
    public void showSuccessView() {
        mStatus.setText(R.string.config_bind_success);
    }

    @Override
    public void showConfigStatus(Bundle bundle, boolean status) {
        // The bundle is not read here; only the flag picks the success or failure text.
        if (status) {
            showSuccessView();
        } else {
            mStatus.setText(R.string.config_bind_failure);
        }
    }

    public void finishActivity() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        return "FreeScanDeviceBindFragment";
    }

    @Override
    public void onDestroy() {
        // The presenter exists only if onViewCreated ran; a fragment destroyed before its view was
        // made has none.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
