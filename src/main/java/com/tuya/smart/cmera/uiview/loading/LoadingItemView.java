/*
 * Stacks an image and a progress bar that are built in code and switches between them, so only one
 * of them shows at a time; the spinner starts hidden.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An icon button that shows a spinner while its change is under way.
 */
public class LoadingItemView extends FrameLayout {
    private final ImageView image;
    private final ProgressBar progress;

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        progress = new ProgressBar(context);
        addView(image);
        addView(progress);
        progress.setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
        // The resource id is kept as the tag of the inner image, not as the tag of this layout.
        image.setTag(resId);
    }

    /**
     * Each method sets both views, so showLoading and showImageView can alternate in any order.
     */
    public void showLoading() {
        image.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    public void showImageView() {
        progress.setVisibility(GONE);
        image.setVisibility(VISIBLE);
    }
}
