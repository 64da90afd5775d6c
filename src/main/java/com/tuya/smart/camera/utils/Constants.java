package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

import unnamed.AppContextProvider;
import unnamed.ToastUtil;

/**
 * Where the camera screens keep snapshots and records, and their permission requests.
 */
public class Constants {

    public static String recordSnapshotPath() {
        return new File(AppContextProvider.getContext().getFilesDir(), "Camera/Snapshot").getAbsolutePath();
    }

    public static String recordPath() {
        return new File(AppContextProvider.getContext().getFilesDir(), "Camera/Record").getAbsolutePath();
    }

    /** True when granted; else asks for it (answer in the Activity's onRequestPermissionsResult with the code). */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipRes) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ToastUtil.showToast(context, tipRes);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
