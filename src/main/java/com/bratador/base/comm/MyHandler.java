/*
 * Handler subclass whose message handling passes each message straight on to the base Handler
 * behaviour.
 */
package com.bratador.base.comm;

import android.os.Handler;
import android.os.Message;

public class MyHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        super.handleMessage(msg);
    }
}
