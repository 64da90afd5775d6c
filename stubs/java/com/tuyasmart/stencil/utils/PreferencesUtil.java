// Stand-in for the Tuya stencil's per-user preferences, over SharedPreferences.
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextProvider;

public class PreferencesUtil {
    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("tuya_user_prefs", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
