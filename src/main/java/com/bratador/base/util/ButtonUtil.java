package com.bratador.base.util;

import android.os.SystemClock;

/**
 * 防止按钮连续点击
 */
public class ButtonUtil {
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, 1000);
    }

    /**
     * True when the same button id is clicked again within diff ms of the last accepted click.
     */
    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long now = SystemClock.elapsedRealtime();
        if (lastButtonId == buttonId && lastClickTime != 0 && now - lastClickTime < diff) {
            return true;
        }
        lastClickTime = now;
        lastButtonId = buttonId;
        return false;
    }
}
