// Stand-in for the Tuya advertisement service: loads the ad settings of the cloud data.
package com.tuya.smart.advertisement.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.cloud.Cloud;

public class AdvertisementService extends AbsAdvertisementService {
    private JSONObject settings;

    @Override
    public void load() {
        settings = Cloud.object("advertisement");
        L.i("AdvertisementService", "ad settings loaded: " + settings.keySet());
    }

    public JSONObject getSettings() {
        return settings;
    }
}
