package com.tuya.smart.camera.activity;

import android.os.Bundle;
import android.view.View;

import com.tuya.smart.camera.utils.CameraConstant;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Base of the camera screens: the camera's device id from "extra_camera_uuid", the system bar, the toolbar's back icon.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    /**
     * Read from the intent extra "extra_camera_uuid" in onCreate. It is null when the extra is
     * missing.
     */
    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        // Each created screen is added to CameraConstant here and removed once in onDestroy.
        CameraConstant.addCamera(this);
        // Runs after mDevId is read, so an override of initSystemBarColor can already use the
        // device id.
        initSystemBarColor();
    }

    /** Screens set their system bar here. */
    public void initSystemBarColor() {
    }

    /** The back icon, with its word; without a listener it goes back. */
    protected void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a toolbar, only the click listener is set.
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(iconRes);
            mToolBar.setNavigationContentDescription(android.support.v7.appcompat.R.string.abc_action_bar_up_description);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the base teardown, matching the add in onCreate.
        CameraConstant.removeCamera(this);
        super.onDestroy();
    }
}
