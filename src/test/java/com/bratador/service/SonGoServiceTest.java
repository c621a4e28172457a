package com.bratador.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.bratador.HostMedia;
import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MediaUtil;
import com.bratador.base.util.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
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
        assertTrue(StartApp.run(6) instanceof MainActivity);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started != null && !SonGoService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(SonGoService.class, started).create().startCommand(0, 1);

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

    /** The events reach the service on EventBus's background thread: waits for MediaUtil's player to get there. */
    private static void waitFor(Predicate<MediaPlayer> state) throws InterruptedException {
        for (int i = 0; i < 200 && !state.test(player()); i++) Thread.sleep(10);
        assertTrue(state.test(player()));
    }

    private static MediaPlayer player() {
        return ReflectionHelpers.getField(MediaUtil.getIntance(), "mediaPlayer");
    }
}
