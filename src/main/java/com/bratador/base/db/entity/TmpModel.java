/*
 * Holds one timestamped body-temperature-style reading for a user as a string value, with an int
 * sign flag and two strings for combined data. One constructor sets all seven fields in
 * declaration order, and the other leaves id and the Strings null and numbers 0. Accessors pass
 * values through with no checks.
 */
package com.bratador.base.db.entity;

public class TmpModel {
    private Long id;
    private int userId;                     //登录标识
    private long timeInMillis;              //采集数据时间戳
    /**
     * The value is kept as text exactly as given, so numeric comparison or averaging needs parsing
     * first and must handle null.
     */
    private String tmpVal;                  //体温值
    private int sign;                       //上传标识
    private String dateCount;               //数据拼接的个数
    private String dateDetail;              //详细值

    /**
     * Parameter order equals field order; tmpVal comes right after timeInMillis.
     */
    public TmpModel(Long id, int userId, long timeInMillis, String tmpVal, int sign, String dateCount, String dateDetail) {
        this.id = id;
        this.userId = userId;
        this.timeInMillis = timeInMillis;
        this.tmpVal = tmpVal;
        this.sign = sign;
        this.dateCount = dateCount;
        this.dateDetail = dateDetail;
    }

    public TmpModel() {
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

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getTmpVal() {
        return tmpVal;
    }

    public void setTmpVal(String tmpVal) {
        this.tmpVal = tmpVal;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getDateCount() {
        return dateCount;
    }

    public void setDateCount(String dateCount) {
        this.dateCount = dateCount;
    }

    public String getDateDetail() {
        return dateDetail;
    }

    public void setDateDetail(String dateDetail) {
        this.dateDetail = dateDetail;
    }
}
