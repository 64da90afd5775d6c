package com.tuya.smart.camera.utils;

import android.app.Activity;

/**
 * The status bar colour of a screen.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
