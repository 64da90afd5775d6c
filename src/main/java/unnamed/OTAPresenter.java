/*
 * Runs a device's firmware upgrade screen: start checks the device and picks the upgrade info to
 * show, upgrade starts the upgrade with this presenter as listener, and the callbacks pass
 * progress to the view and end in afterSuccess or afterFailed.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.activity.OTAActivity;
import com.tuya.smart.sdk.TuyaOta;

/**
 * The firmware upgrade of a device: shows its versions, runs the upgrade on the device and reports progress, success or failure.
 */
public class OTAPresenter implements TuyaOta.IOtaListener {
    private final Context context;
    private final OTAActivity view;
    private final String devId;

    public OTAPresenter(Context context, OTAActivity view, String devId) {
        this.context = context;
        this.view = view;
        this.devId = devId;
    }

    public void start() {
        // A null id or a device the SDK has no bean for fails before any upgrade info is read.
        if (devId == null || TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            view.afterFailed();
            return;
        }
        UpgradeInfoBean shown = null;
        for (UpgradeInfoBean info : new TuyaOta(devId).getOtaInfo()) {
            // The first entry is taken, then replaced by each entry with status 1, so the last
            // such wins: statuses 0, 1, 1 show the third.
            if (shown == null || info.getUpgradeStatus() == 1) {
                shown = info;
            }
        }
        view.showVersions(shown);
    }

    public void upgrade() {
        new TuyaOta(devId).startOta(this);
    }

    @Override
    public void onProgress(int percent) {
        view.showProgress(percent);
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(context, R.string.ota_success);
        view.afterSuccess();
    }

    @Override
    public void onFailure(String error) {
        ToastUtil.showToast(context, context.getString(R.string.ota_failure, error));
        view.afterFailed();
    }
}
