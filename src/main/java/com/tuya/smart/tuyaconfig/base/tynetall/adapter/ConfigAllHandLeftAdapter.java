/*
 * The left column of the manual-add page: one text row per category name, with the row at the
 * checked position drawn as selected. A click passes the row's position to the callback's
 * leftClick but doesn't move the selection itself. Only setCheckedPosition moves it, which redraws
 * all rows.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The category list of the manual-add page; the checked one is selected.
 */
public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept as given, not copied, so the caller's changes show at the next redraw.
     */
    private final List<String> categories;
    private final IHandClickCallBack callBack;
    /**
     * Starts at 0, so the first category is drawn selected until setCheckedPosition is called.
     */
    private int checked;

    public ConfigAllHandLeftAdapter(Context context, List<String> categories, IHandClickCallBack callBack) {
        this.context = context;
        this.categories = categories;
        this.callBack = callBack;
    }

    public void setCheckedPosition(int position) {
        checked = position;
        // A full redraw is needed so the previously selected row is cleared as well as the new one
        // marked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_hand_left, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The root of config_item_hand_left must itself be a TextView for this cast to hold.
        TextView name = (TextView) holder.itemView;
        name.setText(categories.get(position));
        name.setSelected(position == checked);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.leftClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
