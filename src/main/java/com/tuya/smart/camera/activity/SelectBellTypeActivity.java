package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Choosing the chime a doorbell camera rings. Filled by its own module; here it is the target of the TY panel.
 */
public class SelectBellTypeActivity extends BaseCameraActivity {
    public static void gotoSelectBellTypeActivity(String devId, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectBellTypeActivity.class).putExtra("extra_camera_uuid", devId), requestCode);
    }

    @Override
    protected String getPageName() {
        return "SelectBellTypeActivity";
    }
}
