/*
 * Carries score strings, an update time, a reminder count, a percentage, a flag and a list of
 * WaringMod.WaringBean items, all as plain getter and setter fields. Most display fields start
 * with placeholder text rather than null, so a reader gets printable values until a setter
 * replaces them, while scoreAll, flag, btNow and list start as null. toString prints every field
 * except flag. The nested ListBean is an independent record of three strings, since the list field
 * holds WaringMod.WaringBean items instead.
 */
package com.bratador.healthy.bean;

import com.bratador.base.mod.WaringMod;

import java.util.ArrayList;

public class HomeDataBean {
    /**
     * Starts null and is the only field that toString leaves out.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }


    /**
     * These defaults keep each display string non-null before any setter runs; no setter checks
     * its argument, so passing null replaces the default with null.
     */
    private String updateTime = "  ------";
    private String scoreSprite = "-";
    private String scoreViscera = "-";
    private String scoreSport = "-";
    private String scoreSleep = "-";
    /**
     * Unlike the other score fields, scoreAll has no default and stays null until setScoreAll is
     * called.
     */
    private String scoreAll;
    /**
     * Held as a String with the default "0"; no code here parses it or checks that it is numeric.
     */
    private String healthReminderNum = "0";
    private String percentage = "";
    /**
     * Null until setList; getList returns the stored ArrayList itself, so edits made through it
     * change this bean's list.
     */
    private ArrayList<WaringMod.WaringBean> list;
    private String  btNow;
    private String  scoreEnvironment = "-";

    public String getBtNow() {
        return btNow;
    }

    public void setBtNow(String btNow) {
        this.btNow = btNow;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getScoreSprite() {
        return scoreSprite;
    }

    public void setScoreSprite(String scoreSprite) {
        this.scoreSprite = scoreSprite;
    }

    public String getScoreViscera() {
        return scoreViscera;
    }

    public void setScoreViscera(String scoreViscera) {
        this.scoreViscera = scoreViscera;
    }

    public String getScoreSport() {
        return scoreSport;
    }

    public void setScoreSport(String scoreSport) {
        this.scoreSport = scoreSport;
    }

    public String getScoreSleep() {
        return scoreSleep;
    }

    public void setScoreSleep(String scoreSleep) {
        this.scoreSleep = scoreSleep;
    }

    public String getScoreAll() {
        return scoreAll;
    }

    public void setScoreAll(String scoreAll) {
        this.scoreAll = scoreAll;
    }

    public String getHealthReminderNum() {
        return healthReminderNum;
    }

    public void setHealthReminderNum(String healthReminderNum) {
        this.healthReminderNum = healthReminderNum;
    }

    public String getScoreEnvironment() {
        return scoreEnvironment;
    }

    public void setScoreEnvironment(String scoreEnvironment) {
        this.scoreEnvironment = scoreEnvironment;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public ArrayList<WaringMod.WaringBean> getList() {
        return list;
    }

    public void setList(ArrayList<WaringMod.WaringBean> list) {
        this.list = list;
    }

    /**
     * Builds a debug string of every field except flag; list is printed through the ArrayList's
     * own toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return "HomeDataBean{" +
                "updateTime='" + updateTime + '\'' +
                ", scoreSprite='" + scoreSprite + '\'' +
                ", scoreViscera='" + scoreViscera + '\'' +
                ", scoreSport='" + scoreSport + '\'' +
                ", scoreSleep='" + scoreSleep + '\'' +
                ", scoreAll='" + scoreAll + '\'' +
                ", healthReminderNum='" + healthReminderNum + '\'' +
                ", percentage='" + percentage + '\'' +
                ", list=" + list +
                ", btNow='" + btNow + '\'' +
                ", scoreEnvironment='" + scoreEnvironment + '\'' +
                '}';
    }

    /**
     * Static nested record of three string fields, each null until its setter is called.
     */
    public static class ListBean {

        private String forecastId;
        private String type;
        private String level;

        public String getForecastId() {
            return forecastId;
        }

        public void setForecastId(String forecastId) {
            this.forecastId = forecastId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
