/*
 * Holds one user's long-sitting reminder settings as a plain mutable bean: an on/off flag, an
 * interval, a repeat string and two time windows. Each window is kept twice, once as begin/end
 * strings and once as separate hour and minute ints, and the class never converts between the two
 * forms, so whoever fills an instance must set both to agree. Values go in through the full
 * constructor, or through the no-arg constructor followed by setters, and come out through
 * getters; nothing is checked on the way in.
 */
package com.bratador.db.entity;

/**
 * @description 久坐提醒实体类
 */
public class LongSitItem {
    /**
     * Boxed Long, so it can be null, unlike the primitive int fields that fall back to 0 when left
     * unset.
     */
    private Long id;
    private int userId;
    //开启关闭
    private int sitIsOpen;
    //时间间隔
    private int intervalTime;
    //重复时间
    private String repeatTime;
    //时间段 开始
    private String beginOne, beginTwo;
    //结束时间时间段
    private String endOne ,endTwo;

    //两个时间段的开始(_b)与结束(_e)的时、分
    private int oneHour_b,oneMin_b,oneHour_e,oneMin_e,twoHour_b,twoMin_b,twoHour_e,twoMin_e;

    /**
     * Window strings arrive in the order beginOne, endOne, beginTwo, endTwo, which is not the
     * field order. The eight hour and minute ints follow as begin-hour, begin-minute, end-hour,
     * end-minute for window one and then for window two. Since all of them share a type, a swapped
     * argument still compiles, so keep callers in this order. No range check is made, so an hour
     * of 25 is stored as given.
     */
    public LongSitItem(Long id, int userId, int sitIsOpen, int intervalTime, String repeatTime, String beginOne, String endOne, String beginTwo, String endTwo, int oneHour_b, int oneMin_b, int oneHour_e, int oneMin_e, int twoHour_b, int twoMin_b, int twoHour_e, int twoMin_e) {
        this.id = id;
        this.userId = userId;
        this.sitIsOpen = sitIsOpen;
        this.intervalTime = intervalTime;
        this.repeatTime = repeatTime;
        this.beginOne = beginOne;
        this.endOne = endOne;
        this.beginTwo = beginTwo;
        this.endTwo = endTwo;
        this.oneHour_b = oneHour_b;
        this.oneMin_b = oneMin_b;
        this.oneHour_e = oneHour_e;
        this.oneMin_e = oneMin_e;
        this.twoHour_b = twoHour_b;
        this.twoMin_b = twoMin_b;
        this.twoHour_e = twoHour_e;
        this.twoMin_e = twoMin_e;
    }

    /**
     * Leaves id and every String null and every int 0, so each window reads as 0:00 to 0:00 until
     * the setters run.
     */
    public LongSitItem(){

    }



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSitIsOpen() {
        return sitIsOpen;
    }

    public void setSitIsOpen(int sitIsOpen) {
        this.sitIsOpen = sitIsOpen;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(String repeatTime) {
        this.repeatTime = repeatTime;
    }

    public String getBeginOne() {
        return beginOne;
    }

    public void setBeginOne(String beginOne) {
        this.beginOne = beginOne;
    }

    public String getEndOne() {
        return endOne;
    }

    public void setEndOne(String endOne) {
        this.endOne = endOne;
    }

    public String getBeginTwo() {
        return beginTwo;
    }

    public void setBeginTwo(String beginTwo) {
        this.beginTwo = beginTwo;
    }

    public String getEndTwo() {
        return endTwo;
    }

    public void setEndTwo(String endTwo) {
        this.endTwo = endTwo;
    }

    public int getOneHour_b() {
        return oneHour_b;
    }

    /**
     * Changes only the numeric begin hour of window one; beginOne keeps its old string, so update
     * that too when the two forms must match.
     */
    public void setOneHour_b(int oneHour_b) {
        this.oneHour_b = oneHour_b;
    }

    public int getOneMin_b() {
        return oneMin_b;
    }

    public void setOneMin_b(int oneMin_b) {
        this.oneMin_b = oneMin_b;
    }

    public int getOneHour_e() {
        return oneHour_e;
    }

    public void setOneHour_e(int oneHour_e) {
        this.oneHour_e = oneHour_e;
    }

    public int getOneMin_e() {
        return oneMin_e;
    }

    public void setOneMin_e(int oneMin_e) {
        this.oneMin_e = oneMin_e;
    }

    public int getTwoHour_b() {
        return twoHour_b;
    }

    public void setTwoHour_b(int twoHour_b) {
        this.twoHour_b = twoHour_b;
    }

    public int getTwoMin_b() {
        return twoMin_b;
    }

    public void setTwoMin_b(int twoMin_b) {
        this.twoMin_b = twoMin_b;
    }

    public int getTwoHour_e() {
        return twoHour_e;
    }

    public void setTwoHour_e(int twoHour_e) {
        this.twoHour_e = twoHour_e;
    }

    public int getTwoMin_e() {
        return twoMin_e;
    }

    public void setTwoMin_e(int twoMin_e) {
        this.twoMin_e = twoMin_e;
    }

    /**
     * String fields are wrapped in single quotes and ints are printed bare, so a null window
     * string shows as beginOne='null'.
     */
    @Override
    public String toString() {
        return "LongSitItem{" +
                "id=" + id +
                ", userId=" + userId +
                ", sitIsOpen=" + sitIsOpen +
                ", intervalTime=" + intervalTime +
                ", repeatTime='" + repeatTime + '\'' +
                ", beginOne='" + beginOne + '\'' +
                ", endOne='" + endOne + '\'' +
                ", beginTwo='" + beginTwo + '\'' +
                ", endTwo='" + endTwo + '\'' +
                ", oneHour_b=" + oneHour_b +
                ", oneMin_b=" + oneMin_b +
                ", oneHour_e=" + oneHour_e +
                ", oneMin_e=" + oneMin_e +
                ", twoHour_b=" + twoHour_b +
                ", twoMin_b=" + twoMin_b +
                ", twoHour_e=" + twoHour_e +
                ", twoMin_e=" + twoMin_e +
                '}';
    }
}
