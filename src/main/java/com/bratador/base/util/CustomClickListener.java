package com.bratador.base.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells a single click from a repeat: a click within a second of the last
 * accepted one goes to onFastClick, any other to onSingleClick.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            onFastClick();
            return;
        }
        lastClickTime = now;
        onSingleClick();
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
