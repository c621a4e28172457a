package com.bratador.healthy.bean;

import java.util.List;

/**
 * The time slots of one day, morning and afternoon. A slot's type is "1" while it can be booked
 * and "0" once it is full.
 */
public class PeriodInfomationBean {

    private List<AmBean> am;
    private List<PmBean> pm;

    public List<AmBean> getAm() {
        return am;
    }

    public List<PmBean> getPm() {
        return pm;
    }

    public static class AmBean {
        private String startTime;
        private String endTime;
        private String type;
        private long planId;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getType() {
            return type;
        }

        public long getPlanId() {
            return planId;
        }
    }

    public static class PmBean extends AmBean {
    }
}
