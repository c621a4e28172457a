package com.bratador.base.util.old;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratador.base.application.MyApplication;

/**
 * 播放模式与字体等设置
 */
public class Preferences {
    private static final String PLAY_MODE = "play_mode";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static int getPlayMode() {
        return sp().getInt(PLAY_MODE, 0);
    }

    public static void savePlayMode(int mode) {
        sp().edit().putInt(PLAY_MODE, mode).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
