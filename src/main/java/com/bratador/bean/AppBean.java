/*
 * Plain holder of six String fields, each with a getter and a setter and no checks; a field that
 * was never set reads back as null.
 */
package com.bratador.bean;

public class AppBean {
    private String phoneType;
    private String phoneSDk;
    private String phoneSystemVal;
    private String appVersion;
    private String timeVal;
    private String mobileType;

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneSDk() {
        return phoneSDk;
    }

    public void setPhoneSDk(String phoneSDk) {
        this.phoneSDk = phoneSDk;
    }

    public String getPhoneSystemVal() {
        return phoneSystemVal;
    }

    public void setPhoneSystemVal(String phoneSystemVal) {
        this.phoneSystemVal = phoneSystemVal;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getTimeVal() {
        return timeVal;
    }

    public void setTimeVal(String timeVal) {
        this.timeVal = timeVal;
    }

    /**
     * Lists five of the six fields and leaves out mobileType, so it never appears in this text. A
     * null field prints as the word null inside the quotes, as in phoneType='null'.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "phoneType='" + phoneType + '\'' +
                ", phoneSDk='" + phoneSDk + '\'' +
                ", phoneSystemVal='" + phoneSystemVal + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", timeVal='" + timeVal + '\'' +
                '}';
    }
}
