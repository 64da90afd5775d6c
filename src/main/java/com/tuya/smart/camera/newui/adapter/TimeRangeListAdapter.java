package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.bean.TimeRangeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The cloud video ranges of a day, "start - end" each; the clicked range is selected.
 */
public class TimeRangeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onClick(TimeRangeBean timeRangeBean);
    }

    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final Context mContext;
    private final OnItemClickListener mListener;
    private final List<TimeRangeBean> mData = new ArrayList<>();
    private int mSelected = -1;

    public TimeRangeListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void updateData(List<TimeRangeBean> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(mContext);
        item.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(TIME.format(new Date(mData.get(position).getStartTime() * 1000L)) + " - "
                + TIME.format(new Date(mData.get(position).getEndTime() * 1000L)));
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = holder.getAdapterPosition();
                notifyDataSetChanged();
                mListener.onClick(mData.get(mSelected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
