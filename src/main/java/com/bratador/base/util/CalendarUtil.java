package com.bratador.base.util;

import com.haibin.calendarview.Calendar;

/**
 * Day arithmetic on the calendar view's days.
 */
public class CalendarUtil {

    /**
     * A new day, the one after the given day.
     */
    public static Calendar getNextCalendar(Calendar calendar) {
        java.util.Calendar c = toJava(calendar);
        c.add(java.util.Calendar.DATE, 1);
        Calendar next = new Calendar();
        next.setYear(c.get(java.util.Calendar.YEAR));
        next.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        next.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return next;
    }

    /**
     * Days from calendar2 to calendar1.
     */
    public static int differ(Calendar calendar1, Calendar calendar2) {
        return (int) Math.round((toJava(calendar1).getTimeInMillis() - toJava(calendar2).getTimeInMillis()) / 86400000.0);
    }

    private static java.util.Calendar toJava(Calendar calendar) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return c;
    }
}
