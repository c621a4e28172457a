// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// connects to the simulated watch (com.lanrovio.ycbtsdk.YCBTClient's, by its mac), reads the image file and
// reports its transfer percent by percent, and then the watch runs it: when the image's first line reads "version X.YZ", the watch
// reports that version from then on. Callbacks come on the main thread.
package com.realsil.sdk.dfu.utils;

import android.os.Handler;
import android.os.Looper;

import com.lanrovio.ycbtsdk.YCBTClient;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DfuAdapter extends BaseDfuAdapter {
    private static final Pattern VERSION = Pattern.compile("^version (\\S+)\\r?\\n");
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile DfuHelperCallback callback;
    private HashMap<String, Object> watch;
    private volatile Thread sending;

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
        post(c -> c.onStateChanged(STATE_INIT_OK));
    }

    /** Prepared when a watch of that mac is in reach, else a connection error. */
    public void connectDevice(String address) {
        watch = address == null ? null : YCBTClient.inReach(address);
        if (watch != null) {
            post(c -> c.onStateChanged(STATE_PREPARED));
        } else {
            post(c -> c.onError(ERROR_CONNECTION, 1));
        }
    }

    /** Starts sending the image at the config's file path; false when no watch is prepared or the file is unreadable. */
    public boolean startOtaProcedure(DfuConfig config) {
        byte[] image;
        try {
            image = Files.readAllBytes(Paths.get(String.valueOf(config.getFilePath())));
        } catch (IOException e) {
            post(c -> c.onError(ERROR_OTA, 2));
            return false;
        }
        HashMap<String, Object> target = watch;
        if (target == null || image.length == 0 || sending != null) return false;
        sending = new Thread(() -> send(target, image), "dfu");
        sending.start();
        return true;
    }

    private void send(HashMap<String, Object> target, byte[] image) {
        post(c -> c.onProcessStateChanged(PROGRESS_IMAGE_SENDING, new Throughput()));
        for (int percent = 1; percent <= 100; percent++) {
            if (sending != Thread.currentThread()) return;
            int p = percent;
            post(c -> c.onProgressChanged(new DfuProgressInfo(p)));
        }
        Matcher m = VERSION.matcher(new String(image, 0, Math.min(image.length, 64), StandardCharsets.ISO_8859_1));
        if (m.find()) {
            synchronized (YCBTClient.class) {
                target.put("deviceVersion", m.group(1));
            }
        }
        sending = null;
        post(c -> c.onProcessStateChanged(PROGRESS_IMAGE_ACTIVE_SUCCESS, new Throughput()));
    }

    public void abort() {
        sending = null;
    }

    public void close() {
        sending = null;
        callback = null;
        watch = null;
    }

    private interface Call {
        void on(DfuHelperCallback c);
    }

    private void post(Call call) {
        main.post(() -> {
            DfuHelperCallback c = callback;
            if (c != null) call.on(c);
        });
    }
}
