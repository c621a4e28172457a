/*
 * Plain holder for a repeat-time string, an hour, a minute and an int flag named sitIsOpen, with
 * no logic. Setters store values unchecked, so repeatTime is null and the ints are 0 until set,
 * and nothing limits the hour or minute ranges.
 */
package com.bratador.base.activity.blue.mod;

public class SleepModel {
    private String repeatTime;
    private int timeHourVal;
    private int timeMinuteVal;
    private int sitIsOpen;

    public int getSitIsOpen() {
        return sitIsOpen;
    }

    public void setSitIsOpen(int sitIsOpen) {
        this.sitIsOpen = sitIsOpen;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    public int getTimeHourVal() {
        return timeHourVal;
    }

    public void setTimeHourVal(int timeHourVal) {
        this.timeHourVal = timeHourVal;
    }

    public int getTimeMinuteVal() {
        return timeMinuteVal;
    }

    public void setTimeMinuteVal(int timeMinuteVal) {
        this.timeMinuteVal = timeMinuteVal;
    }
}
