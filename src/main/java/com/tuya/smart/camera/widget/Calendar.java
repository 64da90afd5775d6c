/*
 * Lays out one month as rows of seven text cells, one day per cell, with blank cells before day 1.
 * It marks the days passed as usable and the selected day, and reports each click with the day,
 * whether it is unusable, and the cell's index and row.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

/**
 * A month of days, one row a week (Sunday first). Days with records are highlighted; a click on a
 * day reports it with whether it has no records.
 */
public class Calendar extends LinearLayout {
    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean overdue, int positionSelect, int lineNumber);
    }

    private OnChooseListener mOnChooseListener;

    public Calendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mOnChooseListener = listener;
    }

    /** Shows the month (1-12), marking the usable days and the selected one (0: none). */
    public void showMonth(final int year, final int month, final Set<Integer> usableDays, int selectedDay) {
        removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so offset is the number of blank cells: a month starting
        // on Wednesday (4) gets three.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int position = 0; position < offset + days; position++) {
            // A new row starts every seven positions, so row is set before the first cell.
            if (position % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // Blank cells still take a row slot, keeping the columns aligned, but get no text or
            // click.
            final int day = position - offset + 1;
            if (day < 1) {
                continue;
            }
            final boolean usable = usableDays.contains(day);
            final int index = position;
            cell.setText(String.valueOf(day));
            cell.setTextColor(usable ? Color.WHITE : Color.GRAY);
            cell.setSelected(day == selectedDay);
            // overdue is true for days without records; the row is index / 7, so index 10 is in
            // row 1.
            cell.setOnClickListener(v -> mOnChooseListener.onSingleChoose(year, month, day, !usable, index, index / 7));
        }
    }
}
