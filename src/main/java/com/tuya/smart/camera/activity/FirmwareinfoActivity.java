package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;

/**
 * The camera's firmware information and upgrade. Filled by its own module; here it is the target of the live panel.
 */
public class FirmwareinfoActivity extends BaseCameraActivity {
    public static Intent getGotoFirmwareinfoActivity(String devId, Context context) {
        return new Intent(context, FirmwareinfoActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getPageName() {
        return "FirmwareinfoActivity";
    }
}
