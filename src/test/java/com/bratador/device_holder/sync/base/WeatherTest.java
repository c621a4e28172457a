package com.bratador.device_holder.sync.base;

import android.app.Application;
import android.os.Looper;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.bluetooth.UserSPHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The phone's place (the location stand-in's setting) gets its weather from the server for the watch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noPlace() {
        System.clearProperty("location.city");
    }

    /** Runs the weather task and returns the code it finishes with. */
    private static int syncWeather() throws InterruptedException {
        AtomicInteger code = new AtomicInteger(-1);
        new SyncWeather2Watch().executeTask(c -> {
            code.set(c);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 500 && code.get() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return code.get();
    }

    @Test
    public void theMainScreenLocatesTheCityWhoseWeatherTheServerGives() throws Exception {
        System.setProperty("location.city", "深圳市");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", MyData.CITY);
        assertEquals("深圳市", UserSPHelper.get(app, "weathercity", "no"));
        assertEquals(0, syncWeather());
    }

    @Test
    public void aCityTheServerDoesNotKnowGetsNoWeather() throws Exception {
        System.setProperty("location.city", "拉萨市");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, syncWeather());
    }
}
