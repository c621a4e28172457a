package com.bratador.equity.bean;

import java.util.List;

//积分任务列表：新手、日常、每周任务
public class PointsMission {
    private List<NewbieTaskBean> newbieTask;
    private List<DailyTaskBean> dailyTask;
    private List<WeeklyTaskBean> weeklyTask;

    public List<NewbieTaskBean> getNewbieTask() { return newbieTask; }

    public List<DailyTaskBean> getDailyTask() { return dailyTask; }

    public List<WeeklyTaskBean> getWeeklyTask() { return weeklyTask; }

    /**
     * One task; link may be null. The daily and weekly tasks carry the same fields.
     */
    public static class NewbieTaskBean {
        private String title;
        private String link;
        private int points;
        private int missionStatus;
        private int pointsId;

        public String getTitle() { return title; }

        public String getLink() { return link; }

        public int getPoints() { return points; }

        public int getMissionStatus() { return missionStatus; }

        public int getPointsId() { return pointsId; }
    }

    public static class DailyTaskBean extends NewbieTaskBean {
    }

    public static class WeeklyTaskBean extends NewbieTaskBean {
    }
}
