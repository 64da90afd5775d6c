/*
 * The full-screen top bar: its controls are reached by id, and mute and clarity are enabled or
 * disabled; neither method touches back.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The top bar in full screen: back, mute, clarity.
 */
public class CameraFullToolBar extends LinearLayout {

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void showMuteLoading(boolean loading) {
        // The flag is inverted: loading true disables mute and false enables it again, while
        // clarity keeps its state.
        findViewById(R.id.camera_full_mute).setEnabled(!loading);
    }

    public void otherControllerEnableState(boolean enable) {
        findViewById(R.id.camera_full_mute).setEnabled(enable);
        findViewById(R.id.camera_full_clarity).setEnabled(enable);
    }
}
