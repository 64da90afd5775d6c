package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tip that the video runs over the mobile network.
 */
public class MobileNetworkTipLayout extends LinearLayout {

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
