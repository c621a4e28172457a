/*
 * Holds one flat record of 23 int fields and 6 String fields behind getter and setter pairs that
 * store and return each value unchanged. No method validates, converts or derives anything, and no
 * field depends on another, so setters can run in any order. Unset int fields read 0 and unset
 * String fields read null. Time-like values such as addTime, date and updateTime are kept as text,
 * with no parsing here.
 */
package com.bratador.healthy.bean;

public class RiskSidBean {

    /**
     * Kept as a String; nothing here checks its format, so any text, including empty or null, is
     * stored as given.
     */
    private String addTime;
    /**
     * Each int field defaults to 0, so a getter cannot tell an unset value from one explicitly set
     * to 0.
     */
    private int bloodPressure;
    private int bodyTemperature;
    private int circadianRhythm;
    private String date;
    private int degreeOfRelaxation;
    private int diet;
    private int diseaseResistance;
    private int heart;
    /**
     * Separate from heart; the two are set and read independently and never compared.
     */
    private int heartRate;
    private int humidity;
    /**
     * Free text stored next to the int riskId and userId, with nothing here linking them.
     */
    private String idDes;
    private int kidney;
    private int liver;
    private int lung;
    /**
     * overallCode and overallDesc are independent Strings; setting one does not update the other.
     */
    private String overallCode;
    private String overallDesc;
    private int resilience;
    private int respirationRate;
    /**
     * Being an int, this id cannot be null; a record that never received one reads 0.
     */
    private int riskId;
    private int signs;
    private int sleep;
    private int spirit;
    private int spleen;
    private int sport;
    /**
     * Distinct from bodyTemperature; both are plain ints with no unit or range enforced.
     */
    private int temperature;
    private String updateTime;
    private int userId;
    private int viscera;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getBloodPressure() {
        return bloodPressure;
    }

    /**
     * Stores any int, negative or out of range, without checks; every setter below behaves the
     * same way.
     */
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

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the text last set, or null if setUpdateTime was never called.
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

    /**
     * Like the other setters, this only overwrites its own field and has no effect on any other
     * value.
     */
    public void setViscera(int viscera) {
        this.viscera = viscera;
    }
}
