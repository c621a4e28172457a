// Stand-in for CalendarView 3.7 (com.haibin.calendarview), not served: one day of the grid, with its scheme mark.
package com.haibin.calendarview;

public class Calendar {
    private int year, month, day, schemeColor;
    private String scheme;
    private boolean currentDay, currentMonth;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    /** Today. */
    public boolean isCurrentDay() { return currentDay; }

    /** A day of the month the grid shows (not a leading or trailing day of its neighbours). */
    public boolean isCurrentMonth() { return currentMonth; }

    void setFlags(boolean currentDay, boolean currentMonth) {
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    /** The day as yyyyMMdd: the key of the scheme marks and of equal days. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
