// Stand-in for the Tuya BLE SDK's link presenter: only its upgrade listener is called.
package com.tuya.smart.ble;

public class BLELinkPresenter {
    public interface OnUpgradeListener {
        void onUpgradeProgress(int percent);

        void onUpgradeSuccess();

        void onUpgradeFail(String errorCode, String errorMsg);
    }
}
