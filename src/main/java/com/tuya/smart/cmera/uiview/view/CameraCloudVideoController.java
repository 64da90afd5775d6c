/*
 * Gives callers its buttons by id, marks the record button with the selected state, and enables or
 * dims all direct children at once.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The cloud video's buttons: play/pause, snapshot, record.
 */
public class CameraCloudVideoController extends LinearLayout {

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void recordState(boolean recording) {
        findViewById(R.id.iv_cloud_record).setSelected(recording);
    }

    public void allViewenable(boolean enable) {
        // Acts on direct children only. Disabling sets each child's alpha to 0.5, and enabling
        // restores it to 1.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enable);
            getChildAt(i).setAlpha(enable ? 1f : 0.5f);
        }
    }
}
