package com.zallerex.logsave;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the log saver's LogSaveManager (only its LogObject and ExtractCall are in the tree):
 * each record becomes one line of the day's log file under the app's files/log folder, its fields
 * joined as LogObject keeps them.
 */
public class LogSaveManager {
    private static final LogSaveManager INSTANCE = new LogSaveManager();

    public static LogSaveManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(Context context, String watchType, String watchVersion, String sungoId, String msg) {
        LogObject log = new LogObject();
        log.setCurTime(System.currentTimeMillis());
        log.setAppVersion(appVersion(context));
        log.setMobileType(Build.MODEL);
        log.setWatchType(watchType);
        log.setWatchVersion(watchVersion);
        log.setSungoId(sungoId);
        log.setMsg(msg);
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(log.getCurTime()));
        try (FileWriter out = new FileWriter(new File(dir, day + ".txt"), true)) {
            out.write(log.getCurTime() + log.getAppVersion() + log.getMobileType() + log.getWatchType()
                    + ";" + log.getWatchVersion() + log.getSungoId() + log.getMsg() + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
