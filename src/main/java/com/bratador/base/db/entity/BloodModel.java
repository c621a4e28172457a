package com.bratador.base.db.entity;

/**
 * 血压/血氧数据
 */
public class BloodModel {
    private Long id;
    private int userId;                     //登录标识
    private long timeInMillis;              //采集数据时间戳
    private int value;                      //测量值
    private int sign;                       //上传标识
    private String dateCount;               //数据拼接的个数
    private String dateDetail;              //详细值
    private int type;                       //数据类型

    public BloodModel(Long id, int userId, long timeInMillis, int value, int sign, String dateCount, String dateDetail, int type) {
        this.id = id;
        this.userId = userId;
        this.timeInMillis = timeInMillis;
        this.value = value;
        this.sign = sign;
        this.dateCount = dateCount;
        this.dateDetail = dateDetail;
        this.type = type;
    }

    public BloodModel() {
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

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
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
