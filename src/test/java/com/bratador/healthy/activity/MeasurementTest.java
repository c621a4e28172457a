package com.bratador.healthy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.activity.blue.DeviceMainActivityTest;
import com.bratador.base.application.MyApplication;
import com.bratador.base.service.BackServiceTest;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base.view.DataDialog;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;
import com.bratador.bluetooth.BleServiceTest;
import com.bratador.device_holder.detect.ReportWebActivity;
import com.bratador.device_holder.sync.BleSyncService;
import com.bratador.healthy.R;
import com.bratador.stubserver.UploadApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrifen.sdk.blesdk.external.callback.TestListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measurement as the program offers it, on the simulated watch and band: calibration, the watch's 90 s test
 * with its upload and report page, the electrode coming off, the member-only screen; the band's calibration and test
 * (through the ECG library's stand-in) and its electrode coming off.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest extends ServerTest {
    private static final String WATCH = "C1:00:00:00:11:04";
    private static final String SAMPLES = "{\"dataType\": 788, \"EcgStatus\": 0, \"PPGStatus\": 0},"
            + "{\"dataType\": 1541, \"data\": [0, 10, 40, 120, 40, 10]}, {\"dataType\": 1540, \"data\": [20, 50, 80, 60]},"
            + "{\"dataType\": 1537, \"heartValue\": 74}, {\"dataType\": 1539, \"bloodSBP\": 118, \"bloodDBP\": 76}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetFile() {
        MyApplication.mBlePresenter.disconnect();
        System.clearProperty("stub.data.devices");
    }

    private void watch(String samples, boolean repeat) throws Exception {
        // the host's frames come as time passes, as on a phone (Robolectric would run a whole animation at once)
        ShadowChoreographer.setPaused(true);
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"watch\", \"name\": \"SHW100 1104\", \"mac\": \"" + WATCH
                + "\", \"test\": {\"intervalMs\": 5, \"repeat\": " + repeat + ", \"samples\": [" + samples + "]}}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
        // the system's part: binding the sync service that the test starts after its upload
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleSyncService.class), Robolectric.setupService(BleSyncService.class).onBind(null));
        Boolean[] connected = {null};
        IBleService.getImpl().connectDevice("SHW100 1104", WATCH, ok -> { connected[0] = ok; return Unit.INSTANCE; });
        BleServiceTest.await(() -> connected[0] != null);
        assertTrue(connected[0]);
    }

    /** Signs in through the server and keeps what LoginActivity keeps; answers the token. */
    private String signIn(String phone) throws Exception {
        JsonObject login = serverLogin(phone);
        String token = login.get("accessToken").getAsString();
        ACache.get(app).put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_USER_ID", login.get("userId").getAsInt());
        UserSPHelper.setParam(app, "userid", login.get("userId").getAsInt());
        UserSPHelper.setParam(app, "token", token);
        keepMemberStatus(token);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return token;
    }

    /** Keeps the user's member status as the server answers it, where the login keeps it. */
    public static void keepMemberStatus(String token) throws Exception {
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "oldviplevel", JsonParser.parseString(get("/user/getPersonalInfo", token))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("member").get("memberStatus").getAsString());
    }

    private static String get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper (virtual time) for at most the given seconds, with real time for the device and HTTP threads. */
    private static void run(int seconds, BooleanSupplier until) {
        for (int ms = 0; ms < seconds * 1000 && !until.getAsBoolean(); ms += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Signs in, connects the band and takes the preparation screen's three steps (`sdktype` 1). */
    private MeasurePrepareActivity bandPrepared(String phone) throws Exception {
        signIn(phone);
        MyApplication.mBlePresenter.connect(BackServiceTest.MAC, error -> { });
        BleServiceTest.await(MyApplication.mBlePresenter::isConnected);
        UserSPHelper.setParam(app, "sdktype", 1);
        StartActivityUtil.startActivity(StartActivityUtil.MeasurePrepareActivity);
        MeasurePrepareActivity prepare = next(null, MeasurePrepareActivity.class);
        for (int i = 0; i < 3; i++) prepare.findViewById(R.id.id_measureprepare_btn).performClick();
        return prepare;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        return nextScreen(from, type).get();
    }

    /** The screen that the given one (null: the app) started, checked to be of the type, as its controller. */
    private <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
        Intent next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Opens the watch test as a message's jump does ("sungo://measure") and starts it. */
    private com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity startWatchTest(String token) {
        JumpUtil.JumpPosition("2", "sungo://measure", token);
        com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity test =
                next(null, com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity.class);
        test.findViewById(R.id.id_measure_midtx).performClick();
        return test;
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        return b.toString();
    }

    private static boolean shows(String text) {
        return ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Whether the dialog's window has been laid out: the host's frames come as time passes. */
    private static boolean laidOut(Dialog d) {
        return d.getWindow().getDecorView().isLaidOut();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void calibratedWatchTestRunsNinetySecondsUploadsAndOpensItsReport() throws Exception {
        watch(SAMPLES, true);
        String token = signIn("13700137011");

        // calibration from the watch test's title button: the cuff's 125/80 against the watch's 118/76
        BloodCalibrationActivity enter = Robolectric.buildActivity(BloodCalibrationActivity.class,
                new Intent(app, BloodCalibrationActivity.class).putExtra("fromType", 2)).setup().get();
        ((EditText) enter.findViewById(R.id.calibration_high)).setText("125");
        ((EditText) enter.findViewById(R.id.calibration_low)).setText("80");
        enter.findViewById(R.id.calibration_start).performClick();
        EEBloodCalibrationActivity calibration = next(enter, EEBloodCalibrationActivity.class);
        calibration.findViewById(R.id.blood_test_stand_start).performClick();
        run(110, calibration::isFinishing);
        assertTrue(calibration.isFinishing());
        assertEquals("7", SPHelper.get(app, "savehighlood", "no"));
        assertEquals("4", SPHelper.get(app, "savelowblood", "no"));

        com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity test = startWatchTest(token);
        run(60, () -> false);
        assertEquals(View.VISIBLE, test.findViewById(R.id.id_lottie).getVisibility());
        assertTrue(text(test, R.id.id_measure_time), text(test, R.id.id_measure_time).matches("剩余 \\d+ 秒"));
        assertNull(shadowOf(test).peekNextStartedActivity());
        // at its end the processing dialog shows its picture
        run(60, () -> ShadowDialog.getLatestDialog() instanceof DataDialog && laidOut(ShadowDialog.getLatestDialog()));
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_img_pic);
        // the upload's answer may close it in the same frame: its layout stays
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 0 && picture.getHeight() > 0);
        await(picture::getDrawable);
        run(60, () -> shadowOf(test).peekNextStartedActivity() != null);
        ReportWebActivity report = next(test, ReportWebActivity.class);

        List<Map<String, Object>> held = server.area(UploadApi.class).records("13700137011", "measurement");
        assertEquals(1, held.size());
        Map<String, Object> m = held.get(0);
        assertEquals(List.of(74, 118, 76, 7, 4), List.of(m.get("heartRate"), m.get("highPressure"), m.get("lowPressure"),
                m.get("calibrationHighOffset"), m.get("calibrationLowOffset")));
        assertEquals(TimeUtil.currentDay(), m.get("calibrationDay"));
        assertEquals("3", m.get("version"));

        WebView page = report.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "/h5/html/report-measure.html"));
        String bridgeToken = ((ReportWebActivity) shadowOf(page).getJavascriptInterface("android")).getToken();
        assertEquals(token, bridgeToken);
        JsonObject result = JsonParser.parseString(get("/data/home/getMeasureReport", bridgeToken)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(125, result.get("highPressure").getAsInt());
        assertEquals(80, result.get("lowPressure").getAsInt());
        assertEquals(74, result.get("heartRate").getAsInt());
        assertEquals(m.get("time"), result.get("time").getAsString());
        assertTrue(get("/h5/html/report-measure.html", "").contains("getMeasureReport"));
    }

    /** On Robolectric's 320 × 470 px screen, the dialogs' texts measured in real fonts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anElectrodeOffPausesTheTestThenShowsTheRetryTipAndUploadsNothing() throws Exception {
        watch(SAMPLES + ", {\"dataType\": 788, \"EcgStatus\": 1, \"PPGStatus\": 0}", false);
        String token = signIn("13700137012");
        com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity test = startWatchTest(token);
        // the pause dialog's tip is filled in by its show listener, which can wait for the next frame
        run(10, () -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView()).contains("内触摸设备电极，时间结束后测量将自动停止"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).contains("内触摸设备电极，时间结束后测量将自动停止"));

        run(10, () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("重新测量"));
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(texts(stop.getWindow().getDecorView()).contains("生物电弱、电极脱落，请重试"));
        run(1, () -> laidOut(stop));
        assertShown(stop.findViewById(android.R.id.content));
        tap(stop.findViewById(R.id.btn_dialog_confirm));
        run(1, () -> false);
        assertEquals("点击测量", text(test, R.id.id_measure_midtx));
        assertTrue(test.findViewById(R.id.id_measure_midtx).isEnabled());
        assertTrue(server.area(UploadApi.class).records("13700137012", "measurement").isEmpty());
    }

    /** A watch that sends nothing once the countdown ends: the error dialog, whose 重新测量 takes the test back to its start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWatchThatSendsNothingGetsTheErrorDialogWhoseRetryStartsAgain() throws Exception {
        watch("", false);
        com.bratador.device_holder.detect.EEBloodTwoWatchTestActivity test = startWatchTest(signIn("13700137016"));
        run(15, () -> shows("蓝牙数据传输异常，可以尝试再次测量。"));
        Dialog error = ShadowDialog.getLatestDialog();
        run(1, () -> laidOut(error));
        assertShown(error.findViewById(android.R.id.content));
        View retry = error.findViewById(R.id.btn_dialog_confirm), root = (View) retry.getParent();
        assertTrue(retry.getBottom() + " in " + root.getHeight(), retry.getBottom() <= root.getHeight() - root.getPaddingBottom());
        tap(error.findViewById(R.id.btn_dialog_confirm));
        assertFalse(error.isShowing());
        assertEquals("点击测量", text(test, R.id.id_measure_midtx));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNonMemberOnTheMembersTestGetsThePromptAndNoTest() throws Exception {
        watch(SAMPLES, true);
        signIn("13700137013");
        assertEquals("0", UserSPHelper.get(app, "oldviplevel", "no"));
        UserSPHelper.setParam(app, "sdktype", 3);
        StartActivityUtil.startActivity(StartActivityUtil.MeasurePrepareActivity);
        MeasurePrepareActivity prepare = next(null, MeasurePrepareActivity.class);
        run(1, () -> prepare.getWindow().getDecorView().isLaidOut());
        ImageView picture = prepare.findViewById(R.id.id_measurepre_pic);
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getWidth() > 0 && picture.getHeight() > 0 && picture.getDrawable() != null);
        View keeper = prepare.findViewById(R.id.id_healthy_housekeeper);
        assertTrue("the housekeeper above the button", below(keeper, prepare.findViewById(R.id.id_measureprepare_btn)));
        for (int i = 0; i < 3; i++) {
            tap(prepare.findViewById(R.id.id_measureprepare_btn));
            run(1, () -> false);
        }
        assertEquals("INITFLAGOK", ACache.get(app).getAsString("AC_MEASURE_INIT"));
        EEBloodTwoWatchTestActivity test = next(prepare, EEBloodTwoWatchTestActivity.class);
        test.findViewById(R.id.id_measure_midtx).performClick();
        assertEquals("您还不是会员，如需购买服务，请联系客服", ShadowToast.getTextOfLatestToast());
        run(3, () -> false);
        assertTrue(test.findViewById(R.id.id_measure_midtx).isEnabled());
        assertFalse(text(test, R.id.id_measure_midtx).startsWith("准备"));
    }

    /** A band (BackServiceTest's) whose test sends the given samples every intervalMs. */
    private void band(int intervalMs, boolean repeat, String samples) throws Exception {
        ShadowChoreographer.setPaused(true);
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"band\", \"name\": \"Sungo2 0002\", \"mac\": \"" + BackServiceTest.MAC
                + "\", \"test\": {\"intervalMs\": " + intervalMs + ", \"repeat\": " + repeat + ", \"samples\": [" + samples + "]}}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
    }

    /**
     * The samples of the band's test in the devices' data file: the fingers on, then a heartbeat of 200 samples at
     * 250 Hz (75 a minute) in packets of ten (ECG, PPG high, PPG low), the PPG's top 200 ms after the ECG's peak.
     */
    private static String fileBandSamples() throws Exception {
        for (JsonElement d : JsonParser.parseString(Files.readString(new File("stubs/data/devices.json").toPath())).getAsJsonObject().getAsJsonArray("devices")) {
            if ("band".equals(d.getAsJsonObject().get("kind").getAsString())) {
                String samples = d.getAsJsonObject().getAsJsonObject("test").getAsJsonArray("samples").toString();
                return samples.substring(1, samples.length() - 1);
            }
        }
        throw new AssertionError("no band in the data file");
    }

    /**
     * 去测一测 from the older select: the scan connects the band and opens its test; the calibration (cuff values) runs
     * 60 s on the band and keeps the pulse transit time; the test runs its 90 s through the ECG library and uploads
     * the pressure and heart rate that its analyzer computes from the samples, with the recordings.
     */
    @Test
    public void bandFromTheOlderSelectCalibratesThenTestsAndUploadsTheComputedPressure() throws Exception {
        band(5, true, fileBandSamples()); // the file's samples, sent faster than the band would: the test's clock runs ahead of real time
        signIn("13700137014");
        DeviceMainActivityTest.selectScanAndConnect(4000001);
        ActivityController<BlooTestActivity> screen = nextScreen(null, BlooTestActivity.class);
        BlooTestActivity test = screen.get();

        test.findViewById(R.id.celiang_cancel_view).performClick();
        BloodCalibrationActivity enter = next(test, BloodCalibrationActivity.class);
        ((EditText) enter.findViewById(R.id.calibration_high)).setText("125");
        ((EditText) enter.findViewById(R.id.calibration_low)).setText("80");
        enter.findViewById(R.id.calibration_start).performClick();
        BloodPressureTestActivity calibration = next(enter, BloodPressureTestActivity.class);
        calibration.findViewById(R.id.blood_test_stand_start).performClick();
        run(80, () -> shows("血压校准成功"));
        assertTrue(shows("血压校准成功"));
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_sure)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_sure).performClick();
        assertTrue(calibration.isFinishing());
        SharedPreferences kept = app.getSharedPreferences("calibration", Context.MODE_PRIVATE);
        assertEquals(List.of(200f, 125, 80), List.of(kept.getFloat("ptt", 0), kept.getInt("height", 0), kept.getInt("low", 0)));

        test.findViewById(R.id.one_key_test_view).performClick();
        run(120, () -> !server.area(UploadApi.class).records("13700137014", "measurement").isEmpty());
        run(6, test::isFinishing);
        assertTrue(test.isFinishing());
        List<Map<String, Object>> held = server.area(UploadApi.class).records("13700137014", "measurement");
        assertEquals(1, held.size());
        Map<String, Object> m = held.get(0);
        assertEquals(List.of("band", 125, 80, 75), List.of(m.get("source"), m.get("highPressure"), m.get("lowPressure"), m.get("heartRate")));
        assertTrue(get(((String) m.get("ecgFile")).substring(server.baseUrl().length()), "").length() > 0);

        // the upload's fallback timer (message 51) goes with the closed screen
        screen.pause().stop().destroy();
        Field timer = BlooTestActivity.class.getDeclaredField("mHandlerThree");
        timer.setAccessible(true);
        assertFalse(((Handler) timer.get(test)).hasMessages(51));
    }

    /** The band's test from the preparation screen: the fingers leave the electrodes during it, and the app asks to stop. */
    @Test
    public void anElectrodeOffDuringTheBandsTestGetsTheBreakMessage() throws Exception {
        band(50, false, fileBandSamples() + ", {\"touched\": 0}");
        MeasurePrepareActivity prepare = bandPrepared("13700137015");
        BlooTestActivity test = next(prepare, BlooTestActivity.class);
        // the wearer as the band sees it: the fingers come on before the countdown ends, and leave during the test
        CountDownLatch on = new CountDownLatch(1), off = new CountDownLatch(1);
        MyApplication.mBlePresenter.setTestListener(new TestListener() {
            public void onTouched() { on.countDown(); }
            public void onUntouched() { off.countDown(); }
            public void onGetTestData(byte[] data) { }
        });
        test.findViewById(R.id.one_key_test_view).performClick();
        // a frame's time: the countdown's first tick waits behind the frame that the click asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(on.await(3, TimeUnit.SECONDS));
        run(5, () -> false);
        assertEquals("测试", ((TextView) test.findViewById(R.id.b_start)).getText().toString());
        assertTrue(off.await(3, TimeUnit.SECONDS));
        run(3, () -> shows("确定要中断本次测量吗？"));
        assertTrue(shows("确定要中断本次测量吗？"));
        assertEquals("确定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_sure)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_sure).performClick();
        assertTrue(test.isFinishing());
        assertTrue(server.area(UploadApi.class).records("13700137015", "measurement").isEmpty());
    }

    /** The band's test turned mid-way: the rebuilt screen's old one asked the band to stop, and its answer shows no break dialog. */
    @Test
    public void aBandTestLeftByARotationShowsNoBreakDialogOnTheClosedScreen() throws Exception {
        band(50, true, fileBandSamples());
        MeasurePrepareActivity prepare = bandPrepared("13700137017");
        ActivityController<BlooTestActivity> screen = nextScreen(prepare, BlooTestActivity.class);
        BlooTestActivity test = screen.get();
        test.findViewById(R.id.one_key_test_view).performClick();
        run(8, () -> "测试".equals(text(test, R.id.b_start)));
        assertEquals("测试", text(test, R.id.b_start));

        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        assertTrue(test.isDestroyed());
        run(3, () -> false);
        assertFalse(shows("确定要中断本次测量吗？"));
    }
}
