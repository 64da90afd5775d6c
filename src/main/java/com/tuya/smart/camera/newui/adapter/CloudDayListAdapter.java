package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.bean.CloudDayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The days with cloud video, one item each; the clicked day is selected.
 */
public class CloudDayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onClick(CloudDayBean cloudDayBean);
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    private final List<CloudDayBean> mData = new ArrayList<>();
    private int mSelected = -1;

    public CloudDayListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void updateData(List<CloudDayBean> data) {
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
        ((TextView) holder.itemView).setText(mData.get(position).getUploadDay());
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
