package com.bratador.base.event;

/**
 * 消息事件：msg 为 "1" 显示红点，message 是事件编号。
 */
public class MsgEvent {
    private String msg;
    private int message;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
