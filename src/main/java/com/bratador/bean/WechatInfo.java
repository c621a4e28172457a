package com.bratador.bean;

/**
 * data of /user/wxLogin: login "0.0" (a WeChat user not yet bound to a phone) carries only wxInfo, to bind
 * with; otherwise token holds the session of the bound account.
 */
public class WechatInfo {
    private String login;
    private WxInfo wxInfo;
    private Token token;

    public String getLogin() { return login; }

    public WxInfo getWxInfo() { return wxInfo; }

    public Token getToken() { return token; }

    /** The WeChat user's identity. */
    public static class WxInfo {
        private String thOpenid;
        private String nickname;
        private String headimgurl;

        public String getThOpenid() { return thOpenid; }

        public String getNickname() { return nickname; }

        public String getHeadimgurl() { return headimgurl; }
    }

    public static class Token {
        private String accessToken;
        private String refreshToken;
        private int userId;
        private String nickname;

        public String getAccessToken() { return accessToken; }

        public String getRefreshToken() { return refreshToken; }

        public int getUserId() { return userId; }

        public String getNickname() { return nickname; }
    }
}
