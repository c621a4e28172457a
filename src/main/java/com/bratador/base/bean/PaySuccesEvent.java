package com.bratador.base.bean;

/**
 * 支付结果事件：type 0 成功，1 失败。
 */
public class PaySuccesEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
