// Stands in for the log-saver library's LogSaveManager (not served; the package's LogObject and ExtractCall are in
// the tree): record() appends one line to the app's log file, the one that UploadLog uploads.
package com.zallerex.logsave;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogSaveManager {
    private static final LogSaveManager INSTANCE = new LogSaveManager();

    public static LogSaveManager getInstance() {
        return INSTANCE;
    }

    /** Appends "time;appVersion;phone model;watchType;sungoId;msg;watchVersion" to zqhlog/app/apptwo.txt. */
    public synchronized void record(Context context, String watchType, String watchVersion, String sungoId, String msg) {
        LogObject o = new LogObject();
        o.setCurTime(System.currentTimeMillis());
        try {
            o.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            o.setAppVersion("");
        }
        o.setMobileType(Build.MODEL);
        o.setWatchType(watchType);
        o.setSungoId(sungoId);
        o.setMsg(msg);
        o.setWatchVersion(watchVersion);
        File dir = new File(context.getExternalFilesDir(null), "zqhlog/app");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "apptwo.txt"), true)) {
            w.write(o.getCurTime() + o.getAppVersion() + o.getMobileType() + o.getWatchType() + o.getSungoId() + o.getMsg()
                    + ";" + o.getWatchVersion() + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
