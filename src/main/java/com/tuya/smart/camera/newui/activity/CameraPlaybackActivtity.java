package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

/**
 * The camera's SD-card playback. Filled by its own module; here it is the target of the live panel.
 */
public class CameraPlaybackActivtity extends BaseCameraActivity {
    public static Intent getCameraPlaybackActivtityIntent(Context context, String devId) {
        return new Intent(context, CameraPlaybackActivtity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getPageName() {
        return "CameraPlaybackActivtity";
    }
}
