package unnamed;

import com.tuya.smart.activator.config.api.ITyWifiOperateCallback;

/**
 * The state of the device activation under way: who gets the Wi-Fi the user enters.
 */
public enum ActivationState {
    INSTANCE;

    private ITyWifiOperateCallback callback;

    public ITyWifiOperateCallback getCallback() {
        return callback;
    }

    public void setCallback(ITyWifiOperateCallback callback) {
        this.callback = callback;
    }
}
