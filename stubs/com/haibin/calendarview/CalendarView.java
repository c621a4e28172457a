// Stand-in for CalendarView 3.7 (com.haibin.calendarview), not served: a week bar over the current month's grid, drawn by
// the MonthView subclass that the layout names in app:month_view; a tap selects a day and tells the listener.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    final MonthView monthView;
    final int curYear, curMonth, curDay;
    Map<String, Calendar> schemes = new HashMap<>();
    Calendar selected;
    boolean fixMode;
    private OnCalendarSelectListener listener;

    public interface OnCalendarSelectListener {
        /** A tapped day outside the range the calendar allows. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int attr = context.getResources().getIdentifier("month_view", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        String monthViewClass = a.getString(0);
        a.recycle();
        try {
            monthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalStateException("app:month_view must name a MonthView subclass: " + monthViewClass, e);
        }
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() { return curYear; }

    public int getCurMonth() { return curMonth; }

    public int getCurDay() { return curDay; }

    /** Always six weeks, whatever the month needs. */
    public void setFixMode() {
        fixMode = true;
        monthView.requestLayout();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { this.listener = listener; }

    /** The marked days, keyed by their Calendar's toString. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        this.schemes = schemes;
        monthView.invalidate();
    }

    void select(Calendar day) {
        selected = day;
        monthView.invalidate();
        if (listener != null) listener.onCalendarSelect(day, true);
    }
}
