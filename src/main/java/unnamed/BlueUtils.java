package unnamed;

import android.bluetooth.BluetoothAdapter;

import com.tuya.smart.android.common.utils.L;

/**
 * The phone's Bluetooth state.
 */
public class BlueUtils {
    /** Whether Bluetooth is on; logs its state. */
    public static boolean checkBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean on = adapter != null && adapter.isEnabled();
        L.d("BlueUtils", "bluetooth " + (adapter == null ? "missing" : on ? "on" : "off"));
        return on;
    }
}
