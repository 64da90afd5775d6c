/*
 * Holds a title and two arrow buttons. showTitleView hides both arrows and showAllView shows both,
 * while the title text and the arrow listeners are set independently of that visibility. Each call
 * looks up tv_title, iv_title_left or iv_title_right by id.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

/**
 * The panel's title: the text alone (live), or with the previous/next day arrows (playback).
 */
public class ToolBarTitleView extends LinearLayout {

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    public void showTitleView() {
        // Hiding with GONE also takes the arrows out of the layout, so a hidden arrow cannot be
        // tapped even when a listener is set.
        findViewById(R.id.iv_title_left).setVisibility(GONE);
        findViewById(R.id.iv_title_right).setVisibility(GONE);
    }

    public void showAllView() {
        findViewById(R.id.iv_title_left).setVisibility(VISIBLE);
        findViewById(R.id.iv_title_right).setVisibility(VISIBLE);
    }

    public void setOnLeftArrowClickListener(View.OnClickListener listener) {
        findViewById(R.id.iv_title_left).setOnClickListener(listener);
    }

    public void setOnRightArrowClickListener(View.OnClickListener listener) {
        findViewById(R.id.iv_title_right).setOnClickListener(listener);
    }
}
