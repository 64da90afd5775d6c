// Stand-in for the Tuya SDK's global preferences: a random key per app id, made once and kept.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import unnamed.AppContextProvider;

public class PreferencesUtil {
    public static synchronized String getGlobalPrefrencesKey(String appId) {
        SharedPreferences prefs = AppContextProvider.getContext().getSharedPreferences("tuya_global_keys", Context.MODE_PRIVATE);
        String key = prefs.getString(appId, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            prefs.edit().putString(appId, key).apply();
        }
        return key;
    }
}
