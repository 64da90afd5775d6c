package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The camera's settings. Filled by its own module; here it is the target of the live panel.
 */
public class CameraSettingActivity extends BaseCameraActivity {
    public static void gotoCameraSettingActivity(String devId, String name, String productId, Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraSettingActivity.class).putExtra("extra_camera_uuid", devId)
                .putExtra("extra_camera_name", name).putExtra("extra_product_id", productId), requestCode);
    }

    @Override
    protected String getPageName() {
        return "CameraSettingActivity";
    }
}
