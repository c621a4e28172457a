/*
 * Holds a list of friend relation records, each a mutable record of two int ids, three strings and
 * an int behind getter and setter pairs that store and return values unchanged, with no checks or
 * derived values.
 */
package com.bratador.healthy.bean;

import java.util.List;

public class FriendsBean {

    /**
     * Null until setFriendRelation is called; getFriendRelation returns the same list object that
     * was set, so changes made through either side show in both.
     */
    private List<FriendRelationBean> friendRelation;

    public List<FriendRelationBean> getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(List<FriendRelationBean> friendRelation) {
        this.friendRelation = friendRelation;
    }

    /**
     * Static nested type, so instances can be built without an enclosing FriendsBean.
     */
    public static class FriendRelationBean {

        private int friendId;

        public int getSungoId() {
            return sungoId;
        }

        public void setSungoId(int sungoId) {
            this.sungoId = sungoId;
        }

        private int sungoId;
        private String headPortrait;
        private String remarkName;
        private String nickname;
        /**
         * Int fields read 0 and string fields read null until their setters run, so a getter
         * cannot tell an unset int from one set to 0.
         */
        private int newData;

        public int getFriendId() {
            return friendId;
        }

        public void setFriendId(int friendId) {
            this.friendId = friendId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNewData() {
            return newData;
        }

        public void setNewData(int newData) {
            this.newData = newData;
        }
    }
}
