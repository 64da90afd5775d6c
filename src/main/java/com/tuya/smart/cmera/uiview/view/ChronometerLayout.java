/*
 * Shows a running record timer when recording starts and hides it when recording stops.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The recording time over the video.
 */
public class ChronometerLayout extends LinearLayout {

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRecordRefresh(Context context) {
        Chronometer time = (Chronometer) findViewById(R.id.camera_record_time);
        // Setting the base to now makes each recording count from 00:00. Stopping only halts and
        // hides the timer, and the next start resets it again.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
        setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        ((Chronometer) findViewById(R.id.camera_record_time)).stop();
        setVisibility(GONE);
    }
}
