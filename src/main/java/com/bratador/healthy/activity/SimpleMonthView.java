/*
 * Draws each day cell of a month calendar grid. onPreviewHook computes one circle radius and sets
 * the scheme paint to outline-only before any cell is drawn. The selected day gets a filled teal
 * circle. Marked days get an outlined circle. Unmarked, unselected days get a grey ring in the
 * current month or a near-white disc otherwise, with grey text. The paints inherited from
 * MonthView are recoloured while drawing, so a colour set for one cell stays in effect for every
 * cell drawn after it.
 */
package com.bratador.healthy.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 月视图：选中日期画实心圆，无标记日期画灰色圆
 */
public class SimpleMonthView extends MonthView {

    private int mRadius;

    public SimpleMonthView(Context context) {
        super(context);
    }


    @Override
    protected void onPreviewHook() {
        // Integer division happens before the multiply. For a cell 100 wide and 80 high: 80 / 5 =
        // 16, then 16 * 2 = 32, so the circle spans 64 px and fits inside the shorter side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;//此view内切圆半径
        mSchemePaint.setStyle(Paint.Style.STROKE);//描边设置为空心
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        mSelectedPaint.setColor(Color.parseColor("#1BAEBA"));
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The outline comes from the STROKE style set in onPreviewHook. The colour is whatever
        // mSchemePaint last held, including the grey set in onDrawText.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is relative to the cell, so adding the cell's top y places the text inside
        // this row.
        final float baselineY = mTextBaseLine + y;
        final int cy = y + mItemHeight / 2;
        final int cx = x + mItemWidth / 2;
        if (isSelected) {
            // A selected cell shows "今" instead of the day number when it is today.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            //有标记且未选中，使用蓝色
            mCurDayLunarTextPaint.setColor(Color.parseColor("#1BAEBA"));
            // Size and colour are reapplied on every marked cell because the same paint object is
            // shared across cells.
            mCurDayLunarTextPaint.setTextSize(46f);
            mSchemeTextPaint.setColor(Color.parseColor("#1BAEBA"));
            // Paint is chosen in order: today uses the lunar-today paint, other current-month days
            // use the scheme paint, and days from adjacent months use the other-month paint.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, baselineY, calendar.isCurrentDay() ? mCurDayLunarTextPaint: calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);


        } else {
            //无标记且未选中，使用灰色
            mSchemePaint.setColor(Color.parseColor("#F0F0F0"));
            // A new fill paint is allocated for every unmarked cell drawn.
            Paint fillPaint = new Paint();
            fillPaint.setColor(Color.parseColor("#fcfcfc"));
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);

            // Current-month days get the grey outlined ring; days from neighbouring months get a
            // filled near-white disc.
            canvas.drawCircle(cx, cy,  mRadius, calendar.isCurrentMonth() ? mSchemePaint : fillPaint);
            mCurMonthTextPaint.setColor(Color.parseColor("#9D9D9D"));
            mOtherMonthTextPaint.setColor(Color.parseColor("#9D9D9D"));
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


}
