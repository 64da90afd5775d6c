/*
 * Lists the scanned devices in a RecyclerView. setData copies the given list into the adapter's
 * own list and redraws every row. Each row shows the device name, a status text chosen from its
 * config status, and an activate button. A press of that button reports the button and the row's
 * current position to the listener set with setOnActivateListener.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned devices, each with its config status and an activate button.
 */
public class FreeScanAllDeviceConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The adapter's own list, so later changes to the caller's list don't show until setData is
     * called again.
     */
    private final List<DeviceScanConfigBean> data = new ArrayList<>();
    private OnItemActivateClickListener listener;

    public interface OnItemActivateClickListener {
        void onItemActivateClick(View view, int position);
    }

    public FreeScanAllDeviceConfigAdapter(Context context) {
        this.context = context;
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<DeviceScanConfigBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; rows don't
        // cache their views, so each bind looks them up again by id.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_free_scan_all_device, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        DeviceScanConfigBean device = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.config_all_item_name)).setText(device.getDeviceConfigName());
        int status = device.getConfigStatus();
        ((TextView) holder.itemView.findViewById(R.id.config_all_item_status)).setText(
                status == 4099 ? R.string.config_status_done : status == 4098 ? R.string.config_status_failed : R.string.config_status_new);
        holder.itemView.findViewById(R.id.config_all_item_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than using the position captured
                // at bind, so the index stays right after rows are inserted or moved.
                listener.onItemActivateClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
