package com.bratador.device_holder.sync.base;

import android.app.Application;
import android.os.Looper;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.bluetooth.IBleService;
import com.lanrovio.ycbtsdk.YCBTClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static com.bratador.bluetooth.BleServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's place (the location stand-in's setting) gets its weather from the server, and the simulated watch (stubs/data/devices.json) shows it. */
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
    public void theMainScreenLocatesTheCityWhoseWeatherTheServerGivesTheWatch() throws Exception {
        // The server's clock at 11:00 on 2030-03-12: 深圳 (23..28) is at 27 and the moon at 上弦月 (the watch's 6).
        server.advanceClock(LocalDateTime.of(2030, 3, 12, 11, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                - System.currentTimeMillis());
        signInAs("13800138090"); // on the moved clock, so that the main screen's requests carry a live token
        System.setProperty("location.city", "深圳市");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳市", MyData.CITY);
        assertEquals("深圳市", UserSPHelper.get(app, "weathercity", "no"));

        AtomicReference<Boolean> connected = new AtomicReference<>();
        IBleService.getImpl().connectDevice("SHW100 EEFF", "C1:22:33:44:EE:FF", ok -> {
            connected.set(ok);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> connected.get() != null);
        assertTrue(connected.get());
        assertEquals(0, syncWeather());
        Map<String, Object> shown = new LinkedHashMap<>();
        String[] keys = {"tempLow", "tempHigh", "temp", "weatherType", "windDirection", "windPower", "city", "moonType"};
        Object[] values = {"23", "28", "27", 10, "东南风", "3级", "深圳市", 6};
        for (int i = 0; i < keys.length; i++) shown.put(keys[i], values[i]);
        for (int i = 0; i < 300 && !shown.equals(YCBTClient.shownWeather()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertEquals(shown, YCBTClient.shownWeather());
    }

    @Test
    public void aCityTheServerDoesNotKnowGetsNoWeather() throws Exception {
        signInAs("13800138091");
        System.setProperty("location.city", "拉萨市");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, syncWeather());
    }
}
