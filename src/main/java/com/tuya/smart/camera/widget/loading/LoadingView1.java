/*
 * An overlay that setState switches between hidden (0), loading (1) and error (2); any other
 * number leaves the view visible with both panels hidden. The refresh button forwards taps to the
 * listener. Setting the listener also shows the button, or hides it when the listener is null.
 * Messages can be set in any state and appear once their panel is visible.
 */
package com.tuya.smart.camera.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * Over the video: hidden (state 0), loading with a message (1), or an error with a refresh button (2).
 */
public class LoadingView1 extends LinearLayout {
    public interface OnRefreshListener {
        void refresh();
    }

    private OnRefreshListener listener;

    public LoadingView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.tv_loading_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers taps that arrive before a listener is set or after it is
                // cleared with null.
                if (listener != null) {
                    listener.refresh();
                }
            }
        });
    }

    public void setRefrechListener(OnRefreshListener listener) {
        this.listener = listener;
        setErrorTextBtnVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setLoadingMsg(String msg) {
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(msg);
    }

    public void setErrorMsg(String msg) {
        ((TextView) findViewById(R.id.tv_loading_error)).setText(msg);
    }

    public void setErrorTextBtnVisibility(int visibility) {
        findViewById(R.id.tv_loading_refresh).setVisibility(visibility);
    }

    /**
     * For example, setState(2) makes the view visible, hides ll_loading and shows
     * ll_loading_error.
     */
    public void setState(int state) {
        setVisibility(state == 0 ? GONE : VISIBLE);
        findViewById(R.id.ll_loading).setVisibility(state == 1 ? VISIBLE : GONE);
        findViewById(R.id.ll_loading_error).setVisibility(state == 2 ? VISIBLE : GONE);
    }
}
