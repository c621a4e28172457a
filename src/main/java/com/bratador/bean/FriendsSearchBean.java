package com.bratador.bean;

import java.util.List;

/***
 * 按手机号搜索到的用户
 */
public class FriendsSearchBean {
    private List<FriendBean> friend;

    public List<FriendBean> getFriend() { return friend; }

    /**
     * ifFriend and ifApplied are "1" when already a friend / already applied.
     */
    public static class FriendBean {
        private int userId;
        private String nickname;
        private String headPortrait;
        private String sungoId;
        private String ifFriend;
        private String ifApplied;

        public int getUserId() { return userId; }

        public String getNickname() { return nickname; }

        public String getHeadPortrait() { return headPortrait; }

        public String getSungoId() { return sungoId; }

        public String getIfFriend() { return ifFriend; }

        public String getIfApplied() { return ifApplied; }
    }
}
