package com.bratador.base.activity.blue.mod;

/**
 * One week day in the repeat-day picker: its label, its number (1 Monday to 7 Sunday) and whether
 * it is selected (1) or not (0).
 */
public class WorkDayModel {
    private String title;
    private int currentDay;
    private int selectType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}
