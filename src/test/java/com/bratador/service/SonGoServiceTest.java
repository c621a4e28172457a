package com.bratador.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.bratador.HostMedia;
import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.MediaUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.old.FileHandlerUtil;
import com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen starts the music service, whose events play, pause, resume and stop the measuring music through MediaUtil. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SonGoServiceTest extends ServerTest {

    @Test
    public void measuringMusicPlaysPausesResumesAndStops() throws Exception {
        HostMedia.install();
        signInAs("13700137201");
        startService();

        String music = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.test02;
        MyData.FLAGMUSICPLAY = true;
        MessageEvent play = new MessageEvent(800001);
        play.setStrdata(music);
        EventBus.getDefault().post(play);
        waitFor(p -> p != null && p.isPlaying());
        assertEquals(music, HostMedia.sources.get(0));

        EventBus.getDefault().post(new MessageEvent(800004));
        waitFor(p -> p != null && !p.isPlaying());
        EventBus.getDefault().post(new MessageEvent(800101));
        waitFor(p -> p != null && p.isPlaying());
        EventBus.getDefault().post(new MessageEvent(800003));
        waitFor(p -> p == null);
        assertTrue(!MyData.FLAGMUSICPLAY);
    }

    @Test
    public void theDefaultMusicFromTheServerIsKeptAndDownloadedIntoZqhOnce() throws Exception {
        signInAs("13700137202");
        startService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ACache ac = ACache.get(RuntimeEnvironment.getApplication());
        String url = await(() -> ac.getAsString("AC_DEFAULT_MUSIC"));
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        File file = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + FileHandlerUtil.getFileName(url));
        requestsDone();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        assertTrue(file.delete());
        startService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        requestsDone();
        assertFalse(file.exists());
        assertEquals(url, ac.getAsString("AC_DEFAULT_MUSIC"));
    }

    @Test
    public void theWatchTestPlaysTheBundledTrackUntilTheDefaultMusicIsDownloadedThenThatFile() throws Exception {
        HostMedia.install();
        String token = signInAs("13700137203");
        startService();
        assertEquals("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.test02,
                playInWatchTest(token));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        requestsDone();
        String url = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_DEFAULT_MUSIC");
        File file = new File(FileUtil.getFilesDir4CompatibleStorageDir() + "/zqh/" + FileHandlerUtil.getFileName(url));
        assertEquals(file.getAbsolutePath(), playInWatchTest(token));
        assertArrayEquals(Files.readAllBytes(file.toPath()), HostMedia.contents.get(HostMedia.contents.size() - 1));
    }

    /** Opens the watch's blood-pressure test as a message's jump does and taps its record: answers what MediaUtil plays. */
    private static String playInWatchTest(String token) throws InterruptedException {
        int played = HostMedia.sources.size();
        JumpUtil.JumpPosition("2", "sungo://measure", token);
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(EEBloodTwoWatchTestActivity.class, test).setup().get().findViewById(R.id.id_musicimg).performClick();
        waitFor(p -> p != null && p.isPlaying() && HostMedia.sources.size() > played);
        return HostMedia.sources.get(played);
    }

    /** Opens the main screen and starts the service that it asks for, as the system would. */
    private static void startService() {
        assertTrue(StartApp.run(6) instanceof MainActivity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !SonGoService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(SonGoService.class, started).create().startCommand(0, 1);
    }

    /** Waits until no request runs, then hands their answers, already posted, to the main looper: none may start another. */
    private static void requestsDone() {
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.runningCallsCount() + requests.queuedCallsCount());
    }

    /** The events reach the service on EventBus's background thread: waits for MediaUtil's player to get there. */
    private static void waitFor(Predicate<MediaPlayer> state) throws InterruptedException {
        for (int i = 0; i < 200 && !state.test(player()); i++) Thread.sleep(10);
        assertTrue(state.test(player()));
    }

    private static MediaPlayer player() {
        return ReflectionHelpers.getField(MediaUtil.getIntance(), "mediaPlayer");
    }
}
