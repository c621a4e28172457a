package com.bratador.wxapi;

/**
 * WeChat API's answer to exchanging an auth code (sns/oauth2/access_token).
 */
public class WeiXinResponse {
    private String access_token;
    private String openid;

    public String getAccess_token() { return access_token; }

    public String getOpenid() { return openid; }
}
