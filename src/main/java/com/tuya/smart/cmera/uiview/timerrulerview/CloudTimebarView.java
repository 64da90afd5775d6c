/*
 * Draws record clips as bars on a ruler centred on the current time, and lets a drag move that
 * time. Clip times are in seconds, while the current time is in milliseconds. A press stores the
 * start point and time. Each later event shifts the time by the total drag distance and reports to
 * the listener the first clip, in list order, that ends at or after the new time. It is reported
 * as a move, or as a finish on release or cancel.
 */
package com.tuya.smart.cmera.uiview.timerrulerview;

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
 * The time ruler under the video: the record clips around the current time (at the middle). A drag
 * moves the time; on release the clip there (or the next one) is reported with the time to play.
 */
public class CloudTimebarView extends View {
    /**
     * The first two arguments are the clip's start and end in seconds; the third is the later of
     * the dragged second and the clip's start.
     */
    public interface OnBarMoveListener {
        void onBarMoveFinish(long startTime, long endTime, long offCheckTime);

        void onBarMove(long startTime, long endTime, long offCheckTime);

        void onBarActionDown();
    }

    private final List<TimePieceBean> mClips = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private OnBarMoveListener mListener;
    private long mCurrentTime;
    private long mDownTime;
    private float mDownX;
    /**
     * Zoom factor, used as a divisor both in touch handling and in drawing; at 1, a pixel is one
     * minute.
     */
    private int mMode = 1;
    private boolean mQueryNewVideoData;

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLUE);
    }

    public void initData() {
        mClips.clear();
        setCurrentTimeInMillisecond(System.currentTimeMillis());
    }

    /** The zoom: one pixel is 60 / mode seconds. */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> clips) {
        mClips.clear();
        mClips.addAll(clips);
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long time) {
        mCurrentTime = time;
        // The formatted time is the content description, so it is refreshed on every time change,
        // including each drag step.
        setContentDescription(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)));
        invalidate();
    }

    /** While new data is queried the ruler takes no drag. */
    public void setQueryNewVideoData(boolean query) {
        mQueryNewVideoData = query;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the press means the rest of that gesture is not delivered to this
        // view.
        if (mQueryNewVideoData || mListener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            // The drag is measured from the press, not from the previous event, so the time is
            // always the press time minus the whole offset.
            mDownTime = mCurrentTime;
            mListener.onBarActionDown();
            return true;
        }
        // A drag to the right moves back in time: at mode 1, a 30 px drag subtracts 30 * 60000 =
        // 1,800,000 ms, which is half an hour.
        setCurrentTimeInMillisecond(mDownTime - (long) ((event.getX() - mDownX) * 60000 / mMode));
        // Clips are stored in seconds, so the comparison uses whole seconds.
        long second = mCurrentTime / 1000;
        for (TimePieceBean clip : mClips) {
            if (clip.getEndTime() >= second) {
                // Inside a clip, playback starts at the dragged second; before a clip, at its
                // start. If no clip ends at or after the second, nothing is reported.
                long play = Math.max(second, clip.getStartTime());
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mListener.onBarMoveFinish(clip.getStartTime(), clip.getEndTime(), play);
                } else {
                    mListener.onBarMove(clip.getStartTime(), clip.getEndTime(), play);
                }
                break;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        for (TimePieceBean clip : mClips) {
            // Seconds are turned into ms for the subtraction, then back. For example, a clip
            // starting 120 s ahead at mode 1 begins 2 px right of the middle.
            float left = middle + (clip.getStartTime() * 1000L - mCurrentTime) / 1000f * mMode / 60;
            float right = middle + (clip.getEndTime() * 1000L - mCurrentTime) / 1000f * mMode / 60;
            canvas.drawRect(left, 0, right, getHeight(), mPaint);
        }
        canvas.drawLine(middle, 0, middle, getHeight(), mPaint);
    }
}
