package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pan-tilt pad: pressing a side turns the camera that way until released.
 */
public class PTZControlView extends View {
    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }

    private OnPTZTouchLisenter listener;

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX() - getWidth() / 2f;
            float y = event.getY() - getHeight() / 2f;
            if (Math.abs(x) > Math.abs(y)) {
                if (x < 0) listener.onLeft();
                else listener.onRight();
            } else if (y < 0) {
                listener.onUp();
            } else {
                listener.onDown();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            listener.onTouchEventUp();
        }
        return true;
    }
}
