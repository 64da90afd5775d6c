package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The status bar colour of a screen.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** The title's width in dp; 0 lets it wrap its content. */
    public static void setTitleLayoutWidth(View view, int widthDp) {
        view.getLayoutParams().width = widthDp > 0 ? DensityUtil.dip2px(widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }
}
