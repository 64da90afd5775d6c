/*
 * Runs the talking timer and wires the hang-up button. startCalling must come first, and
 * stopCalling only halts the timer, so the last time stays on screen.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.rxjava.RXClickUtils;

/**
 * "Talking" with its time and the hang-up button of a two-way talk.
 */
public class CallingLayout extends LinearLayout {

    public CallingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCalling(RXClickUtils.IRxCallback hangUp) {
        RXClickUtils.clickView(findViewById(R.id.camera_talking_btn), hangUp);
        Chronometer time = (Chronometer) findViewById(R.id.camera_calling_time);
        // Setting the base to now makes the timer count from 00:00 on each call instead of
        // continuing from an earlier base.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    public void stopCalling() {
        ((Chronometer) findViewById(R.id.camera_calling_time)).stop();
    }
}
