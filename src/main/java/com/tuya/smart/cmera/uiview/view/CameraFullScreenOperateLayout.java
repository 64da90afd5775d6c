/*
 * The full-screen bottom bar: its buttons are reached by id, and record and talk are marked
 * selected while active. Enabling comes in two scopes. The record-state method touches snapshot
 * and talk, and the play-state method touches those two plus record.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The bottom bar in full screen: snapshot, record, talk.
 */
public class CameraFullScreenOperateLayout extends LinearLayout {

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void recordState(boolean recording) {
        findViewById(R.id.camera_full_record_btn).setSelected(recording);
    }

    public void talkState(boolean talking) {
        findViewById(R.id.camera_full_talk_btn).setSelected(talking);
    }

    /**
     * Record is left untouched, so it stays enabled while snapshot and talk are off.
     */
    public void otherControllerEnableByRecordState(boolean enable) {
        findViewById(R.id.camera_full_snapshot_btn).setEnabled(enable);
        findViewById(R.id.camera_full_talk_btn).setEnabled(enable);
    }

    public void allControllerEnableByPlayState(boolean enable) {
        // Reuses the record-state method, so both scopes agree on which buttons they cover besides
        // record.
        otherControllerEnableByRecordState(enable);
        findViewById(R.id.camera_full_record_btn).setEnabled(enable);
    }
}
