/*
 * Holds a list of ActivityInfoBean records, each a flat set of getters and setters with no checks,
 * plus toString methods that print every field for logging. Nothing here parses or converts: times
 * stay as strings, and unset fields stay null, 0 or 0.0. The outer toString prints the list
 * through each item's own toString, so one call dumps the whole structure.
 */
package com.bratador.base.bean;

import java.util.List;

//Banner接口返回bean
public class BannerDataBean {
    /**
     * Null until set, not an empty list; toString then prints activityInfo=null, and callers that
     * iterate need their own null check.
     */
    private List<ActivityInfoBean> activityInfo;

    public List<ActivityInfoBean> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<ActivityInfoBean> activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public String toString() {
        // The list's toString wraps items in brackets, e.g.
        // BannerDataBean{activityInfo=[ActivityInfoBean{adId=5, ...}]}.
        return "BannerDataBean{" +
                "activityInfo=" + activityInfo +
                '}';
    }

    /**
     * One entry of the list; adId is the only int, four numeric fields are double, and the rest
     * are strings.
     */
    public static class ActivityInfoBean {
        private int adId;
        private String listPic;
        private String activePicture;
        /**
         * startTime, addTime and endTime are kept as raw text; no format is checked or parsed
         * here.
         */
        private String startTime;
        private String addTime;
        private String endTime;
        private String type;
        private String jumpPosition;
        private String org;
        private String classifyActivityId;
        private String show;
        private String label;
        /**
         * maxShowNum, picType, pushType and newFlag are doubles, so a whole value such as 2 reads
         * back and prints as 2.0.
         */
        private double maxShowNum;
        private String orientationType;
        private double picType;
        private double pushType;
        private double newFlag;

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public String getListPic() {
            return listPic;
        }

        public void setListPic(String listPic) {
            this.listPic = listPic;
        }

        public String getActivePicture() {
            return activePicture;
        }

        public void setActivePicture(String activePicture) {
            this.activePicture = activePicture;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getJumpPosition() {
            return jumpPosition;
        }

        public void setJumpPosition(String jumpPosition) {
            this.jumpPosition = jumpPosition;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getClassifyActivityId() {
            return classifyActivityId;
        }

        public void setClassifyActivityId(String classifyActivityId) {
            this.classifyActivityId = classifyActivityId;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public double getMaxShowNum() {
            return maxShowNum;
        }

        public void setMaxShowNum(double maxShowNum) {
            this.maxShowNum = maxShowNum;
        }

        public String getOrientationType() {
            return orientationType;
        }

        public void setOrientationType(String orientationType) {
            this.orientationType = orientationType;
        }

        public double getPicType() {
            return picType;
        }

        public void setPicType(double picType) {
            this.picType = picType;
        }

        public double getPushType() {
            return pushType;
        }

        public void setPushType(double pushType) {
            this.pushType = pushType;
        }

        public double getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(double newFlag) {
            this.newFlag = newFlag;
        }

        @Override
        public String toString() {
            // Strings are printed in single quotes and numbers bare, so a null listPic shows as
            // listPic='null' while an unset picType shows as picType=0.0.
            return "ActivityInfoBean{" +
                    "adId=" + adId +
                    ", listPic='" + listPic + '\'' +
                    ", activePicture='" + activePicture + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", addTime='" + addTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", type='" + type + '\'' +
                    ", jumpPosition='" + jumpPosition + '\'' +
                    ", org='" + org + '\'' +
                    ", classifyActivityId='" + classifyActivityId + '\'' +
                    ", show='" + show + '\'' +
                    ", label='" + label + '\'' +
                    ", maxShowNum=" + maxShowNum +
                    ", orientationType='" + orientationType + '\'' +
                    ", picType=" + picType +
                    ", pushType=" + pushType +
                    ", newFlag=" + newFlag +
                    '}';
        }
    }
}
