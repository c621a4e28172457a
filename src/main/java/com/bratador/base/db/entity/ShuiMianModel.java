/*
 * Stores one period record for a user: an int state code, an int sign flag, start and end times
 * kept as strings, a date string and a start time in milliseconds. One constructor sets all eight
 * fields in declaration order, and the other leaves the defaults. Getters and setters pass values
 * through unchanged, and toString prints every field for logging.
 */
package com.bratador.base.db.entity;

public class ShuiMianModel {
    private Long id;
    private int userId;                     //登录标识
    private int state;                      //睡眠时间判断  1浅睡眠 2深睡眠 3开始时刻
    private int sign;                       //上传标识
    /**
     * oldBeginTime and oldEndTime are Strings while beginTimeInMillis is a long. Comparing them
     * needs a parse, and nothing in the class keeps the three consistent.
     */
    private String oldBeginTime;            //医院端返回时间戳 开始
    private String oldEndTime;              //医院端返回时间戳 结束
    private String selectDate;              //日期拼接
    private long beginTimeInMillis;         //开始时刻时间戳

    /**
     * beginTimeInMillis is the last parameter, after selectDate. This follows field order, not the
     * order of the accessors below, where its getter comes first.
     */
    public ShuiMianModel(Long id, int userId, int state, int sign, String oldBeginTime, String oldEndTime, String selectDate, long beginTimeInMillis) {
        this.id = id;
        this.userId = userId;
        this.state = state;
        this.sign = sign;
        this.oldBeginTime = oldBeginTime;
        this.oldEndTime = oldEndTime;
        this.selectDate = selectDate;
        this.beginTimeInMillis = beginTimeInMillis;
    }
    
    /**
     * Leaves id and the three Strings null and state, sign and beginTimeInMillis at 0.
     */
    public ShuiMianModel() {
    }

    public long getBeginTimeInMillis() {
        return beginTimeInMillis;
    }

    public void setBeginTimeInMillis(long beginTimeInMillis) {
        this.beginTimeInMillis = beginTimeInMillis;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getOldBeginTime() {
        return oldBeginTime;
    }

    public void setOldBeginTime(String oldBeginTime) {
        this.oldBeginTime = oldBeginTime;
    }

    public String getOldEndTime() {
        return oldEndTime;
    }

    public void setOldEndTime(String oldEndTime) {
        this.oldEndTime = oldEndTime;
    }

    public String getSelectDate() {
        return selectDate;
    }

    public void setSelectDate(String selectDate) {
        this.selectDate = selectDate;
    }

    @Override
    public String toString() {
        // Numbers print bare and Strings inside single quotes, e.g. ShuiMianModel{id=null,
        // userId=5, state=2, sign=0, oldBeginTime='a', ...}; a null String prints as 'null'.
        return "ShuiMianModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", state=" + state +
                ", sign=" + sign +
                ", oldBeginTime='" + oldBeginTime + '\'' +
                ", oldEndTime='" + oldEndTime + '\'' +
                ", selectDate='" + selectDate + '\'' +
                ", beginTimeInMillis=" + beginTimeInMillis +
                '}';
    }
}
