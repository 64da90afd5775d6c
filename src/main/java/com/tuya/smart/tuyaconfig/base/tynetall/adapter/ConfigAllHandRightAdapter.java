/*
 * The device-type grid of the manual-add page. setCheckedPosition refills the shown list with the
 * types stored under the given key of the categories SparseArray, then redraws. Each cell shows a
 * type's icon and name. A click hands that DeviceTypeBean to the callback's rightClick. The caller
 * owns both collections; the adapter changes the shown list in place.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The device-type grid of the manual-add page: shows the types of the checked category.
 */
public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list object: setCheckedPosition clears and refills this very list, so the
     * caller sees the change too.
     */
    private final List<DeviceTypeBean> shown;
    private final SparseArray<List<DeviceTypeBean>> categories;
    private final IHandClickCallBack callBack;

    public ConfigAllHandRightAdapter(Context context, List<DeviceTypeBean> shown,
                                     SparseArray<List<DeviceTypeBean>> categories, IHandClickCallBack callBack) {
        this.context = context;
        this.shown = shown;
        this.categories = categories;
        this.callBack = callBack;
    }

    public void setCheckedPosition(int position) {
        shown.clear();
        // SparseArray.get looks up by key, not by index; e.g. position 2 shows the list stored
        // under key 2, so categories must be keyed by the same numbers the caller passes.
        shown.addAll(categories.get(position));
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the gateway child cell layout, which is what supplies the iv_device_icon and
        // tv_device_name ids looked up below.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway_child, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceTypeBean type = shown.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.iv_device_icon)).setImageURI(type.getIcon() == null ? null : Uri.parse(type.getIcon()));
        ((TextView) holder.itemView.findViewById(R.id.tv_device_name)).setText(type.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is taken when the cell is bound, so the click reports the type this
                // cell currently shows.
                callBack.rightClick(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
