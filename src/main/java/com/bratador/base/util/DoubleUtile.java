package com.bratador.base.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;

import com.bratador.base.application.MyApplication;
import com.bratador.base.util.old.FileHandlerUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DoubleUtile {
    private static long lastClickTime;

    /**
     * True when called again within one second of the last accepted call.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Rounded outline in the given color, for category tags.
     */
    public static GradientDrawable getDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setStroke(2, Color.parseColor(color));
        return drawable;
    }

    /**
     * Downloads url into the "zqh" folder, named by FileHandlerUtil.getFileName, and keeps the file's path as
     * AC_DEFAULT_MUSIC_URL, which the blood-pressure tests play.
     */
    public static void download(String url) {
        String dir = FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/";
        OkGo.<File>get(url).execute(new FileCallback(dir, FileHandlerUtil.getFileName(url)) {
            @Override
            public void onSuccess(Response<File> response) {
                ACache.get(MyApplication.getContext()).put("AC_DEFAULT_MUSIC_URL", response.body().getAbsolutePath());
            }
        });
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
