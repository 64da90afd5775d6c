/*
 * A panel that holds the pan-tilt pad and a close button, and keeps its own show flag apart from
 * its Android visibility. Closing clears the flag and hides the view. Opening is left to the
 * caller, which must both set the flag and make the view visible.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;

/**
 * The pan-tilt pad shown over the panel, with its close button.
 */
public class PTZPopupWindow extends LinearLayout {
    private boolean show;

    public PTZPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached here because the close button exists only once the children are
        // inflated.
        findViewById(R.id.iv_ptz_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setShow(false);
                setVisibility(GONE);
            }
        });
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setmPtzLisenter(PTZControlView.OnPTZTouchLisenter listener) {
        ((PTZControlView) findViewById(R.id.ptz_control_view)).setOnPTZTouchLisenter(listener);
    }
}
