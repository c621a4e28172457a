package com.bratador.bean;

import com.bratador.base.bean.BaseComResponse;

/**
 * Answer of /user/weChatBinding (and of /user/selectWechatState): the bound WeChat user, if any; code
 * 10060064 means the WeChat account is bound to another account.
 */
public class WxBingResponse extends BaseComResponse {
    private WechatInfo.WxInfo wxInfo;

    public WechatInfo.WxInfo getWxInfo() { return wxInfo; }
}
