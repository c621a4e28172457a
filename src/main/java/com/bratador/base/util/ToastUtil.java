package com.bratador.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bratador.base.application.MyApplication;

/**
 * Short toasts with the app context; calls from other threads are posted to the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showText(final CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> showText(text));
            return;
        }
        Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(int resId) {
        showText(MyApplication.getContext().getString(resId));
    }
}
