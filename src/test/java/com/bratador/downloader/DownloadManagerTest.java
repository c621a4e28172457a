package com.bratador.downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.bratador.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** DownloadManager fetches a URL into a file from the stand-in server and reports back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadManagerTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File dir = new File(context.getCacheDir(), "dl");

    static class Events implements IDownloadListener {
        final List<Thread> threads = new ArrayList<>();
        long length = -1, downloaded;
        Uri saved;
        Throwable failed;

        @Override
        public void onStart(String url, long contentLength) {
            threads.add(Thread.currentThread());
            length = contentLength;
        }

        @Override
        public void onProgress(String url, long downloaded, long length) {
            threads.add(Thread.currentThread());
            this.downloaded = downloaded;
        }

        @Override
        public void onSuccess(String url, Uri savePath) {
            threads.add(Thread.currentThread());
            saved = savePath;
        }

        @Override
        public void onFailed(String url, Throwable throwable) {
            threads.add(Thread.currentThread());
            failed = throwable;
        }
    }

    private DownloadConfig config(String url, String name) {
        DownloadConfig config = new DownloadConfig(url, dir.getPath());
        config.setFileName(name);
        return config;
    }

    @Test
    public void downloadsTheUrlIntoTheFileOnTheMainThread() throws Exception {
        byte[] body = new byte[200_000];
        new Random(1).nextBytes(body);
        String url = server.putFile("fw.bin", body);
        Events events = new Events();
        DownloadManager.getInstance().start(context, config(url, "firmware.bin"), events);

        Uri saved = await(() -> events.saved);
        assertEquals(new File(dir, "firmware.bin").getPath(), saved.getPath());
        assertArrayEquals(body, Files.readAllBytes(new File(saved.getPath()).toPath()));
        assertEquals(body.length, events.length);
        assertEquals(body.length, events.downloaded);
        for (Thread t : events.threads) assertEquals(Looper.getMainLooper().getThread(), t);
        assertEquals(DownloadState.SUCCESS.INSTANCE, DownloadManager.getInstance().getState(context, url));
    }

    @Test
    public void forceCoverReplacesTheOldFileAndNeedsAName() throws Exception {
        String url = server.putFile("new.apk", "new".getBytes());
        dir.mkdirs();
        Files.write(new File(dir, "app.apk").toPath(), "an older, longer file".getBytes());
        DownloadConfig config = config(url, "app.apk");
        config.setForceCover(true);
        Events events = new Events();
        DownloadManager.getInstance().start(context, config, events);
        await(() -> events.saved);
        assertEquals("new", new String(Files.readAllBytes(new File(dir, "app.apk").toPath())));

        DownloadConfig unnamed = config(url, null);
        unnamed.setForceCover(true);
        assertThrows(Throwable.class, () -> DownloadManager.getInstance().start(context, unnamed, new Events()));
    }

    @Test
    public void aFileMissingOnTheServerFails() {
        String url = server.baseUrl() + "/files/missing.bin";
        Events events = new Events();
        DownloadManager.getInstance().start(context, config(url, "missing.bin"), events);
        await(() -> events.failed);
        assertNull(events.saved);
        assertEquals(DownloadState.FAIL.INSTANCE, DownloadManager.getInstance().getState(context, url));
    }
}
