// Stand-in for the Tuya SDK's firmware (OTA) service of a device: reads the cloud data's "firmwares" and upgrades the device.
package com.tuya.smart.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.cloud.Cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TuyaOta {
    private final String devId;

    public TuyaOta(String devId) {
        this.devId = devId;
    }

    /** The firmware modules of the device with their current and newest versions. */
    public List<UpgradeInfoBean> getOtaInfo() {
        List<UpgradeInfoBean> list = new ArrayList<>();
        for (Object o : Cloud.array("firmwares")) {
            if (devId != null && devId.equals(((JSONObject) o).getString("devId"))) {
                list.add(((JSONObject) o).toJavaObject(UpgradeInfoBean.class));
            }
        }
        return list;
    }

    public interface IOtaListener {
        void onProgress(int percent);

        void onSuccess();

        void onFailure(String error);
    }

    /** The device installs its newer firmware in steps while it stays online; then it runs the new version. */
    public void startOta(final IOtaListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int percent;

            @Override
            public void run() {
                JSONObject firmware = null;
                for (Object o : Cloud.array("firmwares")) {
                    if (devId.equals(((JSONObject) o).getString("devId")) && ((JSONObject) o).getIntValue("upgradeStatus") == 1) {
                        firmware = (JSONObject) o;
                    }
                }
                JSONObject device = Cloud.find("devices", "devId", devId);
                if (firmware == null || device == null || !device.getBooleanValue("isOnline")) {
                    listener.onFailure(firmware == null ? "no new firmware" : "device offline");
                } else if (percent == 100) {
                    firmware.put("currentVersion", firmware.getString("version"));
                    firmware.put("upgradeStatus", 0);
                    Cloud.receive("ota/" + devId, firmware.getString("version"));
                    listener.onSuccess();
                } else {
                    percent += 25;
                    listener.onProgress(percent);
                    handler.postDelayed(this, 500);
                }
            }
        });
    }
}
