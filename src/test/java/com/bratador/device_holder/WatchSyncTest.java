package com.bratador.device_holder;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.bratador.ServerTest;
import com.bratador.base.db.DaoSession;
import com.bratador.base.db.util.GreenDaoManager;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.sync.BleSyncService;
import com.bratador.stubserver.UploadApi;
import com.google.gson.JsonObject;
import com.lanrovio.ycbtsdk.YCBTClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch sync as the program starts it (IDeviceService.startSync, as the Home tab does) on a bound, connected
 * simulated 4th-generation watch whose data file the test writes: what the watch holds goes to the server and off the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest extends ServerTest {
    /** 2024-06-01 00:00 UTC; the ECG/PPG recordings are stamped in the watch's seconds since 2000. */
    private static final long T = 1717200000000L, S = T / 1000 - 946684800;
    private static final int[] TYPES = {1282, 1284, 1286, 1289, 1306, 1308, 1310, 1312, 1325};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> progress = new ArrayList<>();
    private String name, mac;

    /** An empty local database, and the system binding BleSyncService when the program asks. */
    @Before
    public void emptyDatabaseAndService() {
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getXinLvModelDao().deleteAll();
        db.getStepModelDao().deleteAll();
        db.getShuiMianModelDao().deleteAll();
        db.getTmpModelDao().deleteAll();
        db.getBloodModelDao().deleteAll();
        db.getHumidityModelDao().deleteAll();
        db.getEnvironmentModelDao().deleteAll();

        BleSyncService service = Robolectric.setupService(BleSyncService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleSyncService.class), service.onBind(null));
        IDeviceService.getImpl().setSyncProgressListener((type, value) -> {
            progress.add(value);
            return Unit.INSTANCE;
        });
    }

    /** The data file: one watch with this history and these ECG/PPG recordings. */
    private void watch(String name, String mac, String history, String ecg, String ppg) throws Exception {
        this.name = name;
        this.mac = mac;
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"watch\", \"name\": \"" + name + "\", \"mac\": \"" + mac + "\", \"rssi\": -60,"
                + " \"nowStep\": 6520, \"SleepTotalTime\": 412, \"history\": {" + history + "}, \"ecg\": [" + ecg + "], \"ppg\": [" + ppg + "]}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
    }

    /** The 4th-generation watch with history of every type and a paired and a PPG-only recording. */
    private void fourthWatch() throws Exception {
        String rec = "{\"collectBlockNum\": 1, \"collectSN\": 1, \"collectTotalLen\": 4, \"data\": [1, 2, 3, 4], \"collectType\": ";
        watch("SHW100 0004", "C1:00:00:00:00:04",
                "\"1282\": [{\"sportStartTime\": " + T + ", \"sportEndTime\": " + (T + 1800000) + ", \"sportStep\": 2100, \"sportDistance\": 1500, \"sportCalorie\": 90}],"
                + "\"1284\": [{\"startTime\": " + (T - 28800000) + ", \"endTime\": " + (T - 3600000) + ", \"sleepData\": ["
                + "{\"sleepType\": 241, \"sleepStartTime\": " + (T - 28800000) + ", \"sleepLen\": 5400},"
                + "{\"sleepType\": 242, \"sleepStartTime\": " + (T - 23400000) + ", \"sleepLen\": 19800}]}],"
                + "\"1286\": [{\"heartStartTime\": " + T + ", \"heartValue\": 72}, {\"heartStartTime\": " + (T + 600000) + ", \"heartValue\": 78}],"
                + "\"1306\": [{\"startTime\": " + T + ", \"type\": 0, \"value\": 97}],"
                + "\"1308\": [{\"startTime\": " + T + ", \"type\": 0, \"tempValue\": 25.5, \"humidValue\": 48.0}],"
                + "\"1310\": [{\"startTime\": " + T + ", \"tempValue\": 36.6}],"
                + "\"1312\": [{\"startTime\": " + T + ", \"type\": 0, \"value\": 320}],"
                + "\"1325\": [{\"startTime\": " + (T + 3600000) + ", \"endTime\": " + (T + 5400000) + "}]",
                rec + "0, \"collectStartTime\": " + S + ", \"collectSendTime\": " + S + "}",
                rec + "1, \"collectStartTime\": " + S + ", \"collectSendTime\": " + S + "}, "
                        + rec + "1, \"collectStartTime\": " + (S + 600) + ", \"collectSendTime\": " + (S + 600) + "}");
    }

    @After
    public void forgetFile() {
        System.clearProperty("stub.data.devices");
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    /** Logs in and keeps the account where LoginActivity keeps it. */
    private void login(String phone) throws Exception {
        JsonObject bean = serverLogin(phone);
        int id = bean.get("userId").getAsInt();
        String token = bean.get("accessToken").getAsString();
        ACache.get(app).put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_USER_ID", id);
        UserSPHelper.setParam(app, "userid", id);
        UserSPHelper.setParam(app, "token", token);
    }

    /** Connects the bound watch as the connect flow and the automatic reconnect do. */
    private void connect() throws Exception {
        SaveKV.getInstance("saveKv_device").put("deviceName", name + "/" + mac);
        AtomicReference<Boolean> ok = new AtomicReference<>();
        IBleService.getImpl().connectDevice(name, mac, c -> { ok.set(c); return Unit.INSTANCE; });
        assertTrue(await(() -> ok.get() != null));
        assertTrue(IDeviceService.getImpl().isConnect());
    }

    /** Starts the sync as the Home tab does and waits for its progress to reach 100. */
    private void sync() throws Exception {
        connect();
        progress.clear();
        IDeviceService.getImpl().startSync(app);
        assertTrue(await(() -> progress.contains(100)));
    }

    /** What the watch still holds: each history type and ECG/PPG list with its count. */
    private String watchHolds() throws Exception {
        connect();
        List<String> held = new ArrayList<>();
        for (int type : TYPES) {
            AtomicReference<HashMap<?, ?>> got = new AtomicReference<>();
            YCBTClient.healthHistoryData(type, (code, ratio, map) -> got.set(map));
            assertTrue(await(() -> got.get() != null));
            int n = ((List<?>) got.get().get("data")).size();
            if (n > 0) held.add(type + ":" + n);
        }
        for (String kind : new String[]{"ecg", "ppg"}) {
            AtomicReference<HashMap<?, ?>> got = new AtomicReference<>();
            if (kind.equals("ecg")) YCBTClient.collectEcgList((code, ratio, map) -> got.set(map));
            else YCBTClient.collectPpgList((code, ratio, map) -> got.set(map));
            assertTrue(await(() -> got.get() != null));
            int n = ((List<?>) got.get().get("data")).size();
            if (n > 0) held.add(kind + ":" + n);
        }
        return String.join(" ", held);
    }

    private static String at(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    /** The server's records of each type, each as its fields' values. */
    private static Map<String, List<String>> held(String phone) {
        String[][] types = {{"heartRate", "time", "heartRate"}, {"steps", "time", "steps", "calories", "distance"},
                {"sleep", "begin", "end", "stage"}, {"temperature", "time", "temperature"},
                {"humidity", "time", "temperature", "humidity"}, {"ambientLight", "time", "ambientLight"},
                {"bloodOxygen", "time", "bloodOxygen"}, {"sportMode", "start", "end"}, {"ecgPpg", "time", "uploadType"},
                {"dayTotal", "steps", "sleepMinutes"}};
        Map<String, List<String>> out = new HashMap<>();
        for (String[] t : types) {
            List<String> records = new ArrayList<>();
            for (Map<String, Object> r : server.area(UploadApi.class).records(phone, t[0])) {
                List<String> values = new ArrayList<>();
                for (int i = 1; i < t.length; i++) values.add(String.valueOf(r.get(t[i])));
                records.add(String.join(" ", values));
            }
            Collections.sort(records);
            if (!records.isEmpty()) out.put(t[0], records);
        }
        return out;
    }

    @Test
    public void aSyncHandsEveryRecordToTheServerAndOffTheWatchAndASecondAddsNothing() throws Exception {
        String phone = "13900139101";
        fourthWatch();
        login(phone);
        Map<String, List<String>> expected = new HashMap<>();
        expected.put("heartRate", Arrays.asList(at(T) + " 72", at(T + 600000) + " 78"));
        expected.put("steps", Arrays.asList(at(T + 1800000) + " 2100 90 1500"));
        expected.put("sleep", Arrays.asList(at(T - 28800000) + " " + at(T - 23400000) + " deep", at(T - 23400000) + " " + at(T - 3600000) + " light"));
        expected.put("temperature", Arrays.asList(at(T) + " 36.6"));
        expected.put("humidity", Arrays.asList(at(T) + " 25.5 48.0"));
        expected.put("ambientLight", Arrays.asList(at(T) + " 320"));
        expected.put("bloodOxygen", Arrays.asList(at(T) + " 97"));
        expected.put("sportMode", Arrays.asList(at(T + 3600000) + " " + at(T + 5400000)));
        expected.put("ecgPpg", Arrays.asList(at(T) + " off-line", at(T + 600000) + " noninductive"));
        expected.put("dayTotal", Arrays.asList("6520 412"));

        sync();
        await(() -> held(phone).equals(expected));
        assertEquals(expected, held(phone));
        assertEquals("", watchHolds());

        sync();
        assertEquals("", watchHolds());
        assertEquals(expected, held(phone));
    }

    @Test
    public void uploadsTheServerRefusesLeaveTheWatchItsData() throws Exception {
        String phone = "13900139102";
        fourthWatch();
        login(phone);
        server.advanceClock(3 * 3600_000L); // the access token expires: the server refuses every upload
        sync();
        assertEquals("1282:1 1284:1 1286:2 1306:1 1308:1 1310:1 1312:1 1325:1 ecg:1 ppg:2", watchHolds());
        assertTrue(held(phone).isEmpty());
    }

    @Test
    public void aThirdGenerationWatchHandsOverItsOwnTemperatureRecords() throws Exception {
        String phone = "13900139103";
        watch("Sungo3 0003", "C1:00:00:00:00:03", "\"1286\": [{\"heartStartTime\": " + T + ", \"heartValue\": 69}],"
                + "\"1289\": [{\"startTime\": " + T + ", \"tempIntValue\": 36, \"tempFloatValue\": 5}]", "", "");
        login(phone);
        Map<String, List<String>> expected = new HashMap<>();
        expected.put("heartRate", Arrays.asList(at(T) + " 69"));
        expected.put("temperature", Arrays.asList(at(T) + " 36.5"));
        expected.put("dayTotal", Arrays.asList("6520 412"));
        sync();
        await(() -> held(phone).equals(expected));
        assertEquals(expected, held(phone));
        assertEquals("", watchHolds());
    }
}
