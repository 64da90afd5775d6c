/*
 * Decodes a picture from a file path, keeps the path as the view's tag, and plays either a
 * fade-out flash or a move on it; each is a one-off view animation.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The snapshot picture that flashes over the video and flies to its place.
 */
public class FlickerImageView extends ImageView {

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path) {
        // decodeFile returns null for a file it cannot decode, and then the view is shown empty.
        setImageBitmap(BitmapFactory.decodeFile(path));
        setTag(path);
        setVisibility(VISIBLE);
    }

    public void alphaAnimation() {
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        // Fades from opaque to transparent over 300 ms. Without fill-after, the view draws at full
        // opacity again when the animation ends.
        flash.setDuration(300);
        startAnimation(flash);
    }

    public void setFlickerAnimation(int toX, int toY) {
        // Starts from the view's laid-out position (offset 0, 0) and lasts 500 ms; the targets are
        // pixel offsets from that position.
        setFlickerAnimation(0, 0, toX, toY, 500);
    }

    public void setFlickerAnimation(int fromX, int fromY, int toX, int toY, int duration) {
        TranslateAnimation fly = new TranslateAnimation(fromX, toX, fromY, toY);
        fly.setDuration(duration);
        startAnimation(fly);
    }
}
