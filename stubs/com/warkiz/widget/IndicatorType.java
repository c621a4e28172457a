package com.warkiz.widget;

/** Stand-in for IndicatorSeekBar's indicator shapes (the stand-in shows text only). */
public final class IndicatorType {
    public static final int RECTANGLE = 3;
}
