/*
 * Shows a horizontal, centered row of indicator dots: create adds the dots with the first one
 * highlighted, and setCurrent later moves the highlight by restyling every child.
 */
package com.bratador.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.promotion.R;

public class IndicatorLayout extends LinearLayout {
    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }
    /**
     * Appends pointSize dots without removing existing children, so a second call adds a second
     * set; zero or a negative count adds nothing.
     */
    public void create(int pointSize) {
        for (int i = 0; i < pointSize; i++) {
            TextView view = new TextView(getContext());
            // Sizes and margins are raw pixels, not dp, so each dot is 20 by 20 pixels with 10
            // pixels on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            view.setLayoutParams(params);
            if (i == 0)
                view.setBackgroundResource(R.drawable.indicator_sel_shape);
            else
                view.setBackgroundResource(R.drawable.indicator_normal_shape);
            addView(view);
        }
    }

    /**
     * Matches children by index, so a value outside 0..count-1 leaves every dot unselected; with
     * three dots, setCurrent(1) highlights only the middle one.
     */
    public void setCurrent(int current) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View poingView = getChildAt(i);
            if (i == current)
                poingView.setBackgroundResource(R.drawable.indicator_sel_shape);
            else
                poingView.setBackgroundResource(R.drawable.indicator_normal_shape);
        }
    }
}
