package com.tuya.smart.camera.utils;

import android.content.res.Resources;

/**
 * Dip to pixels on the screen's density.
 */
public class DensityUtil {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
