package com.tuya.smart.uispecs.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a title and a progress bar, for work that runs to 100 %.
 */
public class ProgressView extends Dialog {
    private final ProgressBar mBar;

    public ProgressView(Context context) {
        super(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        setContentView(mBar);
        setCancelable(false);
    }

    public void resetProgress() {
        mBar.setProgress(0);
    }

    /** Moves to the percent (the step time is for an animation, not shown here). */
    public void setProgress(int percent, int duration) {
        mBar.setProgress(percent);
        mBar.setContentDescription(percent + " %");
    }
}
