// Stand-in for the Tuya stencil's activity navigation helper.
package com.tuyasmart.stencil.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {
    /** Starts {@code intent}; {@code animType} names the transition, which the stand-in leaves to the platform. */
    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /** Leaves {@code activity}; {@code animType} names the exit transition. */
    public static void back(Activity activity, int animType) {
        activity.finish();
    }
}
