// The log saver's manager, missing beside its LogObject and ExtractCall: each record becomes one line of the app
// log zqhlog/app/apptwo.txt on the shared storage, where UploadLog picks the app log up.
package com.zallerex.logsave;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogSaveManager {
    private static final LogSaveManager INSTANCE = new LogSaveManager();

    public static LogSaveManager getInstance() {
        return INSTANCE;
    }

    /** Appends the record: time;app version;phone model;watch;sungo id;message, then the watch's version. */
    public synchronized void record(Context context, String watchType, String watchVersion, String sungoId, String msg) {
        LogObject o = new LogObject();
        o.setCurTime(System.currentTimeMillis());
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        o.setAppVersion(version);
        o.setMobileType(Build.MODEL);
        o.setWatchType(watchType);
        o.setSungoId(sungoId);
        o.setMsg(msg);
        o.setWatchVersion(watchVersion);
        File dir = new File(Environment.getExternalStorageDirectory(), "zqhlog/app");
        if (!dir.exists() && !dir.mkdirs()) return;
        try (FileWriter w = new FileWriter(new File(dir, "apptwo.txt"), true)) {
            w.write(o.getCurTime() + o.getAppVersion() + o.getMobileType() + o.getWatchType() + o.getSungoId() + o.getMsg()
                    + ";" + o.getWatchVersion() + "\n");
        } catch (IOException ignored) {
            // a log that can't be written is dropped, as a log may be
        }
    }
}
