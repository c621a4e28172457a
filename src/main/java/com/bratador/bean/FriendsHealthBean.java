package com.bratador.bean;

/***
 * 亲友健康概况：日报、风险、周报、月报，以及各项是否有新内容（1 为有）
 */
public class FriendsHealthBean {
    private int newReport;
    private int newRisk;
    private int newWeekly;
    private int newMonthly;
    private int alsStatus;
    private DataReportBean dataReport;
    private DataRiskBean dataRisk;
    private DataWeeklyBean dataWeekly;
    private DataMonthlyBean dataMonthly;

    public int getNewReport() { return newReport; }

    public int getNewRisk() { return newRisk; }

    public int getNewWeekly() { return newWeekly; }

    public int getNewMonthly() { return newMonthly; }

    public int getAlsStatus() { return alsStatus; }

    public DataReportBean getDataReport() { return dataReport; }

    public DataRiskBean getDataRisk() { return dataRisk; }

    public DataWeeklyBean getDataWeekly() { return dataWeekly; }

    public DataMonthlyBean getDataMonthly() { return dataMonthly; }

    /**
     * Each part reads "良好" or "欠佳".
     */
    public static class DataReportBean {
        private String sprite;
        private String viscera;
        private String sleep;
        private String sport;
        private String score;
        private String date;
        private String time;

        public String getSprite() { return sprite; }

        public String getViscera() { return viscera; }

        public String getSleep() { return sleep; }

        public String getSport() { return sport; }

        public String getScore() { return score; }

        public String getDate() { return date; }

        public String getTime() { return time; }
    }

    public static class DataRiskBean {
        private String riskId;
        private String date;
        private String time;

        public String getRiskId() { return riskId; }

        public String getDate() { return date; }

        public String getTime() { return time; }
    }

    public static class DataWeeklyBean {
        private String sid;
        private String week;
        private String start;
        private String end;

        public String getSid() { return sid; }

        public String getWeek() { return week; }

        public String getStart() { return start; }

        public String getEnd() { return end; }
    }

    public static class DataMonthlyBean {
        private String sid;
        private String month;

        public String getSid() { return sid; }

        public String getMonth() { return month; }
    }
}
