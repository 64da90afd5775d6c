/*
 * Shows a gateway's sub-device types as rows of icon and name. updateData replaces the adapter's
 * list and redraws all rows. Holder looks up the icon and name views once per created row. A row
 * click hands its view and current position to the listener, which can index the list it passed to
 * updateData with it.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-device types of a gateway, each with its icon and name.
 */
public class GatewayChildAdapter extends RecyclerView.Adapter<GatewayChildAdapter.Holder> {
    private final Context context;
    /**
     * Filled by copying in updateData, so the caller's list can change afterwards without touching
     * what is shown.
     */
    private final List<DeviceTypeBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GatewayChildAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<DeviceTypeBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The icon string is parsed into a Uri and handed to the image view to load.
        holder.icon.setImageURI(Uri.parse(data.get(position).getIcon()));
        holder.name.setText(data.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is clicked, not when it was bound, so it
                // matches the current data order.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the two child views of a row when the row is created, so each bind only sets the
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            name = (TextView) itemView.findViewById(R.id.tv_device_name);
        }
    }
}
