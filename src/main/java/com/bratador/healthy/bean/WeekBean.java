package com.bratador.healthy.bean;

import java.util.List;

/**
 * The answer of /data/home/getWeekly: the user's weekly reports, newest first; the list is null until set.
 */
public class WeekBean {
    List<WeeklyVO> weekly;

    public List<WeeklyVO> getWeekly() {
        return weekly;
    }

    /**
     * One weekly report: its id, title, subtitle, and the picture and title that a share of it shows.
     */
    public static class WeeklyVO {
        long weeklyId;
        String title;
        String subTitle;
        String sharePic;
        String shareTitle;

        public long getWeeklyId() {
            return weeklyId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }
    }
}
