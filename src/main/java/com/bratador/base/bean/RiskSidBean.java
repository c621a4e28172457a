/*
 * Holds one health-risk record as mutable fields with plain getters and setters and no logic
 * between them. Times and the overall score are kept as Strings, and each indicator and id as an
 * int, so any parsing, range check or conversion falls to the code that fills or reads an
 * instance. Fields never set keep Java defaults: 0 for ints and null for Strings.
 */
package com.bratador.base.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field at its
 * default and is filled in through the setters one field at a time.
 */
public class RiskSidBean {

    /**
     * 创建时间
     */
    private String addTime;

    /**
     * 血压异常
     */
    private int bloodPressure;

    /**
     * 体温异常
     */
    private int bodyTemperature;

    /**
     * 生物钟异常
     */
    private int circadianRhythm;

    /**
     * 日期
     */
    private String date;

    /**
     * 放松程度异常
     */
    private int degreeOfRelaxation;

    /**
     * 饮食异常
     */
    private int diet;

    /**
     * 抵抗力异常
     */
    private int diseaseResistance;

    /**
     * 心脏异常
     */
    private int heart;

    /**
     * 心率异常
     */
    private int heartRate;

    /**
     * 环境湿度异常
     */
    private int humidity;

    /**
     * Has no comment of its own; like the other Strings it stays null until setIdDes is called,
     * and nothing in this class reads, checks or derives it.
     */
    private String idDes;

    /**
     * 肾脏异常
     */
    private int kidney;

    /**
     * 肝脏异常
     */
    private int liver;

    /**
     * 肺异常
     */
    private int lung;

    /**
     * 综合健康评分
     */
    private String overallCode;

    /**
     * 综合建议
     */
    private String overallDesc;

    /**
     * 恢复力异常
     */
    private int resilience;

    /**
     * 呼吸率异常
     */
    private int respirationRate;

    /**
     * 风险id
     */
    private int riskId;

    /**
     * 生命体征异常
     */
    private int signs;

    /**
     * 睡眠异常
     */
    private int sleep;

    /**
     * 精力异常
     */
    private int spirit;

    /**
     * 脾脏异常
     */
    private int spleen;

    /**
     * 运动异常
     */
    private int sport;

    /**
     * 环境温度
     */
    private int temperature;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 用户id
     */
    private int userId;

    /**
     * 内脏异常
     */
    private int viscera;

    /**
     * Each accessor below reads or writes its field directly, with no copying, null check or range
     * check, so a setter accepts any value, including negatives or values outside whatever scale
     * the caller expects.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(int bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public int getBodyTemperature() {
        return bodyTemperature;
    }

    public void setBodyTemperature(int bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public int getCircadianRhythm() {
        return circadianRhythm;
    }

    public void setCircadianRhythm(int circadianRhythm) {
        this.circadianRhythm = circadianRhythm;
    }

    /**
     * date and addTime are separate Strings; nothing here links them or checks their format, so
     * callers must keep the two consistent themselves.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDegreeOfRelaxation() {
        return degreeOfRelaxation;
    }

    public void setDegreeOfRelaxation(int degreeOfRelaxation) {
        this.degreeOfRelaxation = degreeOfRelaxation;
    }

    public int getDiet() {
        return diet;
    }

    public void setDiet(int diet) {
        this.diet = diet;
    }

    public int getDiseaseResistance() {
        return diseaseResistance;
    }

    public void setDiseaseResistance(int diseaseResistance) {
        this.diseaseResistance = diseaseResistance;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getIdDes() {
        return idDes;
    }

    public void setIdDes(String idDes) {
        this.idDes = idDes;
    }

    public int getKidney() {
        return kidney;
    }

    public void setKidney(int kidney) {
        this.kidney = kidney;
    }

    public int getLiver() {
        return liver;
    }

    public void setLiver(int liver) {
        this.liver = liver;
    }

    public int getLung() {
        return lung;
    }

    public void setLung(int lung) {
        this.lung = lung;
    }

    /**
     * The overall score is stored as text, so comparing, sorting or summing it needs a parse by
     * the caller, and that parse fails on a null or non-numeric value.
     */
    public String getOverallCode() {
        return overallCode;
    }

    public void setOverallCode(String overallCode) {
        this.overallCode = overallCode;
    }

    public String getOverallDesc() {
        return overallDesc;
    }

    public void setOverallDesc(String overallDesc) {
        this.overallDesc = overallDesc;
    }

    public int getResilience() {
        return resilience;
    }

    public void setResilience(int resilience) {
        this.resilience = resilience;
    }

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    /**
     * riskId and userId default to 0 when never set, so a getter returning 0 cannot be told apart
     * from a missing value through this class alone.
     */
    public int getRiskId() {
        return riskId;
    }

    public void setRiskId(int riskId) {
        this.riskId = riskId;
    }

    public int getSigns() {
        return signs;
    }

    public void setSigns(int signs) {
        this.signs = signs;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getSpirit() {
        return spirit;
    }

    public void setSpirit(int spirit) {
        this.spirit = spirit;
    }

    public int getSpleen() {
        return spleen;
    }

    public void setSpleen(int spleen) {
        this.spleen = spleen;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    /**
     * temperature is an int like the abnormality fields around it; the class draws no distinction
     * between a reading and any other indicator.
     */
    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Setting updateTime does not touch addTime; the two times are independent fields with no
     * ordering between them enforced here.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getViscera() {
        return viscera;
    }

    public void setViscera(int viscera) {
        this.viscera = viscera;
    }
}
