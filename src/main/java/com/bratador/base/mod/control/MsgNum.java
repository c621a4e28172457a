package com.bratador.base.mod.control;

import android.os.Message;

/**
 * Handler and event message codes.
 */
public class MsgNum {
    /**
     * 明日日程已获取
     */
    public static final int UPDATE_TOMORROW = 8000899;

    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }
}
