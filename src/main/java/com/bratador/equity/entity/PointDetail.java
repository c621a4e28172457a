package com.bratador.equity.entity;

/** One line of the points record: flag 1 is a gain, anything else a deduction. */
public class PointDetail {
    private int points;
    private String pointType;
    private String date;
    private String time;
    private int flag;

    public int getPoints() { return points; }
    public String getPointType() { return pointType; }
    public String getDate() { return date; }
    public String getTime() { return time; }
    public int getFlag() { return flag; }
}
