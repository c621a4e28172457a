// Stands in for the Downloader library (com.download.library), which no registry serves: downloads a URL to a file
// with OkHttp on a background thread, reports start, progress, status and result on the main thread, and pauses,
// resumes (with a Range request) and cancels by URL. The notification indicator is kept as a setting and not drawn.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadImpl {
    static final int STATUS_PENDING = 1001, STATUS_RUNNING = 1002, STATUS_PAUSED = 1004, STATUS_SUCCESSFUL = 1005,
            STATUS_CANCELED = 1006, STATUS_ERROR = 1007;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)");
    private static DownloadImpl instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public static synchronized DownloadImpl getInstance(Context context) {
        if (instance == null) instance = new DownloadImpl();
        return instance;
    }

    public Task url(String url) {
        return new Task(url);
    }

    public void pause(String url) {
        Task t = tasks.get(url);
        if (t != null && t.status <= STATUS_RUNNING) t.status(STATUS_PAUSED);
    }

    public void resume(String url) {
        Task t = tasks.get(url);
        if (t != null && t.status == STATUS_PAUSED && t.thread == null) t.start();
    }

    public void cancel(String url) {
        Task t = tasks.remove(url);
        if (t == null) return;
        t.status(STATUS_CANCELED);
        if (t.thread == null && t.file != null) t.file.delete();
    }

    /** Whether the URL is queued, running or paused here. */
    public boolean exist(String url) {
        return tasks.containsKey(url);
    }

    public boolean isRunning(String url) {
        Task t = tasks.get(url);
        return t != null && t.status <= STATUS_RUNNING;
    }

    public boolean isPaused(String url) {
        Task t = tasks.get(url);
        return t != null && t.status == STATUS_PAUSED;
    }

    /** One download: set up by its chained setters, started by enqueue. */
    public class Task extends Extra {
        private File dir, file;
        private boolean indicator;
        private int icon;
        private DownloadListenerAdapter listener;
        private volatile int status;
        private volatile Thread thread;

        Task(String url) {
            super(url);
        }

        public Task setEnableIndicator(boolean enable) {
            indicator = enable;
            return this;
        }

        public Task setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        /** Downloads into dir, under the name the server gives or the URL ends with. */
        public Task targetDir(String dir) {
            this.dir = new File(dir);
            return this;
        }

        public Task target(File file) {
            this.file = file;
            return this;
        }

        public void enqueue(DownloadListenerAdapter listener) {
            this.listener = listener;
            tasks.put(url, this);
            status(STATUS_PENDING);
            start();
        }

        private void start() {
            executor.execute(this::run);
        }

        private void status(int s) {
            status = s;
            main.post(() -> listener.onDownloadStatusChanged(this, s));
        }

        private void run() {
            thread = Thread.currentThread();
            long start = System.currentTimeMillis();
            long have = file != null && file.isFile() && status == STATUS_PAUSED ? file.length() : 0;
            Request.Builder rq = new Request.Builder().url(url);
            if (have > 0) rq.header("Range", "bytes=" + have + "-");
            try (Response r = client.newCall(rq.build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " for " + url);
                boolean append = have > 0 && r.code() == 206;
                if (!append) have = 0;
                String disposition = r.header("Content-Disposition"), type = r.header("Content-Type");
                if (file == null) file = new File(dir, fileName(disposition));
                long length = r.body().contentLength() < 0 ? -1 : have + r.body().contentLength();
                String agent = r.request().header("User-Agent");
                main.post(() -> listener.onStart(url, agent, disposition, type, length, this));
                status(STATUS_RUNNING);
                file.getParentFile().mkdirs();
                long done = have, last = 0;
                try (InputStream in = r.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; status == STATUS_RUNNING && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - last >= 100 || done == length) {
                            last = now;
                            long d = done, used = now - start;
                            main.post(() -> listener.onProgress(url, d, length, used));
                        }
                    }
                }
                thread = null;
                if (status == STATUS_CANCELED) file.delete();
                if (status != STATUS_RUNNING) return;
                tasks.remove(url);
                status(STATUS_SUCCESSFUL);
                Uri uri = Uri.fromFile(file);
                main.post(() -> listener.onResult(null, uri, url, this));
            } catch (IOException | RuntimeException e) {
                thread = null;
                if (status == STATUS_PAUSED || status == STATUS_CANCELED) return;
                tasks.remove(url);
                status(STATUS_ERROR);
                Uri uri = file == null ? null : Uri.fromFile(file);
                main.post(() -> listener.onResult(e, uri, url, this));
            }
        }

        private String fileName(String disposition) {
            Matcher m = FILE_NAME.matcher(disposition == null ? "" : disposition);
            if (m.find()) return m.group(1);
            String path = Uri.parse(url).getLastPathSegment();
            return path == null || path.isEmpty() ? "download" : path;
        }
    }
}
