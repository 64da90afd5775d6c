/*
 * Draws a playback ruler spanning one hour of seconds, with the day's record pieces as bars and
 * the current time on a centre line. A horizontal drag shifts the current time and reports the
 * piece under it to the listener during the move and at its end. The pieces and the time come from
 * outside through the two setters, and the time is stored in whole seconds.
 */
package com.tuya.smart.camera.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The playback ruler: one hour across the view, the day's record pieces on it, the play time in the middle.
 * Dragging moves the time; the listener gets the piece at the time (seconds), or -1 off the records.
 */
public class TimebarView extends View {
    public interface OnBarMoveListener {
        void onBarMove(long startTime, long endTime, long playTime);

        void onBarMoveFinish(long startTime, long endTime, long playTime);

        void onBarActionDown();
    }

    /**
     * The view's width always spans this many seconds, so zoom depends on width.
     */
    private static final int SECONDS_ACROSS = 3600;
    private final Paint paint = new Paint();
    private List<TimePieceBean> pieces = new ArrayList<>();
    private OnBarMoveListener listener;
    private long currentSeconds;
    private float lastX;

    public TimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.CYAN);
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.listener = listener;
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> pieces) {
        this.pieces = pieces;
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long millis) {
        // Milliseconds become whole seconds, dropping the remainder.
        currentSeconds = millis / 1000;
        setContentDescription(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis)));
        invalidate();
    }

    private float secondsPerPx() {
        // A 720 px view gives 5 s per pixel; the max guards a zero width before layout.
        return SECONDS_ACROSS / (float) Math.max(getWidth(), 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The time at the left edge: at 36000 s with 720 px, it is 36000 - 360 * 5 = 34200.
        double left = currentSeconds - getWidth() / 2d * secondsPerPx();
        for (TimePieceBean piece : pieces) {
            canvas.drawRect((float) ((piece.getStartTime() - left) / secondsPerPx()), 0, (float) ((piece.getEndTime() - left) / secondsPerPx()), getHeight(), paint);
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
    }

    private void report(boolean finish) {
        long start = -1, end = -1, play = -1;
        for (TimePieceBean piece : pieces) {
            // Piece ranges are half-open. If pieces overlap, the last match in the list wins.
            if (piece.getStartTime() <= currentSeconds && currentSeconds < piece.getEndTime()) {
                start = piece.getStartTime();
                end = piece.getEndTime();
                play = currentSeconds;
            }
        }
        if (finish) {
            // The drag's end always reports a play time, falling back to the bare time off the
            // records, while moves report -1 there.
            listener.onBarMoveFinish(start, end, play == -1 ? currentSeconds : play);
        } else {
            listener.onBarMove(start, end, play);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches go unhandled and the ruler cannot be dragged.
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                listener.onBarActionDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves the time back: +10 px at 5 s per pixel is -50 s.
                currentSeconds -= (long) ((event.getX() - lastX) * secondsPerPx());
                lastX = event.getX();
                invalidate();
                report(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report(true);
                break;
        }
        return true;
    }
}
