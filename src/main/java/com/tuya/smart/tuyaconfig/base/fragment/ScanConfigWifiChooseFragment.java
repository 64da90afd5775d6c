/*
 * Collects the Wi-Fi name and password for a scan-based network configuration and works through a
 * WifiChoosePresenter. onViewCreated reads the "config_type" argument and binds the views. It then
 * builds the presenter with that value and calls init. The IWifiChooseView methods showSSID and
 * setWifiPass fill the fields, and getSSID and getPwd read them back. Lifecycle callbacks pass
 * resume, background state and teardown on to the presenter, and one shared click listener handles
 * the confirm, cancel, switch-network and show/hide controls.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.WifiChoosePresenter;

public class ScanConfigWifiChooseFragment extends BaseFragment implements IWifiChooseView {

    private TextView mChangeWifiView;
    private WifiChoosePresenter mPresenter;

    private TextView mTvSsid;
    private EditText mEtPwd;
    private ImageView mWifiPassImage;
    private TextView mConfirm;
    private TextView mCancel;
    /**
     * Holds the "config_type" argument, or 0 when the fragment has no arguments or the key is
     * absent, since getInt defaults to 0. Only the value 0 turns on the long-password notice.
     */
    private int mConfigTypeValue;
    private ImageView mWifiPassShow;
    /**
     * Starts false and is flipped by clickPasswordSwitch, so the first tap shows the password in
     * plain text.
     */
    private boolean passwordOn;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mConfigTypeValue = getArguments().getInt("config_type");
        }
        // Views are bound before the presenter exists; the text watcher reaches mPresenter only
        // after its length check passes.
        initView(view);

        mPresenter = new WifiChoosePresenter(getContext(), this, this, mConfigTypeValue);
        mPresenter.init(getContext());

    }

    private void initView(View view) {
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_password);
        mTvSsid = (EditText) view.findViewById(R.id.et_wifi_name);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pwd);
        // A one-element array lets the anonymous TextWatcher change the flag, because a captured
        // local must be effectively final. The flag belongs to this initView call, so a recreated
        // view starts notifying again.
        final boolean[] needNotifyPasswordTooLong = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mEtPwd.getText().toString();
                // Swaps the key icon between its selected and normal drawables depending on
                // whether any password text is present.
                if (str.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }


                // only notify once when the password exceeds 58 characters
                if (mConfigTypeValue == 0 && str.length() > 58 && needNotifyPasswordTooLong[0]) {
                    mPresenter.onPasswordTooLong();
                    needNotifyPasswordTooLong[0] = false;
                }
            }
        });
        mChangeWifiView = (TextView) view.findViewById(R.id.ec_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);
        mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);

        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(mOnClickListener);

        mWifiPassShow = (ImageView) view.findViewById(R.id.iv_show_hide);
        mWifiPassShow.setOnClickListener(mOnClickListener);
    }

    /**
     * Flips passwordOn, then sets both the icon and the input type to match, keeping
     * TYPE_CLASS_TEXT in each case.
     */
    public void clickPasswordSwitch() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            mWifiPassShow.setImageResource(R.drawable.config_password_on);
            mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            mWifiPassShow.setImageResource(R.drawable.config_password_off);
            mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the end of the existing text after the input type changes.
        if (mEtPwd.getText().length() > 0) {
            mEtPwd.setSelection(mEtPwd.getText().length());
        }
    }



    /**
     * Hides the keyboard for whichever view in the activity holds focus. It does nothing when the
     * input method is inactive or nothing has focus.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The presenter's onResume runs before the background flag is cleared.
        mPresenter.setInBackground(false);
    }

    @Override
    public void onPause() {
        // The background flag is set before super.onPause runs, the mirror of the order in
        // onResume.
        mPresenter.setInBackground(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Presenter teardown is tied to the view's lifetime, so a fragment whose view is recreated
        // gets a new presenter in onViewCreated.
        mPresenter.onViewDestroy();
        mPresenter.onDestroy();
        super.onDestroyView();
    }


    /**
     * Dispatches by view id. Confirm, switch-network and cancel close the keyboard first, while
     * the show/hide toggle leaves it open so typing can continue.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                closeInputMethod();
                mPresenter.confirm();

            } else if (v.getId() == R.id.ec_wifi_switch) {
                closeInputMethod();
                useOtherWifi();

            } else if (v.getId() == R.id.tv_cancel) {
                closeInputMethod();
                mPresenter.cancel();
            } else if (v.getId() == R.id.iv_show_hide) {
                clickPasswordSwitch();
            }

        }
    };

    @Override
    protected String getPageName() {
        return "ScanConfigWifiChooseFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_scan_config_wifi_choose, container, false);
    }


    @Override
    public void showSSID(String ssid) {
        // Ignores an empty SSID and the literals "<unknown ssid>" and "0x", compared
        // case-insensitively. In those cases the name field stays editable and keeps its previous
        // text.
        if (!(ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x") || TextUtils.isEmpty(ssid))) {
            mTvSsid.setText(ssid);
            // An accepted SSID locks the name field and moves focus and the cursor to the end of
            // the password.
            mTvSsid.setEnabled(false);
            mTvSsid.setFocusable(false);
            mTvSsid.setFocusableInTouchMode(false);
            mEtPwd.requestFocus();

            if (!TextUtils.isEmpty(mEtPwd.getText())) {
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
            mChangeWifiView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoWifi() {
    }

    @Override
    public void useOtherWifi() {

        // Opens the system Wi-Fi settings only when some activity resolves the intent; otherwise
        // nothing is launched.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void setWifiPass(String pwd) {
        mEtPwd.setText(pwd);
    }

    @Override
    public String getSSID() {
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    /**
     * Both flags are fixed at false for this screen.
     */
    @Override
    public boolean getIsInitativeCheck() {
        return false;
    }

    @Override
    public boolean getLocationPermission() {
        return false;
    }

    /**
     * Left empty, as is showNoWifi, so this screen shows no loading or no-Wi-Fi state.
     */
    @Override
    public void showButtonLoading(boolean flag) {

    }
}
