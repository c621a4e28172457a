/*
 * Holds a list of FriendRelationBean entries, each with a nickname, a head portrait, a remark
 * name, a numeric friendId and newData, plus a selection flag.
 */
package com.bratador.bean;

import java.util.List;

/***
 * 好友列表
 */
public class FriendsBean {

    /**
     * Null until setFriendRelation runs; the list is stored and returned as the same reference, so
     * changes made through the getter show up here.
     */
    private List<FriendRelationBean> friendRelation;

    public List<FriendRelationBean> getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(List<FriendRelationBean> friendRelation) {
        this.friendRelation = friendRelation;
    }

    public static class FriendRelationBean {

        private String headPortrait;
        private String nickname;
        /**
         * A double like the ids in FriendSettingBean, so 12 reads back as 12.0.
         */
        private double friendId;
        private String remarkName;
        private double newData = 0;

        /**
         * Public and also reachable through isIsselect and setIsselect, so it can be changed
         * either way; it starts false for each new entry.
         */
        public boolean isselect = false;


        public boolean isIsselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public double getFriendId() {
            return friendId;
        }

        public void setFriendId(double friendId) {
            this.friendId = friendId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public double getNewData() {
            return newData;
        }

        public void setNewData(double newData) {
            this.newData = newData;
        }
    }
}
