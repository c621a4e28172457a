package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's tick mark shapes (the stand-in draws none). */
public final class TickMarkType {
    public static final int NONE = 0;
}
