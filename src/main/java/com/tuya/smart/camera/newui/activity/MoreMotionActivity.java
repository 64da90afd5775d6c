package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

/**
 * The camera's motion messages of a day. Filled by its own module; here it is the target of the live panel.
 */
public class MoreMotionActivity extends BaseCameraActivity {
    public static Intent getCameraMoreMotionActivityIntent(String devId, String day, Context context) {
        return new Intent(context, MoreMotionActivity.class).putExtra("extra_camera_uuid", devId).putExtra("extra_day", day);
    }

    @Override
    protected String getPageName() {
        return "MoreMotionActivity";
    }
}
