package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.cmera.uiview.view.NewUIPTZControlView;

/**
 * The pan-tilt pad: pressing a side turns the camera that way until released.
 */
public class PTZControlView extends NewUIPTZControlView {
    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
