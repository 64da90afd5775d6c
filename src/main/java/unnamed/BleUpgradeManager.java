/*
 * Upgrades a BLE device's firmware. startUpgrade reads the whole file, connects, and starts a
 * chain of main-looper tasks: each task sends one packet of up to 256 bytes and posts the next.
 * The listener gets a failure code when the file can't be read or the device isn't found, a
 * percentage after each packet, and success once the offset reaches the file length. Every
 * listener call made after connecting runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.BleLog;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.BleDevice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Upgrades a BLE device: reads the firmware file and sends it in packets, one per main-loop turn, logging each step. */
public class BleUpgradeManager {
    private static final int PACKET_SIZE = 256;
    private static final BleUpgradeManager INSTANCE = new BleUpgradeManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BleUpgradeManager getInstance() {
        return INSTANCE;
    }

    public void startUpgrade(String uuid, String filePath, BLELinkPresenter.OnUpgradeListener listener) {
        BleLog.instance.addLog("upgrade " + uuid + " with " + filePath);
        byte[] firmware;
        try {
            firmware = Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            fail(listener, "FILE_UNREADABLE", "cannot read " + filePath);
            return;
        }
        BleDevice device = BleDevice.connect(uuid);
        if (device == null) {
            fail(listener, "DEVICE_NOT_FOUND", "no BLE device " + uuid);
            return;
        }
        BleLog.instance.addLog("connected, sending " + firmware.length + " bytes");
        sendPacket(device, firmware, 0, listener);
    }

    /**
     * The next offset is the acked count the device returns, not offset plus packet size, so the
     * device decides how far the transfer moves. For a 1000-byte file where write answers 256,
     * progress is 25600/1000 = 25 percent and the next packet starts at byte 256. An empty file
     * finishes at once with success.
     */
    private void sendPacket(BleDevice device, byte[] firmware, int offset, BLELinkPresenter.OnUpgradeListener listener) {
        handler.post(() -> {
            if (offset >= firmware.length) {
                device.finish();
                BleLog.instance.addLog("upgrade done");
                listener.onUpgradeSuccess();
                return;
            }
            int acked = device.write(Arrays.copyOfRange(firmware, offset, Math.min(offset + PACKET_SIZE, firmware.length)));
            int percent = acked * 100 / firmware.length;
            BleLog.instance.addLog("packet acked " + acked + "/" + firmware.length + " (" + percent + "%)");
            listener.onUpgradeProgress(percent);
            sendPacket(device, firmware, acked, listener);
        });
    }

    private void fail(BLELinkPresenter.OnUpgradeListener listener, String code, String msg) {
        BleLog.instance.addLog("upgrade failed: " + code + " " + msg);
        listener.onUpgradeFail(code, msg);
    }
}
