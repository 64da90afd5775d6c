/*
 * Binds the text-list adapter to cloud days: each row shows the day's upload-day text, and a
 * clicked day goes to the listener given at construction.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;

import com.tuya.smart.camera.bean.CloudDayBean;

/**
 * The days with cloud video.
 */
public class CloudDayListAdapter extends TextItemAdapter<CloudDayBean> {
    public interface OnItemClickListener {
        void onClick(CloudDayBean cloudDayBean);
    }

    private final OnItemClickListener mListener;

    public CloudDayListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    String text(CloudDayBean item) {
        return item.getUploadDay();
    }

    @Override
    void onClick(CloudDayBean item) {
        // The listener is not checked, so a null listener throws here on the first click.
        mListener.onClick(item);
    }
}
