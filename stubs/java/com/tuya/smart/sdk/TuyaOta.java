// Stand-in for the Tuya SDK's firmware (OTA) service of a device: reads the cloud data's "firmwares".
package com.tuya.smart.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.cloud.Cloud;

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
}
