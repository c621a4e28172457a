/*
 * Holds one timestamped reading for a user with an int rate, an int sign flag and two strings for
 * combined data. XinLvModelDao maps it to the XIN_LV_MODEL table. It builds new objects through
 * the seven-argument constructor and refills existing ones through the setters. toString prints
 * all fields for logging.
 */
package com.bratador.base.db.entity;

public class XinLvModel {
    /**
     * id is the table's _id key. It stays null until XinLvModelDao.updateKeyAfterInsert copies the
     * assigned row id into it.
     */
    private Long id;
    private int userId;                     //登录标识
    private long timeInMillis;              //采集数据时间戳
    private int rate;                       //心率值
    private int sign;                       //上传标识
    private String dateCount;               //数据拼接的个数
    private String dateDetail;              //详细值

    /**
     * Parameter order matches the column order XinLvModelDao.readEntity reads (offset+0 to
     * offset+6). Reordering parameters here without changing that call would put values in the
     * wrong fields.
     */
    public XinLvModel(Long id, int userId, long timeInMillis, int rate, int sign, String dateCount, String dateDetail) {
        this.id = id;
        this.userId = userId;
        this.timeInMillis = timeInMillis;
        this.rate = rate;
        this.sign = sign;
        this.dateCount = dateCount;
        this.dateDetail = dateDetail;
    }

    /**
     * Leaves id null, so XinLvModelDao.hasKey reports false and an insert lets SQLite assign the
     * key.
     */
    public XinLvModel() {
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

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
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

    @Override
    public String toString() {
        // Prints fields in declaration order; the two Strings appear in single quotes and a null
        // one as 'null'.
        return "XinLvModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", timeInMillis=" + timeInMillis +
                ", rate=" + rate +
                ", sign=" + sign +
                ", dateCount='" + dateCount + '\'' +
                ", dateDetail='" + dateDetail + '\'' +
                '}';
    }
}
