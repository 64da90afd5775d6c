/*
 * A cover over the video. setState hides the whole cover for state 2; otherwise it shows the cover
 * with the spinner, the wake-up button or the retry button chosen by the number, and it writes the
 * message in every state. State 4 and any unknown number show only the message. getChildView lets
 * callers reach the buttons by id.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * The cover over the video: 0 sleeping (wake-up button), 1 loading, 2 playing (hidden), 3 error (retry button),
 * 4 a message only.
 */
public class LoadingImageView extends FrameLayout {

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void setState(int state, String message) {
        setVisibility(state == 2 ? GONE : VISIBLE);
        findViewById(R.id.camera_loading_progress).setVisibility(state == 1 ? VISIBLE : GONE);
        findViewById(R.id.tv_wake_up).setVisibility(state == 0 ? VISIBLE : GONE);
        findViewById(R.id.tv_error).setVisibility(state == 3 ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.camera_loading_msg)).setText(message);
    }

    public void setErrorState(String title, String message) {
        // Joins the two strings with a line break, so "Offline" and "Retry later" show as two
        // lines in state 3.
        setState(3, title + "\n" + message);
    }
}
