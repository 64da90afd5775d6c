/*
 * startRippleAnimation runs a ValueAnimator from 0 to 1 over 2000 ms, repeating forever. Each
 * frame stores the fraction and invalidates the view. onDraw then draws a circle centred in the
 * view whose radius grows and whose alpha falls as the fraction rises. stopRippleAnimation cancels
 * the run, and releaseAnimation drops the listener and the animator.
 */
package com.tuya.smart.tuyaconfig.base.tynetfree.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar of the nearby scan: a circle growing and fading from the centre while the scan runs.
 */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4A90E2);
    }

    public void startRippleAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void releaseAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            // After release, stopRippleAnimation does nothing until the animation is started
            // again.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha is 255 × (1 − fraction), e.g. 0.25 gives 191. The radius is fraction × min(width,
        // height) / 2, so at 1 the circle reaches the shorter edge; e.g. a 400×300 view at 0.5
        // draws radius 75.
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, fraction * Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
