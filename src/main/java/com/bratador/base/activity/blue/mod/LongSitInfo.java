package com.bratador.base.activity.blue.mod;

import java.io.Serializable;

/**
 * 久坐提醒对象: two periods (start and end hour and minute each), the reminder interval in minutes,
 * the switch and the repeat days as a comma list of day numbers 1 to 7.
 */
public class LongSitInfo implements Serializable {
    public boolean open;
    public int s_hour1;
    public int s_min1;
    public int e_hour1;
    public int e_min1;
    public int s_hour2;
    public int s_min2;
    public int e_hour2;
    public int e_min2;
    public int remindGap;
    public String valueArray;
}
