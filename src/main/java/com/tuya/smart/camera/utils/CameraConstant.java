package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open camera screens, to close them all at once (device removed, firmware upgraded).
 */
public class CameraConstant {
    private static final List<Activity> CAMERAS = new ArrayList<>();

    public static void addCamera(Activity activity) {
        CAMERAS.add(activity);
    }

    public static void removeCamera(Activity activity) {
        CAMERAS.remove(activity);
    }

    public static void finishCamera() {
        for (Activity activity : new ArrayList<>(CAMERAS)) {
            activity.finish();
        }
    }
}
