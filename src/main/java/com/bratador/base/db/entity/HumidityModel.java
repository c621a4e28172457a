/*
 * Holds one timestamped reading for a user: a temperature and a humidity value kept as strings, an
 * int sign flag, two string fields for combined data, and an int type. It is a plain mutable bean.
 * One constructor sets all nine fields in declaration order, the other leaves them at their
 * defaults, and every field has an unchecked getter and setter.
 */
package com.bratador.base.db.entity;

public class HumidityModel {
    /**
     * id is a Long so it can be null before a key is assigned, while the primitive fields default
     * to 0.
     */
    private Long id;
    private int userId;                     //登录标识
    private long timeInMillis;              //采集数据时间戳
    private String tempValue;               //温度值
    private String humidValue;              //湿度值
    private int sign;                       //上传标识
    private String dateCount;               //数据拼接的个数
    private String dateDetail;              //详细值
    /**
     * Nothing here limits type to 1 or 2, and the no-argument constructor leaves it 0, which
     * matches neither.
     */
    private int type;                       //1温 2湿

    /**
     * Parameter order equals field order; code that maps stored columns to this constructor must
     * pass values in exactly this sequence, because the two String values next to each other
     * compile even if swapped.
     */
    public HumidityModel(Long id, int userId, long timeInMillis, String tempValue, String humidValue, int sign, String dateCount, String dateDetail, int type) {
        this.id = id;
        this.userId = userId;
        this.timeInMillis = timeInMillis;
        this.tempValue = tempValue;
        this.humidValue = humidValue;
        this.sign = sign;
        this.dateCount = dateCount;
        this.dateDetail = dateDetail;
        this.type = type;
    }

    /**
     * Leaves id and every String null and every number 0.
     */
    public HumidityModel() {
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

    public String getTempValue() {
        return tempValue;
    }

    public void setTempValue(String tempValue) {
        this.tempValue = tempValue;
    }

    public String getHumidValue() {
        return humidValue;
    }

    public void setHumidValue(String humidValue) {
        this.humidValue = humidValue;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
