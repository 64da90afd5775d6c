/*
 * Keeps its own list of log lines and shows each as a plain TextView made in code. setLogList
 * replaces every line and redraws the whole list. setLog appends one line and reports only that
 * insert.
 */
package com.tuya.smart.bleconfig.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The BLE log lines, one text row each. */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogHolder> {
    private final List<String> logList = new ArrayList<>();

    public void setLogList(List<String> logs) {
        logList.clear();
        // The lines are copied into the adapter's own list, so later changes to the caller's list
        // show only after another call.
        logList.addAll(logs);
        notifyDataSetChanged();
    }

    public void setLog(String log) {
        logList.add(log);
        // After the add, the new line sits at the last index: adding a third line notifies
        // position 2.
        notifyItemInserted(logList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

    @Override
    public LogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(LogHolder holder, int position) {
        ((TextView) holder.itemView).setText(logList.get(position));
    }

    static class LogHolder extends RecyclerView.ViewHolder {
        LogHolder(TextView view) {
            super(view);
        }
    }
}
