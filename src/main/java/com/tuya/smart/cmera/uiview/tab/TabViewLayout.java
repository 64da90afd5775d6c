package com.tuya.smart.cmera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The row of live controls under the video (mute, snapshot, talk, record, full screen).
 */
public class TabViewLayout extends LinearLayout {

    public TabViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void setImage(int id, int resId) {
        ((ImageView) findViewById(id)).setImageResource(resId);
        findViewById(id).setTag(resId);
    }

    /** The mute button waits (disabled) until the camera answers. */
    public void showMuteLoading(boolean loading) {
        findViewById(R.id.camera_iv_mute).setEnabled(!loading);
    }

    /** Talk while the speaker button is held. */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        View speaker = findViewById(R.id.camera_iv_speaker);
        speaker.setOnLongClickListener(longClickListener);
        speaker.setOnTouchListener(touchListener);
    }
}
