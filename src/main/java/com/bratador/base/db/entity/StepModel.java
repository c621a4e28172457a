/*
 * Holds one timestamped activity record for a user: daily totals for steps, distance and calories,
 * a second set of four run values, an int sign flag and two strings for combined data. Every
 * number is stored as a whole int except the long timestamp. One constructor sets all thirteen
 * fields in declaration order, the other leaves defaults. Accessors copy values unchanged, and
 * toString prints all fields.
 */
package com.bratador.base.db.entity;

public class StepModel {
    /**
     * A null id means no key has been set; every primitive field defaults to 0.
     */
    private Long id;
    private int userId;                     //登录标识
    private long timeInMillis;              //采集数据时间戳
    private int stepCount;                  //步数
    /**
     * distance and calorie are ints, so any fractional part must be rounded or dropped before it
     * is stored.
     */
    private int distance;                   //公里
    private int calorie;                    //卡路里
    /**
     * A value in seconds fits an int easily; for example, 90 minutes is 5400.
     */
    private int runTimePro;                        //具体时间 秒
    private int runStepPro;                        //具体步数
    /**
     * Holds the distance multiplied by 100 as an int: 3.25 is stored as 325. Divide by 100.0 when
     * displaying, since 325 / 100 in integer arithmetic gives 3.
     */
    private int runDistancePro;                    //具体公里 * 100
    private int runCaloriePro;                     //具体卡路里
    private int sign;                       //上传标识
    private String dateCount;               //数据拼接的个数
    private String dateDetail;              //详细数据源

    /**
     * Ten parameters in a row are ints, so swapping two of them, such as distance and calorie,
     * still compiles. Callers must follow the declared order exactly.
     */
    public StepModel(Long id, int userId, long timeInMillis, int stepCount, int distance, int calorie, int runTimePro, int runStepPro, int runDistancePro, int runCaloriePro, int sign, String dateCount, String dateDetail) {
        this.id = id;
        this.userId = userId;
        this.timeInMillis = timeInMillis;
        this.stepCount = stepCount;
        this.distance = distance;
        this.calorie = calorie;
        this.runTimePro = runTimePro;
        this.runStepPro = runStepPro;
        this.runDistancePro = runDistancePro;
        this.runCaloriePro = runCaloriePro;
        this.sign = sign;
        this.dateCount = dateCount;
        this.dateDetail = dateDetail;
    }

    /**
     * Leaves id, dateCount and dateDetail null and every number 0.
     */
    public StepModel() {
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

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getRunTimePro() {
        return runTimePro;
    }

    public void setRunTimePro(int runTimePro) {
        this.runTimePro = runTimePro;
    }

    public int getRunStepPro() {
        return runStepPro;
    }

    public void setRunStepPro(int runStepPro) {
        this.runStepPro = runStepPro;
    }

    public int getRunDistancePro() {
        return runDistancePro;
    }

    public void setRunDistancePro(int runDistancePro) {
        this.runDistancePro = runDistancePro;
    }

    public int getRunCaloriePro() {
        return runCaloriePro;
    }

    public void setRunCaloriePro(int runCaloriePro) {
        this.runCaloriePro = runCaloriePro;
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
        // Prints all thirteen fields in declaration order; the two Strings appear in single quotes
        // and a null one as 'null'.
        return "StepModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", timeInMillis=" + timeInMillis +
                ", stepCount=" + stepCount +
                ", distance=" + distance +
                ", calorie=" + calorie +
                ", runTimePro=" + runTimePro +
                ", runStepPro=" + runStepPro +
                ", runDistancePro=" + runDistancePro +
                ", runCaloriePro=" + runCaloriePro +
                ", sign=" + sign +
                ", dateCount='" + dateCount + '\'' +
                ", dateDetail='" + dateDetail + '\'' +
                '}';
    }
}
