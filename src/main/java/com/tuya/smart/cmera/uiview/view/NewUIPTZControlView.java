/*
 * Turns a touch on the image into one of four directions, judged from where the press lands
 * relative to the view's centre, and reports the release. Only the down event picks a direction
 * and moves never change it; up or cancel sends onTouchEventUp.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The round pan-tilt pad: pressing a side moves the camera that way until released.
 */
public class NewUIPTZControlView extends ImageView {
    public interface OnPTZTouchLisenter {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onTouchEventUp();
    }

    private OnPTZTouchLisenter lisenter;

    public NewUIPTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPTZTouchLisenter(OnPTZTouchLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when there is no listener lets the touch pass on to other views.
        if (lisenter == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // For example, on a 200×200 view a press at (30, 110) gives x −70 and y 10; |x| > |y|
            // and x < 0, so onLeft is called.
            float x = event.getX() - getWidth() / 2f;
            float y = event.getY() - getHeight() / 2f;
            // When |x| equals |y| the vertical branch wins, so a press at the exact centre gives
            // onDown.
            if (Math.abs(x) > Math.abs(y)) {
                if (x < 0) lisenter.onLeft(); else lisenter.onRight();
            } else {
                if (y < 0) lisenter.onUp(); else lisenter.onDown();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lisenter.onTouchEventUp();
        }
        return true;
    }
}
