/*
 * Carries a count field and a list of ClockInfoBean reminder records. Each reminder holds separate
 * int fields for hour, minute, repeat, type, interval, switch and index, plus a name string. The
 * class does no range checks and does not tie the count to the list size. Unlike GuidanceResponse,
 * HardWareResponse and HeartvalResponse, it does not extend BaseComResponse, so these two fields
 * are all it holds.
 */
package com.bratador.base.bean;

import java.util.List;

public class ClockInfoResponse {
    /**
     * Separate from data.size(); nothing here keeps the two in step, and it reads 0 when never
     * set.
     */
    private int totalEventReminderInfoValue;
    /**
     * Null until set, not an empty list; toString then prints data=null.
     */
    private List<ClockInfoBean> data;

    public int getTotalEventReminderInfoValue() {
        return totalEventReminderInfoValue;
    }

    public void setTotalEventReminderInfoValue(int totalEventReminderInfoValue) {
        this.totalEventReminderInfoValue = totalEventReminderInfoValue;
    }

    public List<ClockInfoBean> getData() {
        return data;
    }

    public void setData(List<ClockInfoBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ClockInfoResponse{" +
                "totalEventReminderInfoValue=" + totalEventReminderInfoValue +
                ", data=" + data +
                '}';
    }

    /**
     * Flat reminder record whose int fields all default to 0, so an unset eventReminderSwitch
     * reads the same as a stored 0.
     */
    public static class ClockInfoBean {
        private int eventReminderMin;
        /**
         * Hour and minute are separate ints with no check on their ranges.
         */
        private int eventReminderHour;
        private int eventReminderRepeat;
        private int eventReminderType;
        private int eventReminderInterval;
        private int eventReminderSwitch;
        private String incidentName;
        private int eventReminderIndex;

        public int getEventReminderMin() {
            return eventReminderMin;
        }

        public void setEventReminderMin(int eventReminderMin) {
            this.eventReminderMin = eventReminderMin;
        }

        public int getEventReminderHour() {
            return eventReminderHour;
        }

        public void setEventReminderHour(int eventReminderHour) {
            this.eventReminderHour = eventReminderHour;
        }

        public int getEventReminderRepeat() {
            return eventReminderRepeat;
        }

        public void setEventReminderRepeat(int eventReminderRepeat) {
            this.eventReminderRepeat = eventReminderRepeat;
        }

        public int getEventReminderType() {
            return eventReminderType;
        }

        public void setEventReminderType(int eventReminderType) {
            this.eventReminderType = eventReminderType;
        }

        public int getEventReminderInterval() {
            return eventReminderInterval;
        }

        public void setEventReminderInterval(int eventReminderInterval) {
            this.eventReminderInterval = eventReminderInterval;
        }

        public int getEventReminderSwitch() {
            return eventReminderSwitch;
        }

        public void setEventReminderSwitch(int eventReminderSwitch) {
            this.eventReminderSwitch = eventReminderSwitch;
        }

        public String getIncidentName() {
            return incidentName;
        }

        public void setIncidentName(String incidentName) {
            this.incidentName = incidentName;
        }

        public int getEventReminderIndex() {
            return eventReminderIndex;
        }

        public void setEventReminderIndex(int eventReminderIndex) {
            this.eventReminderIndex = eventReminderIndex;
        }

        @Override
        public String toString() {
            // Prints all eight fields bare except incidentName, which is quoted, so a missing name
            // shows as incidentName='null'.
            return "ClockInfoBean{" +
                    "eventReminderMin=" + eventReminderMin +
                    ", eventReminderHour=" + eventReminderHour +
                    ", eventReminderRepeat=" + eventReminderRepeat +
                    ", eventReminderType=" + eventReminderType +
                    ", eventReminderInterval=" + eventReminderInterval +
                    ", eventReminderSwitch=" + eventReminderSwitch +
                    ", incidentName='" + incidentName + '\'' +
                    ", eventReminderIndex=" + eventReminderIndex +
                    '}';
        }
    }
}
