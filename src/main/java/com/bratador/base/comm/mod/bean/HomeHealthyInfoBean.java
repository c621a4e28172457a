package com.bratador.base.comm.mod.bean;

import java.util.List;

/**
 * 今日/明日生活建议：宜、忌和按时间点的建议。
 */
public class HomeHealthyInfoBean {
    private String suit;
    private String avoid;
    private List<LifeAdvisesBean> lifeAdvises;

    public String getSuit() {
        return suit;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public String getAvoid() {
        return avoid;
    }

    public void setAvoid(String avoid) {
        this.avoid = avoid;
    }

    public List<LifeAdvisesBean> getLifeAdvises() {
        return lifeAdvises;
    }

    public void setLifeAdvises(List<LifeAdvisesBean> lifeAdvises) {
        this.lifeAdvises = lifeAdvises;
    }

    public static class LifeAdvisesBean {
        private String timePoint;
        private String advise;
        private String link;

        public String getTimePoint() {
            return timePoint;
        }

        public void setTimePoint(String timePoint) {
            this.timePoint = timePoint;
        }

        public String getAdvise() {
            return advise;
        }

        public void setAdvise(String advise) {
            this.advise = advise;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
