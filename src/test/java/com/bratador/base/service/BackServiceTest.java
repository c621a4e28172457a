package com.bratador.base.service;

import android.os.Looper;

import com.bratador.ServerTest;
import com.bratador.base.application.MyApplication;
import com.bratador.base.db.DaoSession;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.XinLvModel;
import com.bratador.base.db.util.GreenDaoManager;
import com.bratador.stubserver.UploadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.TimeZone;

import static com.bratador.bluetooth.BleServiceTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The band's BackService: the band's steps, sleep and heart rate into the local database and up to the server. */
@RunWith(RobolectricTestRunner.class)
public class BackServiceTest extends ServerTest {
    public static final String MAC = "C1:00:00:00:00:02";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TimeZone zone;

    @Before
    public void band() throws Exception {
        zone = bandAndEmptyDatabase(tmp);
    }

    @After
    public void restore() {
        forget(zone);
    }

    /** A band with two step samples, a night of two sleep segments and two heart-rate readings; an empty local database. */
    public static TimeZone bandAndEmptyDatabase(TemporaryFolder tmp) throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"band\", \"name\": \"Sungo2 0002\", \"mac\": \"" + MAC + "\", \"rssi\": -61,"
                + " \"stepDays\": [{\"year\": 2024, \"month\": 6, \"day\": 1, \"step\": 3200, \"walkTime\": 41}],"
                + " \"steps\": [{\"utc\": 1717200000000, \"stepCount\": 1200, \"distance\": 860, \"calory\": 45},"
                + " {\"utc\": 1717203600000, \"stepCount\": 2000, \"distance\": 1440, \"calory\": 70}],"
                + " \"sleep\": [{\"type\": 1, \"startTime\": 1717171200000, \"endTime\": 1717196400000, \"items\": ["
                + " {\"state\": 2, \"startTime\": 1717171200000, \"endTime\": 1717176600000},"
                + " {\"state\": 1, \"startTime\": 1717176600000, \"endTime\": 1717196400000}]}],"
                + " \"heart\": [{\"currentTimeMillis\": 1717200000000, \"rate\": 71}, {\"currentTimeMillis\": 1717200600000, \"rate\": 76}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getXinLvModelDao().deleteAll();
        db.getStepModelDao().deleteAll();
        db.getShuiMianModelDao().deleteAll();
        return zone;
    }

    public static void forget(TimeZone zone) {
        MyApplication.mBlePresenter.disconnect();
        System.clearProperty("stub.data.devices");
        TimeZone.setDefault(zone);
    }

    private static ServiceController<BackService> connectAndStartService() throws Exception {
        MyApplication.mBlePresenter.connect(MAC, error -> { });
        await(() -> MyApplication.mBlePresenter.isConnected());
        return Robolectric.buildService(BackService.class).create().startCommand(0, 1);
    }

    /** Each local record as "sign fields", steps, then sleep, then heart rate. */
    public static List<String> local() {
        DaoSession db = GreenDaoManager.getInstance().getSession();
        // the rows as the database holds them: the uploads mark their rows sent with plain SQL, past the DAOs' cached entities
        db.getStepModelDao().detachAll();
        db.getShuiMianModelDao().detachAll();
        db.getXinLvModelDao().detachAll();
        List<String> out = new ArrayList<>();
        for (StepModel m : db.getStepModelDao().loadAll())
            out.add(m.getSign() + " " + m.getDateDetail() + " " + m.getDateCount() + " " + m.getStepCount());
        for (ShuiMianModel m : db.getShuiMianModelDao().loadAll())
            out.add(m.getSign() + " " + m.getSelectDate() + " " + m.getOldBeginTime() + " " + m.getState());
        for (XinLvModel m : db.getXinLvModelDao().loadAll())
            out.add(m.getSign() + " " + m.getDateDetail() + " " + m.getDateCount() + " " + m.getRate());
        return out;
    }

    /** Runs the main looper until the local records are all there and all marked (up to 30 s: the uploads run on OkHttp's threads). */
    public static void awaitLocal(int count, String sign) throws InterruptedException {
        for (int i = 0; i < 1000 && !(local().size() == count && local().stream().allMatch(s -> s.startsWith(sign))); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(local().toString(), local().size() == count && local().stream().allMatch(s -> s.startsWith(sign)));
    }

    /** Lets the main looper and the server run on for 3 seconds, so that answers in flight arrive. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    public static List<String> held(String phone, String type, String... names) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : server.area(UploadApi.class).records(phone, type)) {
            StringBuilder b = new StringBuilder();
            for (String n : names) b.append(b.length() == 0 ? "" : " ").append(r.get(n));
            out.add(b.toString());
        }
        return out;
    }

    @Test
    public void anUploadRefusedForAnExpiredTokenLeavesTheRecordsUnsentInTheLocalDatabase() throws Exception {
        String phone = "13900140002";
        signInAs(phone);
        server.advanceClock(400L * 24 * 3600 * 1000);
        try {
            ServiceController<BackService> service = connectAndStartService();
            awaitLocal(6, "0 ");
            settle();
            awaitLocal(6, "0 ");
            assertTrue(held(phone, "steps", "time").isEmpty());
            assertTrue(held(phone, "sleep", "time").isEmpty());
            assertTrue(held(phone, "heartRate", "time").isEmpty());
            service.destroy();
        } finally {
            server.advanceClock(-400L * 24 * 3600 * 1000);
        }
    }
}
