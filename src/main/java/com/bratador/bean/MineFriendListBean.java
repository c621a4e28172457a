/*
 * Response body that adds a Data part to BaseComResponse. Data carries a list of FriendRelation
 * rows plus friendMessage and friend strings, and each row holds int and long ids, name fields and
 * a newData flag. toString nests down this tree: this class prints data, Data prints its list, and
 * the list prints each row through FriendRelation.toString.
 */
package com.bratador.bean;

import com.bratador.base.bean.BaseComResponse;

import java.util.List;

public class MineFriendListBean extends BaseComResponse {

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    @Override

    public String toString() {
        // Prints only data; any fields from BaseComResponse are not part of this text.
        return "MineFriendListBean{" +
                "data=" + data +
                '}';
    }

    public static class Data {

        /**
         * Null when unset, which toString prints as friendRelation=null; an empty list prints as
         * [].
         */
        private List<FriendRelation> friendRelation;
        private String friendMessage;
        private String friend;

        public void setFriendRelation(List<FriendRelation> friendRelation) {
            this.friendRelation = friendRelation;
        }

        public List<FriendRelation> getFriendRelation() {
            return friendRelation;
        }

        public void setFriendMessage(String friendMessage) {
            this.friendMessage = friendMessage;
        }

        public String getFriendMessage() {
            return friendMessage;
        }

        public void setFriend(String friend) {
            this.friend = friend;
        }

        public String getFriend() {
            return friend;
        }

        @Override

        public String toString() {
            return "Data{" +
                    "friendRelation=" + friendRelation +
                    ", friendMessage='" + friendMessage + '\'' +
                    ", friend='" + friend + '\'' +
                    '}';
        }
    }

    /**
     * Unlike the double ids in FriendsBean and FriendSettingBean, friendId here is an int and
     * sungoId is a long, so they print without a fraction.
     */
    public static class FriendRelation {

        private int friendId;//被关怀人用户id
        private String headPortrait;//被关怀人图像
        private String remarkName;//备注名称
        private String nickname;//昵称
        /**
         * Held as an int with no check, so values other than the two noted ones are stored as they
         * come.
         */
        private int newData;//最新数据标识：0x00无新数据，0x01有新数据
        private long sungoId;//关怀人账号

        public void setFriendId(int friendId) {
            this.friendId = friendId;
        }

        public int getFriendId() {
            return friendId;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNewData(int newData) {
            this.newData = newData;
        }

        public int getNewData() {
            return newData;
        }

        public void setSungoId(long sungoId) {
            this.sungoId = sungoId;
        }

        public long getSungoId() {
            return sungoId;
        }

        @Override

        public String toString() {
            // A row with only friendId set gives FriendRelation{friendId=7, headPortrait='null',
            // ...}: the string fields are quoted and the numbers are not.
            return "FriendRelation{" +
                    "friendId=" + friendId +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", remarkName='" + remarkName + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", newData=" + newData +
                    ", sungoId=" + sungoId +
                    '}';
        }
    }
}
