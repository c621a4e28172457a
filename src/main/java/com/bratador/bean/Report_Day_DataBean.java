package com.bratador.bean;

/***
 * 日报（本人或亲友）：日期、环境、静息心率，以及精神、脏腑、睡眠、运动四项评估；每项为 "good" 或其他值，null 为无数据
 */
public class Report_Day_DataBean {
    private String sid;
    private String date;
    private String city;
    private String temp;
    private String weather;
    private String humidity;
    private String updateTime;
    private String restingRate;
    private SpiritEvaluatieBean spiritEvaluatie;
    private VisceraEvaluatieBean visceraEvaluatie;
    private SleepEvaluatieBean sleepEvaluatie;
    private SportEvaluatieBean sportEvaluatie;

    public String getSid() { return sid; }

    public String getDate() { return date; }

    public String getCity() { return city; }

    public String getTemp() { return temp; }

    public String getWeather() { return weather; }

    public String getHumidity() { return humidity; }

    public String getUpdateTime() { return updateTime; }

    public String getRestingRate() { return restingRate; }

    public SpiritEvaluatieBean getSpiritEvaluatie() { return spiritEvaluatie; }

    public VisceraEvaluatieBean getVisceraEvaluatie() { return visceraEvaluatie; }

    public SleepEvaluatieBean getSleepEvaluatie() { return sleepEvaluatie; }

    public SportEvaluatieBean getSportEvaluatie() { return sportEvaluatie; }

    public static class SpiritEvaluatieBean {
        private String sid;
        private String pressure;
        private String rhythm;
        private String tension;

        public String getSid() { return sid; }

        public String getPressure() { return pressure; }

        public String getRhythm() { return rhythm; }

        public String getTension() { return tension; }
    }

    public static class VisceraEvaluatieBean {
        private String sid;
        private String heart;
        private String liver;
        private String spleen;
        private String lungs;
        private String kidney;

        public String getSid() { return sid; }

        public String getHeart() { return heart; }

        public String getLiver() { return liver; }

        public String getSpleen() { return spleen; }

        public String getLungs() { return lungs; }

        public String getKidney() { return kidney; }
    }

    public static class SleepEvaluatieBean {
        private String sid;
        private String sleepQuality;

        public String getSid() { return sid; }

        public String getSleepQuality() { return sleepQuality; }
    }

    public static class SportEvaluatieBean {
        private String sid;
        private String exerciseDuration;
        private String exerciseIntensity;

        public String getSid() { return sid; }

        public String getExerciseDuration() { return exerciseDuration; }

        public String getExerciseIntensity() { return exerciseIntensity; }
    }
}
