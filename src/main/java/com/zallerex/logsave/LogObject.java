/*
 * Holds the fields of one log record: a numeric time and several text fields. Most text setters
 * store their value behind a leading ';', so each stored string already carries its separator, and
 * the getters return that prefixed form.
 */
package com.zallerex.logsave;

import android.text.TextUtils;

class LogObject {

    private long curTime;
    private String appVersion;
    private String mobileType;
    private String watchType;
    private String sungoId;
    private String msg;
    private String watchVersion;

    public String getWatchVersion() {
        return watchVersion;
    }

    /**
     * Stored exactly as given, without the ';' prefix that the other text setters add.
     */
    public void setWatchVersion(String value) {
        this.watchVersion = value;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String value) {
        // A null value is stored as the text ";null", since Java string concatenation turns null
        // into "null".
        this.msg = ";" + value;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long value) {
        this.curTime = value;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String value) {
        this.appVersion = ";" + value;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String value) {
        this.mobileType = ";" + value;
    }

    public String getWatchType() {
        return watchType;
    }

    public void setWatchType(String value) {
        // Null or empty input stores just ";", which keeps the separator in place. For example, ""
        // gives ";" and "W1" gives ";W1".
        if (TextUtils.isEmpty(value))
            watchType = ";";
        else
            watchType = ";" + value;
    }

    public String getSungoId() {
        return sungoId;
    }

    public void setSungoId(String value) {
        this.sungoId = ";" + value;
    }
}
