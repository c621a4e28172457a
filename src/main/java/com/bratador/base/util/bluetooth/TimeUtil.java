package com.bratador.base.util.bluetooth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings for records and files. Times are epoch milliseconds in the default time zone.
 */
public class TimeUtil {

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String currentDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurrentDay() {
        return currentDay();
    }

    /**
     * 当前时间，用作文件名后缀 yyyyMMddHHmmss
     */
    public static String currentDayDetailTwo() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /**
     * 记录在当天的时刻 HH:mm
     */
    public static String timeConvert(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * 记录所在的日期 yyyy-MM-dd
     */
    public static String timeConverDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 精确到分钟 yyyy-MM-dd HH:mm
     */
    public static String timeConverTimesMin(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }
}
