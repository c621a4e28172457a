/*
 * Pairs two parts. FriendRelationBean holds ids, a remark name, a creation time and numeric
 * notification and new-item fields, and ResultMapBean holds a nickname and a head portrait string.
 * Both parts start null and stay null until their setters run, so callers must check them. Every
 * member is a plain accessor with no checks.
 */
package com.bratador.bean;

/***
 * 好友设置
 */
public class FriendSettingBean {

    /**
     * A single relation object, unlike FriendsBean, which holds a list of a different
     * FriendRelationBean with fewer fields.
     */
    private FriendRelationBean friendRelation;
    private ResultMapBean resultMap;

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public void setResultMap(ResultMapBean resultMap) {
        this.resultMap = resultMap;
    }

    public FriendRelationBean getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(FriendRelationBean friendRelation) {
        this.friendRelation = friendRelation;
    }

    /**
     * Every numeric member is a double, so whole values read back with a fraction part: an id set
     * as 12 returns 12.0 and prints as "12.0", and comparing it with an int or long id needs a
     * conversion.
     */
    public static class FriendRelationBean {

        private double userId;
        private double friendId;
        private String remarkName;
        /**
         * createTime is kept as text, with no parsing or format check.
         */
        private String createTime;
        /**
         * The notify and new fields are numbers with no range enforced here, and any that are
         * unset read 0.0.
         */
        private double notifyNodata;
        /**风险关怀*/
        private double notifyRisk;
        /**周报*/
        private double notifyWeekly;
        /**月报*/
        private double notifyMonthly;
        /**体征关怀*/
        private double newData;
        /**最新周报*/
        private double newReport;
        /**
         * newRisk has no note of its own; like its neighbours it is a double that reads 0.0 until
         * set.
         */
        private double newRisk;
        /**新闻周报*/
        private double newWeekly;
        /**新闻月报*/
        private double newMonthly;

        public double getUserId() {
            return userId;
        }

        public void setUserId(double userId) {
            this.userId = userId;
        }

        public double getFriendId() {
            return friendId;
        }

        public void setFriendId(double friendId) {
            this.friendId = friendId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public double getNotifyNodata() {
            return notifyNodata;
        }

        public void setNotifyNodata(double notifyNodata) {
            this.notifyNodata = notifyNodata;
        }

        public double getNotifyRisk() {
            return notifyRisk;
        }

        public void setNotifyRisk(double notifyRisk) {
            this.notifyRisk = notifyRisk;
        }

        public double getNotifyWeekly() {
            return notifyWeekly;
        }

        public void setNotifyWeekly(double notifyWeekly) {
            this.notifyWeekly = notifyWeekly;
        }

        public double getNotifyMonthly() {
            return notifyMonthly;
        }

        public void setNotifyMonthly(double notifyMonthly) {
            this.notifyMonthly = notifyMonthly;
        }

        public double getNewData() {
            return newData;
        }

        public void setNewData(double newData) {
            this.newData = newData;
        }

        public double getNewReport() {
            return newReport;
        }

        public void setNewReport(double newReport) {
            this.newReport = newReport;
        }

        public double getNewRisk() {
            return newRisk;
        }

        public void setNewRisk(double newRisk) {
            this.newRisk = newRisk;
        }

        public double getNewWeekly() {
            return newWeekly;
        }

        public void setNewWeekly(double newWeekly) {
            this.newWeekly = newWeekly;
        }

        public double getNewMonthly() {
            return newMonthly;
        }

        public void setNewMonthly(double newMonthly) {
            this.newMonthly = newMonthly;
        }
    }

    /**
     * Second part of the pair; both strings are stored as given and read null when unset.
     */
    public static class ResultMapBean {

        private String nickname;
        private String headPortrait;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }
    }
}
