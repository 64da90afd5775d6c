/*
 * Builds a dialog in code with a header (previous and next arrows, month title), a Calendar
 * widget, and a footer (today, cancel). The shown month (mCurYear, mCurMonth, month 1 to 12) is
 * kept apart from the selected day in mSelected. Paging changes the month, redraws it, then tells
 * the listener so it can query that month. addUsableDays merges the answer, redraws and opens the
 * dialog. Picking a day dismisses the dialog and forwards the pick to the choose listener.
 */
package com.tuya.smart.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The record calendar dialog: a month with its days that have records (keys "yyyyMM", days of the
 * month), month paging, today and cancel. It keeps the selected day ("yyyyMMdd" key, "yyyy/MM/dd" text).
 */
public class CalendarManager {
    /**
     * Months reach the listener as 1 to 12.
     */
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        /**
         * Empty by default, so implementers may ignore today.
         */
        default void onTodayClick() {
        }

        void cancel();
    }

    private final Dialog mDialog;
    private final Calendar mCalendar;
    private final TextView mTitle;
    /**
     * Merged across queries; a later answer for the same month replaces its earlier list.
     */
    private final Map<String, List<String>> mUsableDays = new HashMap<>();
    private Calendar.OnChooseListener mOnChooseListener;
    private OnCalenderOperateListener mOnCalenderOperateListener;
    /**
     * While true, the title shows "…" instead of the month.
     */
    private boolean mQuery;
    private int mCurYear;
    private int mCurMonth;
    /**
     * Holds year, month 1 to 12, and day of month.
     */
    private final int[] mSelected = new int[3];

    public CalendarManager(Context context) {
        mDialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(context);
        // The title gets id 0, which matches no branch in onButtonClick, so tapping it does
        // nothing.
        mTitle = text(context, 0, "", 1);
        head.addView(text(context, R.id.calendar_pre, "<", 0));
        head.addView(mTitle);
        head.addView(text(context, R.id.calendar_next, ">", 0));
        content.addView(head);
        mCalendar = new Calendar(context);
        content.addView(mCalendar);
        LinearLayout foot = new LinearLayout(context);
        foot.addView(text(context, R.id.calendar_today, context.getString(R.string.ipc_calendar_today), 1));
        foot.addView(text(context, R.id.calendar_cancel, context.getString(R.string.cancel), 1));
        content.addView(foot);
        mDialog.setContentView(content);
        // mOnChooseListener is called without a null check, so it must be set before a day can be
        // tapped.
        mCalendar.setOnChooseListener((year, month, day, overdue, positionSelect, lineNumber) -> {
            mDialog.dismiss();
            mOnChooseListener.onSingleChoose(year, month, day, overdue, positionSelect, lineNumber);
        });
        // This sets the month without drawing it; the first draw comes from setQuery or
        // addUsableDays.
        selectToday();
    }

    private TextView text(Context context, int id, String text, int weight) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // Weight 0 (the arrows) wraps its content; other views get width 0 and share the row's
        // spare width by weight.
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        view.setOnClickListener(v -> onButtonClick(v.getId()));
        return view;
    }

    private void onButtonClick(int id) {
        if (id == R.id.calendar_pre || id == R.id.calendar_next) {
            // Counts months from year 0 with a 0-based month, so division and remainder carry
            // across years. For example, year 10, month 1, previous: 10*12+1-1-1 = 119, which
            // gives year 9 and month 120%12+... that is 119%12+1 = 12.
            int months = mCurYear * 12 + mCurMonth - 1 + (id == R.id.calendar_pre ? -1 : 1);
            mCurYear = months / 12;
            mCurMonth = months % 12 + 1;
            // The redraw comes before the listener, so the new month shows at once, even if the
            // listener starts a query.
            refresh();
            if (id == R.id.calendar_pre) {
                mOnCalenderOperateListener.onPreMonthClick(mCurYear, mCurMonth);
            } else {
                mOnCalenderOperateListener.onNextMonthClick(mCurYear, mCurMonth);
            }
        } else if (id == R.id.calendar_today) {
            mDialog.dismiss();
            // Today resets both the selection and the shown month but does not redraw; the next
            // show draws it.
            selectToday();
            mOnCalenderOperateListener.onTodayClick();
        } else if (id == R.id.calendar_cancel) {
            mDialog.dismiss();
            // Cancel keeps the shown month and the selection as they were.
            mOnCalenderOperateListener.cancel();
        }
    }

    private void refresh() {
        mTitle.setText(mQuery ? "…" : String.format(Locale.US, "%04d/%02d", mCurYear, mCurMonth));
        Set<Integer> days = new HashSet<>();
        // The key is the zero-padded "yyyyMM". Days are parsed as ints, so "05" and "5" match; a
        // non-numeric day throws NumberFormatException.
        List<String> list = mUsableDays.get(String.format(Locale.US, "%04d%02d", mCurYear, mCurMonth));
        if (list != null) {
            for (String day : list) {
                days.add(Integer.parseInt(day));
            }
        }
        // The selected day is marked only when it lies in the shown month; otherwise 0 is passed.
        mCalendar.showMonth(mCurYear, mCurMonth, days,
                mSelected[0] == mCurYear && mSelected[1] == mCurMonth ? mSelected[2] : 0);
    }

    /** Selects today and shows its month. */
    public void selectToday() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        // java.util.Calendar counts months from 0, hence the +1.
        setCurrentSelectedDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        mCurYear = mSelected[0];
        mCurMonth = mSelected[1];
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        mOnChooseListener = listener;
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        mOnCalenderOperateListener = listener;
    }

    /** While a month is being queried the calendar shows it is loading. */
    public void setQuery(boolean query) {
        mQuery = query;
        refresh();
    }

    /** Adds days with records by month and shows the calendar. */
    public void addUsableDays(Map<String, List<String>> days) {
        mUsableDays.putAll(days);
        refresh();
        // Every merged answer opens the dialog.
        mDialog.show();
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        mSelected[0] = year;
        mSelected[1] = month;
        mSelected[2] = day;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    private String selected(String pattern) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The month goes back to 0-based. A lenient Calendar rolls a day that is out of range, so
        // day 0 gives the previous month's last day.
        day.set(mSelected[0], mSelected[1] - 1, mSelected[2]);
        return today(pattern, day);
    }

    /**
     * Despite its name, this formats whatever day it is given, with a new formatter on each call.
     */
    private static String today(String pattern, java.util.Calendar day) {
        return new java.text.SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    public String getSelectedDayKey() {
        return selected("yyyyMMdd");
    }

    public String getSelectedDayText() {
        return selected("yyyy/MM/dd");
    }

    public String getTodayKey() {
        return today("yyyyMMdd", java.util.Calendar.getInstance());
    }

    public String getTodayText() {
        return today("yyyy/MM/dd", java.util.Calendar.getInstance());
    }
}
