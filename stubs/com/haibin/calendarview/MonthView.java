// Stand-in for CalendarView 3.7 (com.haibin.calendarview), not served: the month grid. Subclasses draw each day
// through the hooks; the grid lays the days out a week a row, from Sunday, and turns a tap into a selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {
    CalendarView calendarView;
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = text(0xFF333333), mOtherMonthTextPaint = text(0xFFE1E1E1),
            mCurDayTextPaint = text(0xFFFF5722), mCurDayLunarTextPaint = text(0xFFFF5722), mSchemeTextPaint = text(0xFF333333),
            mSelectTextPaint = text(Color.WHITE), mSchemePaint = fill(0xFF1BAEBA), mSelectedPaint = fill(0xFF1BAEBA);

    public MonthView(Context context) {
        super(context);
    }

    private Paint text(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        return p;
    }

    private static Paint fill(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /** Called once the cell size is known, before the first day is drawn. */
    protected void onPreviewHook() {
    }

    /** Called for each cell before its day is drawn. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the selected day's mark; true lets the scheme mark be drawn over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** The days of the grid: the shown month with the ends of its neighbours that fill its weeks. */
    List<Calendar> days() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.curYear, calendarView.curMonth - 1, 1);
        c.add(java.util.Calendar.DATE, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        int cells = calendarView.fixMode ? 42 : 7 * rowsOfMonth();
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < cells; i++, c.add(java.util.Calendar.DATE, 1)) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            boolean month = day.getYear() == calendarView.curYear && day.getMonth() == calendarView.curMonth;
            day.setFlags(month && day.getDay() == calendarView.curDay, month);
            days.add(day);
        }
        return days;
    }

    private int rowsOfMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.curYear, calendarView.curMonth - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return (lead + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = calendarView.fixMode ? 6 : rowsOfMonth();
        setMeasuredDimension(width, rows * (int) (48 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Calendar> days = days();
        int width = getWidth() / 7, height = getHeight() / (days.size() / 7);
        if (width != mItemWidth || height != mItemHeight) {
            mItemWidth = width;
            mItemHeight = height;
            Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
            mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
            onPreviewHook();
        }
        for (int i = 0; i < days.size(); i++) {
            int x = i % 7 * mItemWidth, y = i / 7 * mItemHeight;
            onLoopStart(x, y);
            Calendar day = days.get(i);
            Calendar scheme = calendarView.schemes.get(day.toString());
            boolean hasScheme = scheme != null;
            if (hasScheme) mSchemePaint.setColor(scheme.getSchemeColor());
            boolean isSelected = calendarView.selected != null && calendarView.selected.toString().equals(day.toString());
            if (isSelected) {
                if (onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme) onDrawScheme(canvas, day, x, y);
            } else if (hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            List<Calendar> days = days();
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(days.size() / 7 - 1, (int) (event.getY() * (days.size() / 7) / getHeight()));
            performClick();
            calendarView.select(days.get(row * 7 + col));
        }
        return true;
    }
}
