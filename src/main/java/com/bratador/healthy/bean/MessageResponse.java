package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;

/**
 * A page of the user's messages (/message/queryMessage).
 */
public class MessageResponse extends BaseComResponse {
    private MessageBean data;

    public MessageBean getData() {
        return data;
    }
}
