package com.tuya.smart.camera.local.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.activity.BaseCameraActivity;

/**
 * The snapshots and records kept on the phone. Filled by its own module; here it is the target of the live panel.
 */
public class LocalPhotoOrVideoActivity extends BaseCameraActivity {
    public static Intent getLocalPhotoOrVideoActivityIntent(Context context) {
        return new Intent(context, LocalPhotoOrVideoActivity.class);
    }

    @Override
    protected String getPageName() {
        return "LocalPhotoOrVideoActivity";
    }
}
