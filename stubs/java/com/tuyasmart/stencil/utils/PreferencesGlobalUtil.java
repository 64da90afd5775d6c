// Stand-in for the Tuya stencil's app-wide preferences, over SharedPreferences.
package com.tuyasmart.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextProvider;

public class PreferencesGlobalUtil {
    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("tuya_global_prefs", Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
