package com.bratador.wxapi;

/**
 * WeChat API's answer with the user's identity (sns/userinfo), posted on the EventBus.
 */
public class WeiXinUserResponse {
    String openid;
    String nickname;
    String headimgurl;
}
