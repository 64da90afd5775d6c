/*
 * Shows the layout and runs an endless scale pulse about its centre while talking.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * The "speaking" ripple of a push-to-talk: shown while the talk button is held.
 */
public class RippleGroupView extends FrameLayout {

    public RippleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showMonidicator() {
        setVisibility(VISIBLE);
    }

    public void dismissMonidicator() {
        // Stops the pulse only; the visibility set by showMonidicator stays as it is.
        clearAnimation();
    }

    public void showWaveAnimation() {
        // Scales up to 1.3 times over 800 ms and repeats until cleared. The pivot uses the current
        // size, so a call before layout (size 0) pulses about the top-left corner.
        ScaleAnimation wave = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, getWidth() / 2f, getHeight() / 2f);
        wave.setDuration(800);
        wave.setRepeatCount(ScaleAnimation.INFINITE);
        startAnimation(wave);
    }

    public void clearWaveAnimation() {
        clearAnimation();
    }
}
