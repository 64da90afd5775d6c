// Stand-in for a BLE device in range: an online device of the cloud data's "devices", known by its uuid, that
// acknowledges the firmware packets it takes and at the end hands the whole image to the cloud stand-in.
package com.tuya.smart.ble;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.Cloud;

import java.io.ByteArrayOutputStream;

public class BleDevice {
    private final String uuid;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    private BleDevice(String uuid) {
        this.uuid = uuid;
    }

    /** The device with this uuid, or null when no device of the cloud data has it or it is offline (not in range). */
    public static BleDevice connect(String uuid) {
        JSONObject device = Cloud.find("devices", "uuid", uuid);
        return device == null || !device.getBooleanValue("isOnline") ? null : new BleDevice(uuid);
    }

    /** Takes one packet; answers the number of bytes acknowledged so far. */
    public int write(byte[] packet) {
        image.write(packet, 0, packet.length);
        return image.size();
    }

    /** Ends the upgrade: the image received goes to the cloud channel "ble_upgrade/<uuid>". */
    public void finish() {
        Cloud.receive("ble_upgrade/" + uuid, image.toByteArray());
    }
}
