// Stand-in for the Tuya SDK's phone helper: the device id is the platform's ANDROID_ID, or a random id made once and kept.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class PhoneUtil {
    public static synchronized String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("tuya_device", Context.MODE_PRIVATE);
            id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }
}
