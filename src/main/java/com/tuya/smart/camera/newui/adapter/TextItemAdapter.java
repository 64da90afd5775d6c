/*
 * Subclasses supply each item's text and the click handling. updateData replaces the items but
 * does not notify, so the caller must refresh the list. A click stores the row's current adapter
 * position as the selection, redraws every row so the highlight moves, then hands over the clicked
 * item.
 */
package com.tuya.smart.camera.newui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown as one text each; the clicked item is selected and reported.
 */
abstract class TextItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<T> mData = new ArrayList<>();
    /**
     * -1 means no row is selected; updateData does not reset it, so after new data the same index
     * stays highlighted on whatever item is now there.
     */
    private int mSelected = -1;

    TextItemAdapter(Context context) {
        mContext = context;
    }

    abstract String text(T item);

    abstract void onClick(T item);

    public void updateData(List<T> data) {
        mData.clear();
        // No change is reported here; rows update only when the caller notifies the adapter.
        mData.addAll(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(mContext);
        // Padding is 24 raw pixels on each side, not density-scaled.
        item.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(text(mData.get(position)));
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time from the holder, not the bound position, so it is
            // still right if rows moved since binding.
            mSelected = holder.getAdapterPosition();
            // The whole list is redrawn so both the old and the new selected rows update before
            // the click is reported.
            notifyDataSetChanged();
            onClick(mData.get(mSelected));
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
