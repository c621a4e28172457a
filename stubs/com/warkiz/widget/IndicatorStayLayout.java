package com.warkiz.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for IndicatorSeekBar's IndicatorStayLayout: holds the seek bar with its indicator text
 * kept above it.
 */
public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void attachTo(IndicatorSeekBar seekBar) {
        seekBar.indicatorView = new TextView(getContext());
        addView(seekBar.indicatorView);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.updateIndicator();
    }
}
