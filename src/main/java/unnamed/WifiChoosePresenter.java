/*
 * init fills in the current network and the password last saved for it. confirm checks the SSID,
 * saves the password, runs the activation, closes this page and reports to the target fragment.
 * onResume re-reads the network once setInBackground has marked the page as away.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.activator.TuyaActivator;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuyasmart.stencil.utils.PreferencesUtil;

/**
 * Asks for the Wi-Fi network a device joins: shows the phone's network and its stored password, and on
 * confirm hands them to the Wi-Fi activation of the device "config_id"; the outcome goes to the target
 * fragment as its result (devId, config_id).
 */
public class WifiChoosePresenter extends BasePresenter {
    private final Context mContext;
    private final Fragment mFragment;
    private final IWifiChooseView mView;
    /**
     * Set only by setInBackground; onResume reads it but never clears it.
     */
    private boolean mInBackground;

    public WifiChoosePresenter(Context context, Fragment fragment, IWifiChooseView view, int configType) {
        mContext = context;
        mFragment = fragment;
        mView = view;
    }

    public void init(Context context) {
        showCurrentWifi();
        // Must follow showCurrentWifi, since the password is looked up by the SSID the view now
        // shows; no saved password gives an empty field.
        mView.setWifiPass(PreferencesUtil.getString("wifi_password_" + mView.getSSID(), ""));
    }

    private void showCurrentWifi() {
        WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            // Android wraps a UTF-8 SSID in double quotes, so "Home" becomes Home before display
            // and lookup.
            mView.showSSID(wifi.getConnectionInfo().getSSID().replace("\"", ""));
        } else {
            mView.showNoWifi();
        }
    }

    /** Back from the background (the Wi-Fi settings, say): the phone may be on another network. */
    public void onResume() {
        if (mInBackground) {
            showCurrentWifi();
        }
    }

    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    public void onPasswordTooLong() {
        ToastUtil.showToast(mContext, R.string.config_password_too_long);
    }

    public void confirm() {
        String ssid = mView.getSSID();
        String pwd = mView.getPwd();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtil.showToast(mContext, R.string.config_choose_wifi);
            return;
        }
        // Saved under the SSID before activation, so the password is kept even when activation
        // fails.
        PreferencesUtil.set("wifi_password_" + ssid, pwd);
        mView.showButtonLoading(true);
        String configId = mFragment.getArguments() == null ? null : mFragment.getArguments().getString("config_id");
        DeviceBean device = TuyaActivator.activateWifi(configId, ssid, pwd);
        Fragment target = mFragment.getTargetFragment();
        // The page is popped before the result is sent, and the loading state set above stays on;
        // onViewDestroy turns it off.
        mFragment.getFragmentManager().popBackStack();
        if (target != null) {
            // RESULT_OK only when activation returned a device, otherwise RESULT_CANCELED with a
            // null devId; without a target fragment no result is sent.
            target.onActivityResult(mFragment.getTargetRequestCode(), device != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().putExtra("devId", device == null ? null : device.getDevId()).putExtra("config_id", configId));
        }
    }

    public void cancel() {
        mFragment.getActivity().onBackPressed();
    }

    public void onViewDestroy() {
        mView.showButtonLoading(false);
    }
}
