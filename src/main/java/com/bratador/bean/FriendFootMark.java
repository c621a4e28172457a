package com.bratador.bean;

import java.util.List;

/***
 * 好友足迹（留言、语音、好友申请）列表
 */
public class FriendFootMark {
    private List<FriendMessageBean> friendMessage;

    public List<FriendMessageBean> getFriendMessage() { return friendMessage; }

    /**
     * contentType "1" text, "2" voice (content is a VoiceContentBean JSON), "3" friend request
     * (content "0" pending, "1" agreed, "2" refused). msgType "3" shows the praise icon.
     */
    public static class FriendMessageBean {
        private double msgId;
        private double sendUser;
        private String nickname;
        private String headPortrait;
        private String title;
        private String content;
        private String contentType;
        private String msgType;
        private String updateTime;
        private String time;
        private double ifNew;
        private double ifFriend;
        private double ifApplied;

        public double getMsgId() { return msgId; }

        public double getSendUser() { return sendUser; }

        public String getNickname() { return nickname; }

        public String getHeadPortrait() { return headPortrait; }

        public String getTitle() { return title; }

        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }

        public String getContentType() { return contentType; }

        public String getMsgType() { return msgType; }

        public String getUpdateTime() { return updateTime; }

        public String getTime() { return time; }

        public double getIfNew() { return ifNew; }

        public double getIfFriend() { return ifFriend; }

        public double getIfApplied() { return ifApplied; }
    }
}
