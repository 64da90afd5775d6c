/*
 * Turns each cloud time range into a one-line "start - end" label for the TextItemAdapter base,
 * and hands a tapped range to the listener given at construction.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;

import com.tuya.smart.camera.bean.TimeRangeBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The cloud video ranges of a day, "start - end".
 */
public class TimeRangeListAdapter extends TextItemAdapter<TimeRangeBean> {
    public interface OnItemClickListener {
        void onClick(TimeRangeBean timeRangeBean);
    }

    /**
     * The formatter uses the device's default time zone, so labels show local clock times.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final OnItemClickListener mListener;

    public TimeRangeListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    String text(TimeRangeBean item) {
        // The bean's times are treated as seconds, and the 1000L factor makes the product a long
        // of epoch milliseconds; for example, a start of 3600 is 01:00:00 in UTC.
        return TIME.format(item.getStartTime() * 1000L) + " - " + TIME.format(item.getEndTime() * 1000L);
    }

    @Override
    void onClick(TimeRangeBean item) {
        mListener.onClick(item);
    }
}
