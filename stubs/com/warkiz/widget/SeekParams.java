package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's SeekParams: the value while the bar moves. */
public class SeekParams {
    public int progress;
}
