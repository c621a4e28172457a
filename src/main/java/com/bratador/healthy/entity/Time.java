package com.bratador.healthy.entity;

/**
 * A time slot in the list: type "1" bookable or "0" full, isChoose 1 when picked, meridiem 1 for
 * the morning list and 2 for the afternoon one.
 */
public class Time {
    private String startTime;
    private String endTime;
    private String type;
    private long planId;
    private int isChoose;
    private int meridiem;

    public Time(String startTime, String endTime, String type, long planId, int isChoose, int meridiem) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.planId = planId;
        this.isChoose = isChoose;
        this.meridiem = meridiem;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public long getPlanId() {
        return planId;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public int getMeridiem() {
        return meridiem;
    }
}
