package com.bratador.device_holder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratador.StartApp;
import com.bratador.ServerTest;
import com.bratador.base.activity.EmptyTwoActivity;
import com.bratador.base.activity.blue.BodyTmpNoticeActivity;
import com.bratador.base.activity.blue.EEListDeviceFourSaveActivity;
import com.bratador.base.activity.blue.remindme.EEAddClockInfoTwoActivity;
import com.bratador.base.activity.blue.remindme.EEClockInfoActivity;
import com.bratador.base.activity.blue.remindme.EEIntelligenceActivity;
import com.bratador.base.activity.blue.remindme.EELongSitActivity;
import com.bratador.base.activity.blue.remindme.EESelectWeekActivity;
import com.bratador.base.activity.blue.remindme.EESportTargetActivity;
import com.bratador.base.activity.blue.remindme.EESleepNoticeActivity;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.operate.activity.BodyTmpActivity;
import com.bratador.device_holder.operate.activity.DeviceMainActivity;
import com.bratador.device_holder.operate.activity.DeviceMainTwoActivity;
import com.bratador.device_holder.operate.activity.MineHeartActivity;
import com.bratador.device_holder.scan.activity.DeviceSelectActivity;
import com.bratador.device_holder.scan.activity.EEListDeviceActivity;
import com.bratador.device_holder.scan.activity.EEListDeviceFourActivity;
import com.bratador.device_holder.sync.base.SyncHeartInterval2Watch;
import com.bratador.healthy.activity.EEBloodTwoWatchTestActivity;
import com.bratador.healthy.activity.MeasurePrepareActivity;
import com.bratador.healthy.activity.MeasurementTest;
import com.bratador.healthy.activity.OrderConsultActivity;
import com.bratador.mine.activity.MineBlueWrongActivity;
import com.bratador.mine.activity.MineFunctionDeviceTwoActivity;
import com.bratador.stubserver.DeviceApi;
import com.bratador.stubserver.VipApi;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The devices from the program's device entry (the route the Mine tab opens), on simulated watches from a data
 * file the test writes: choose the type, scan, bind on the server, connect, the device page, its reminders and
 * settings on the watch, unbinding, and binding by QR code.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceFlowTest extends ServerTest {
    private static final String WATCH = "SHW100 EEFF/C1:22:33:44:EE:FF";
    private static final String THIRD = "Sungo3 A1B2/C1:22:33:44:A1:B2";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The activities open, bottom first, as Android's back stack holds them. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int userId;
    private String token;

    @Before
    public void phoneAndWatches() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        devices("");
        userId = signIn(newPhone());
    }

    @After
    public void closeAll() {
        if (IBleService.getImpl().getConnectState() instanceof com.bratador.bluetooth.ConnectState.ConnectSuccess) IBleService.getImpl().disconnectDevice();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        for (ActivityController<? extends Activity> c : stack) c.destroy();
        SaveKV.clearAll(new String[]{"saveKv_device"});
        System.clearProperty("stub.data.devices");
        System.clearProperty("stub.camera.qrcode");
    }

    @Test
    public void theWatchIsChosenFoundBoundConnectedShownAndUnbound() throws Exception {
        open("/device/deviceTypeSelectActivity");
        assertTrue(top() instanceof DeviceSelectActivity);
        click(R.id.device_second_zero_layout);
        settle(2);
        EEListDeviceFourActivity scan = (EEListDeviceFourActivity) top();
        ListView list = scan.findViewById(R.id.dev_list_view);
        assertEquals("only the 4th-generation watch is listed", 1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        click(R.id.dev_list_btn);
        settleUntil(() -> top() instanceof DeviceMainTwoActivity && "电量：86%".equals(text(R.id.id_machinemain_tx1))
                && reported("battery") && reported("fwVersion"));

        Map<String, Object> bound = server.area(DeviceApi.class).boundDevice(userId);
        assertEquals(WATCH, bound.get("deviceName"));
        assertEquals("1.20", bound.get("fwVersion"));
        assertEquals(86, bound.get("battery"));

        tap(R.id.rl_mode_set);
        select("省电模式");
        settleUntil(() -> Integer.valueOf(2).equals(setting("currentSystemWorkingMode")));
        assertEquals("省电模式", text(R.id.device_main_mode_set_view));

        tap(R.id.id_cancelDevice);
        confirm();
        settleUntil(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.area(DeviceApi.class).boundDevice(userId));
        assertFalse(stack.stream().anyMatch(c -> c.get() instanceof DeviceMainTwoActivity));
        assertFalse(IDeviceService.getImpl().isConnect());
    }

    @Test
    public void aMemberBindsTheWatchFromTheHomesMeasureEntryThenItsBloodPressureTestRunsOnIt() throws Exception {
        assertEquals(200, post("/thirdpart/payflow/paymentOrderGenerationWeChat", token, "orderType=10&payAmount=45"));
        server.area(VipApi.class).markPaid(server.area(VipApi.class).lastOrder().num);
        MeasurementTest.keepMemberStatus(token);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the home's measure entry with no watch connected
        ARouter.getInstance().build("/device/deviceTypeSelectActivity").withInt("type", 1).withInt("AC_GOTO_WHERE", 4000001).navigation();
        settle(1);
        click(R.id.device_second_zero_layout);
        settle(2);
        ListView list = top().findViewById(R.id.dev_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        click(R.id.dev_list_btn);
        settleUntil(() -> top() instanceof MeasurePrepareActivity);
        for (int i = 0; i < 3; i++) click(R.id.id_measureprepare_btn);
        settle(1);
        assertTrue(top() instanceof EEBloodTwoWatchTestActivity);
        click(R.id.id_measure_midtx);
        settleUntil(() -> top().findViewById(R.id.id_lottie).getVisibility() == View.VISIBLE && text(R.id.id_measure_time).startsWith("剩余"));
        // the watch is free for the next tests' users
        post("/user/mine/unbindDevice", token, "deviceName=" + URLEncoder.encode(WATCH, "UTF-8"));
    }

    @Test
    public void theThirdGenerationBindsWithoutPairingAndItsPageShowsBatteryAndFirmware() throws Exception {
        open("/device/deviceTypeSelectActivity");
        click(R.id.device_second_first_layout);
        settle(2);
        ListView list = top().findViewById(R.id.dev_list_view);
        assertTrue(top() instanceof EEListDeviceActivity);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        click(R.id.dev_list_btn);
        settleUntil(() -> top() instanceof DeviceMainActivity && "电量：64%".equals(text(R.id.id_machinemain_tx1)));
        assertEquals("固件版本号：Sungo3 V2.05", text(R.id.id_machinemain_tx2));
        assertEquals(THIRD, server.area(DeviceApi.class).boundDevice(userId).get("deviceName"));

        tap(R.id.rl_time_mode);
        select("12小时制");
        settleUntil(() -> Integer.valueOf(1).equals(setting("timeUnit")));
        assertEquals("12小时制", text(R.id.id_timemod));
    }

    /** The third generation's 屏幕亮度 by finger: the sheet reads title, rows, 取消 at the screen's bottom; 中亮度 is on the watch and on the page opened again, its row marked. */
    @Test
    public void theThirdGenerationsBrightnessIsSetAndShownAgainOnItsPage() throws Exception {
        connect(THIRD);
        push(new Intent(RuntimeEnvironment.getApplication(), DeviceMainActivity.class));
        settleUntil(() -> "高亮度".equals(text(R.id.id_set_bright)));
        tap(R.id.id_lightly);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View rows = sheet.findViewById(com.bratador.base.R.id.recycler_view_select);
        assertTrue(below(sheet.findViewById(com.bratador.base.R.id.dialog_title), rows));
        assertTrue(below(rows, sheet.findViewById(com.bratador.base.R.id.dialog_btn)));
        // the window sits where its gravity puts it (Robolectric lays dialogs out from the top): a bottom sheet of its content's height
        assertEquals(Gravity.BOTTOM, sheet.getWindow().getAttributes().gravity);
        assertTrue(sheet.getWindow().getDecorView().getHeight() < top().getWindow().getDecorView().getHeight());
        select("中亮度");
        settleUntil(() -> Integer.valueOf(1).equals(setting("screenval")));
        back();
        push(new Intent(RuntimeEnvironment.getApplication(), DeviceMainActivity.class));
        settleUntil(() -> "中亮度".equals(text(R.id.id_set_bright)));
        tap(R.id.id_lightly);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.bratador.base.R.id.recycler_view_select);
        ImageView mark = list.getChildAt(1).findViewById(com.bratador.base.R.id.iv_select);
        assertEquals(com.bratador.base.R.drawable.ic_selected_bottom_dialog, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aWatchBoundToAnotherUserOrRefusedOnTheWatchIsNotBound() throws Exception {
        int first = userId;
        String firstToken = token;
        bindByQr("https://a.scanlink.example?C1:22:33:44:EE:FF", () -> server.area(DeviceApi.class).boundDevice(first) != null);
        assertEquals(WATCH, server.area(DeviceApi.class).boundDevice(first).get("deviceName"));
        IBleService.getImpl().disconnectDevice();
        SaveKV.clearAll(new String[]{"saveKv_device"});

        userId = signIn(newPhone());
        open("/device/deviceTypeSelectActivity");
        click(R.id.device_second_zero_layout);
        settle(2);
        ListView list = top().findViewById(R.id.dev_list_view);
        list.getAdapter().getView(0, null, list).performClick();
        click(R.id.dev_list_btn);
        settleUntil(() -> "设备已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof EEListDeviceFourActivity);
        assertNull(server.area(DeviceApi.class).boundDevice(userId));
        post("/user/mine/unbindDevice", firstToken, "deviceName=" + URLEncoder.encode(WATCH, "UTF-8"));
        assertNull("the first user unbinds it", server.area(DeviceApi.class).boundDevice(first));

        devices(",{\"kind\": \"watch\", \"name\": \"SHW100 A1B4\", \"mac\": \"C1:22:33:44:A1:B4\", \"rssi\": -60, \"pairing\": 1}");
        bindByQr("https://a.scanlink.example?C1:22:33:44:A1:B4", () -> "设备已取消配对".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.area(DeviceApi.class).boundDevice(userId));
    }

    @Test
    public void aWeakWatchShowsTheCausesAndTheGoodOneThenBinds() throws Exception {
        devices(",{\"kind\": \"watch\", \"name\": \"SHW100 A1B5\", \"mac\": \"C1:22:33:44:A1:B5\", \"rssi\": -88, \"pairing\": 0}");
        open("/device/deviceTypeSelectActivity");
        click(R.id.device_second_zero_layout);
        settle(2);
        pick("SHW100 A1B5/C1:22:33:44:A1:B5");
        click(R.id.dev_list_btn);
        Dialog causes = ShadowDialog.getLatestDialog();
        assertTrue(causes.isShowing());
        assertEquals("蓝牙信号弱，无法连接该设备", ((TextView) causes.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertTrue(((TextView) causes.findViewById(R.id.tv_dialog_msg)).getText().toString().startsWith("可能导致的原因:"));
        assertTrue(top().findViewById(R.id.dev_list_btn).isEnabled());
        assertNull(server.area(DeviceApi.class).boundDevice(userId));

        confirm(); // 重新搜索
        settle(2);
        pick(WATCH);
        click(R.id.dev_list_btn);
        settleUntil(() -> top() instanceof DeviceMainTwoActivity);
        assertEquals(WATCH, server.area(DeviceApi.class).boundDevice(userId).get("deviceName"));
        post("/user/mine/unbindDevice", token, "deviceName=" + URLEncoder.encode(WATCH, "UTF-8")); // free for the class's other users
    }

    /** The home's measure entry with no watch (the older scan list): a listed watch that has left reach when the bind connects leaves the list open, its dialog closed. */
    @Test
    public void aFirstBindWhoseWatchDoesNotConnectStaysOnTheList() throws Exception {
        devices(",{\"kind\": \"watch\", \"name\": \"SHW100 A1B6\", \"mac\": \"C1:22:33:44:A1:B6\", \"rssi\": -60}");
        push(new Intent(RuntimeEnvironment.getApplication(), com.bratador.base.activity.blue.EEListDeviceFourActivity.class)
                .putExtra("type", 1).putExtra("AC_GOTO_WHERE", 4000001));
        settle(2);
        pick("SHW100 A1B6/C1:22:33:44:A1:B6");
        devices(""); // the watch leaves reach
        click(R.id.dev_list_btn);
        settleUntil(() -> server.area(DeviceApi.class).boundDevice(userId) != null);
        assertTrue("no notice screen", top() instanceof com.bratador.base.activity.blue.EEListDeviceFourActivity);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(IBleService.getImpl().getConnectState() instanceof com.bratador.bluetooth.ConnectState.ConnectSuccess);
        post("/user/mine/unbindDevice", token, "deviceName=" + URLEncoder.encode("SHW100 A1B6/C1:22:33:44:A1:B6", "UTF-8"));
    }

    /** The older scan list's safe mode (nothing opens it; the manifest lists it) with the location permission refused: the app's notice shows its message and button, which closes the screen. */
    @Test
    public void aRefusedLocationPermissionShowsTheNoticeWhoseButtonClosesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        push(new Intent(RuntimeEnvironment.getApplication(), EEListDeviceFourSaveActivity.class));
        Activity screen = top();
        assertEquals("the system's permission request", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused); // the system's answer
        settle(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView msg = notice.findViewById(com.bratador.base.R.id.permission_content);
        assertNotNull("the notice's own content", msg);
        assertEquals("搜索蓝牙设备需获取您的位置权限您可以在系统设置中打开松果健康位置权限", msg.getText().toString());
        View sure = notice.findViewById(com.bratador.base.R.id.permisson_sure_view);
        assertTrue(below(msg, sure));
        tap(sure);
        settle(0);
        assertFalse(notice.isShowing());
        assertTrue(stack.isEmpty());
    }

    @Test
    public void notFoundShowsTheServersHelpOnBothScanListsWhichScansAgainOrOpensTheHousekeepersChat() throws Exception {
        open("/device/deviceTypeSelectActivity");
        for (int generation : new int[]{R.id.device_second_zero_layout, R.id.device_second_first_layout}) {
            click(generation);
            settle(2);
            ListView list = top().findViewById(R.id.dev_list_view);
            assertEquals(1, list.getAdapter().getCount());
            Dialog help = notFoundHelp();
            help.findViewById(com.bratador.base.R.id.btn_dialog_confirm).performClick(); // 再次尝试
            assertEquals("the list is cleared for the new scan", 0, list.getAdapter().getCount());
            settle(2);
            assertEquals(1, list.getAdapter().getCount());

            int chats = ShadowLog.getLogsForTag("UdeskSDKManager").size();
            notFoundHelp().findViewById(com.bratador.base.R.id.btn_dialog_cancel).performClick(); // 联系松小果
            settleUntil(() -> ShadowLog.getLogsForTag("UdeskSDKManager").size() > chats);
            back();
        }
    }

    @Test
    public void theLongSitTimesPickedOnAFirstVisitAreOnTheWatchAndKept() throws Exception {
        reminder(R.id.intel_newsdk_sitdown);
        assertTrue(top() instanceof EELongSitActivity);
        // a first visit: nothing kept, each row's field shows before it has a value and takes the tap
        pickTime(R.id.long_sit_begin_one_view, 8, 30);
        assertEquals("09:30", text(R.id.long_sit_begin_one_view));
        pickTime(R.id.long_sit_end_one_view, 10, 0);
        pickTime(R.id.long_sit_begin_two_view, 1, 15);
        pickTime(R.id.long_sit_end_two_view, 4, 45);
        assertEquals("17:45", text(R.id.long_sit_end_two_view));
        tap(R.id.long_sit_speed_view);
        ListView gaps = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_time_select_view);
        gaps.performItemClick(gaps.getAdapter().getView(1, null, gaps), 1, 1); // 30分钟
        settle(0);
        assertEquals("30分钟", text(R.id.long_sit_speed_view));
        tap(R.id.long_sit_work_day_view);
        settle(1);
        click(R.id.title_righttx); // the days as chosen
        settle(1);
        click(R.id.title_righttx); // 保存
        settleUntil(() -> Integer.valueOf(45).equals(setting("longSitEndMin2")));
        assertEquals(9, setting("longSitStartHour1"));
        assertEquals(30, setting("longSitStartMin1"));
        assertEquals(11, setting("longSitEndHour1"));
        assertEquals(14, setting("longSitStartHour2"));
        assertEquals(15, setting("longSitStartMin2"));
        assertEquals(17, setting("longSitEndHour2"));
        assertEquals("30 minutes as the watch counts them", 25, setting("longSitInterval"));

        assertTrue(top() instanceof EEIntelligenceActivity);
        click(R.id.intel_newsdk_sitdown);
        settle(1);
        assertEquals("09:30", text(R.id.long_sit_begin_one_view));
        assertEquals("17:45", text(R.id.long_sit_end_two_view));
    }

    @Test
    public void aLongSitSaveThatTheWatchDoesNotTakeKeepsTheScreenOpen() throws Exception {
        reminder(R.id.intel_newsdk_sitdown);
        pickTime(R.id.long_sit_begin_one_view, 8, 30);
        pickTime(R.id.long_sit_end_one_view, 10, 0);
        pickTime(R.id.long_sit_begin_two_view, 1, 15);
        pickTime(R.id.long_sit_end_two_view, 4, 45);
        tap(R.id.long_sit_work_day_view);
        settle(1);
        click(R.id.title_righttx); // the days as chosen
        settle(1);
        YCBTClient.disconnectBle(); // the watch goes out of reach: it answers no command
        settle(1);
        click(R.id.title_righttx); // 保存
        settle(1);
        assertTrue("the screen stays for another try", top() instanceof EELongSitActivity);
        assertFalse("设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEarlySleepTimePickedOnAFirstVisitIsOnTheWatch() throws Exception {
        reminder(R.id.intel_sleep_notice);
        assertTrue(top() instanceof EESleepNoticeActivity);
        ((SwitchButton) top().findViewById(R.id.sleep_switch_view)).setChecked(true);
        pickTime(R.id.sleep_time_set_view, 21, 30);
        assertEquals("22:30", text(R.id.sleep_time_set_view));
        tap(R.id.sleep_work_day_view);
        settle(1);
        click(R.id.title_righttx); // every day, as the week picker offers them first
        settle(1);
        click(R.id.title_righttx); // 保存
        settleUntil(() -> Integer.valueOf(22).equals(setting("sleeptimehour")));
        assertEquals(30, setting("sleeptimemin"));
        assertEquals("on, every day", 0xFF, setting("sleepswitch"));
    }

    @Test
    public void anAlarmAddedInTheRemindersIsOnTheWatch() throws Exception {
        reminder(R.id.intel_timeval_notice);
        EEClockInfoActivity clocks = (EEClockInfoActivity) top();
        ListView list = clocks.findViewById(R.id.clock_list_view);
        assertEquals(1, list.getAdapter().getCount());

        click(R.id.title_righttx);
        settle(1);
        EEAddClockInfoTwoActivity add = (EEAddClockInfoTwoActivity) top();
        ((LoopView) add.findViewById(R.id.loop_hour)).setCurrentItem(6);
        ((LoopView) add.findViewById(R.id.loop_minute)).setCurrentItem(30);
        click(R.id.clock_work_day_view);
        settle(1);
        EESelectWeekActivity week = (EESelectWeekActivity) top();
        ListView days = week.findViewById(R.id.work_list_view);
        days.getAdapter().getView(5, null, days).performClick();
        days.getAdapter().getView(6, null, days).performClick();
        click(R.id.title_righttx);
        settle(1);
        click(R.id.header_share);
        settle(1);

        assertTrue(top() instanceof EEClockInfoActivity);
        assertEquals(2, list.getAdapter().getCount());
        HashMap<?, ?> alarm = alarmAt(6, 30);
        assertNotNull("the alarm is on the watch", alarm);
        assertEquals("on, Monday to Friday", 0x80 | 0x1F, alarm.get("alarmRepeat"));
    }

    @Test
    public void anAlarmsSwitchTurnsItOffOnTheWatch() throws Exception {
        reminder(R.id.intel_timeval_notice);
        ListView list = top().findViewById(R.id.clock_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.clock_info_switch_view).performClick();
        settle(1);
        assertEquals("off, on the same days", 190 & 0x7F, alarmAt(7, 0).get("alarmRepeat"));
    }

    @Test
    public void theHeartRateAlarmAndTheTemperatureAlertChangeTheWatchsSettings() throws Exception {
        connectedPage();
        click(R.id.id_xinlv_notice);
        settle(1);
        assertTrue(top() instanceof MineHeartActivity);
        ((SwitchButton) top().findViewById(R.id.id_mine_heart_alarm_btn)).setChecked(true);
        settle(1);
        assertEquals(1, setting("heartAlarmSwitch"));
        assertEquals(160, setting("heartAlarmValue"));
        back();

        click(R.id.id_body_tempture);
        settle(1);
        assertTrue(top() instanceof BodyTmpActivity);
        ((SwitchButton) top().findViewById(R.id.id_tmp_switchbtn)).setChecked(true);
        settle(1);
        assertEquals(1, setting("tempswitch"));
        tap(R.id.title_back);
        assertTrue("the back arrow leaves the alert", top() instanceof DeviceMainTwoActivity);
    }

    /** The step-goal alert (nothing opens its screen; the manifest lists it): its switch turns that alert off and on, under its own setting, and leaves the temperature alert as it was. */
    @Test
    public void theStepGoalSwitchTurnsTheStepGoalAlertOffAndOn() throws Exception {
        connect(WATCH);
        push(new Intent(RuntimeEnvironment.getApplication(), EESportTargetActivity.class));
        assertTrue("on while nothing is kept", ((SwitchButton) top().findViewById(R.id.id_tmp_switchbtn)).isChecked());
        tap(R.id.id_tmp_switchbtn);
        settleUntil(() -> Integer.valueOf(0).equals(setting("remindswitch1")));
        back();
        push(new Intent(RuntimeEnvironment.getApplication(), BodyTmpNoticeActivity.class));
        assertTrue("the temperature alert's own switch stays on", ((SwitchButton) top().findViewById(R.id.id_tmp_switchbtn)).isChecked());
        back();
        push(new Intent(RuntimeEnvironment.getApplication(), EESportTargetActivity.class));
        assertFalse("kept off", ((SwitchButton) top().findViewById(R.id.id_tmp_switchbtn)).isChecked());
        tap(R.id.id_tmp_switchbtn);
        settleUntil(() -> Integer.valueOf(1).equals(setting("remindswitch1")));
        assertEquals("the temperature alert stays off on the watch", 0, setting("tempswitch"));
    }

    /** The other screens whose back box held no arrow (the route table's consult screen; nothing opens the rest): a finger on it leaves each. */
    @Test
    public void theOtherBackArrowsLeaveTheirScreens() {
        open("/healthy/OrderConsultActivity");
        for (Class<?> screen : List.of(EmptyTwoActivity.class, BodyTmpNoticeActivity.class, com.bratador.base.activity.blue.BodyTmpActivity.class)) {
            push(new Intent(RuntimeEnvironment.getApplication(), screen));
            tap(R.id.title_back);
            assertTrue(screen + " left", top() instanceof OrderConsultActivity);
        }
        tap(R.id.title_back);
        assertTrue(stack.isEmpty());
    }

    @Test
    public void theUnbindPageRemovesTheServersBinding() throws Exception {
        bindByQr("https://a.scanlink.example?C1:22:33:44:EE:FF", () -> server.area(DeviceApi.class).boundDevice(userId) != null);
        push(new Intent(RuntimeEnvironment.getApplication(), MineFunctionDeviceTwoActivity.class));
        settleUntil(() -> top() instanceof MineFunctionDeviceTwoActivity && top().findViewById(R.id.id_devicename).getVisibility() == View.VISIBLE);
        assertEquals("设备名称:SHW100 EEFF", text(R.id.id_devicename));
        click(R.id.removeBinding);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> server.area(DeviceApi.class).boundDevice(userId) == null);

        push(new Intent(RuntimeEnvironment.getApplication(), MineFunctionDeviceTwoActivity.class));
        settle(1);
        assertEquals(View.GONE, top().findViewById(R.id.id_devicename).getVisibility());
    }

    @Test
    public void aQrCodeOfAnotherKindShowsTheWrongCodePage() throws Exception {
        qr("https://shop.example/item/7");
        open("/device_connect/scanCodeActivity");
        settle(2);
        assertTrue(top() instanceof MineBlueWrongActivity);
        assertEquals("https://shop.example/item/7", text(R.id.other_url_view));
        assertNull(server.area(DeviceApi.class).boundDevice(userId));
    }

    @Test
    public void theWatchsHeartRateZonesComeFromTheUsersHeartRates() throws Exception {
        // the heart rates a sync uploaded, as the app sends them
        assertEquals(200, post("/upload/data/hrData", token, "hrData=" + URLEncoder.encode("{\"2024-06-01\": [{\"08:00\": \"60\"}, {\"09:00\": \"160\"}]}", "UTF-8")));
        connect(WATCH);
        new SyncHeartInterval2Watch().executeTask(null);
        settleUntil(() -> setting("heartZone4Max") != null);
        assertEquals("rest from the resting rate", 60, setting("heartZone0Min"));
        assertEquals(110, setting("heartZone0Max"));
        assertEquals("the hardest zone up to the highest rate", 160, setting("heartZone4Max"));
    }

    // ---- helpers

    /** The watch (pairing answer 0 accepts) and the 3rd-generation one, and the given further watches. */
    private void devices(String more) throws Exception {
        String json = "{\"devices\": ["
                + "{\"kind\": \"watch\", \"name\": \"SHW100 EEFF\", \"mac\": \"C1:22:33:44:EE:FF\", \"rssi\": -58, \"deviceId\": 4, \"deviceVersion\": \"1.20\","
                + " \"deviceBatteryValue\": 86, \"pairing\": 0, \"settings\": {\"timeUnit\": 0, \"heartAlarmSwitch\": 0, \"heartAlarmValue\": 160,"
                + " \"heartAlarmLowValue\": 50, \"tempswitch\": 0, \"bluebreakswitch\": 1, \"currentSystemWorkingMode\": 0},"
                + " \"alarms\": [{\"alarmType\": 1, \"alarmHour\": 7, \"alarmMin\": 0, \"alarmRepeat\": 190, \"alarmDelayTime\": 5}],"
                + " \"test\": {\"intervalMs\": 5, \"repeat\": true, \"samples\": [{\"dataType\": 788, \"EcgStatus\": 0, \"PPGStatus\": 0},"
                + " {\"dataType\": 1541, \"data\": [0, 10, 40, 120, 40, 10]}, {\"dataType\": 1537, \"heartValue\": 74}]}},"
                + "{\"kind\": \"watch\", \"name\": \"Sungo3 A1B2\", \"mac\": \"C1:22:33:44:A1:B2\", \"rssi\": -66, \"deviceId\": 3, \"deviceVersion\": \"2.05\","
                + " \"deviceBatteryValue\": 64, \"settings\": {\"timeUnit\": 0, \"handupswitch\": 1, \"screenval\": 2}}"
                + more + "]}";
        File f = tmp.newFile();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
    }

    private static int phones;

    /** A form post to the server as the app sends it, with the user's token; the HTTP status. */
    private int post(String path, String userToken, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", userToken);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return post.getResponseCode();
    }

    /** Each test's users are new ones: the server lives as long as the class. */
    private static String newPhone() {
        return "13600136" + (100 + ++phones);
    }

    /** Signs a user in with the SMS code the server sent and stores the answer where LoginActivity stores it. */
    private int signIn(String phone) throws Exception {
        JsonObject login = serverLogin(phone);
        token = login.get("accessToken").getAsString();
        int id = login.get("userId").getAsInt();
        ACache ac = ACache.get(RuntimeEnvironment.getApplication());
        ac.put("AC_TOKEN_NEW", token);
        ac.put("AC_USER_ID", String.valueOf(id));
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_USER_ID", id);
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "userid", id);
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "token", token);
        return id;
    }

    /** A QR code holding text, as the camera sees it. */
    private void qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        File f = tmp.newFile("qr" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("stub.camera.qrcode", f.getAbsolutePath());
    }

    /** Scans a QR code on the bind-by-code screen, as the Mine tab opens it, until the flow has come to the given end. */
    private void bindByQr(String code, BooleanSupplier end) throws Exception {
        qr(code);
        open("/device_connect/scanCodeActivity");
        settleUntil(end);
    }

    /** Whether the app has reported this of the user's bound device to the server. */
    private boolean reported(String field) {
        Map<String, Object> bound = server.area(DeviceApi.class).boundDevice(userId);
        return bound != null && bound.get(field) != null;
    }

    /** Settles until the condition holds (the HTTP calls take real time), then a second more. */
    private void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) settle(0);
        assertTrue("the flow did not come to its end", done.getAsBoolean());
        settle(1);
    }

    /** The watch connected as the app keeps it after a bind, and its page as the Mine tab opens it then. */
    private void connectedPage() throws Exception {
        connect(WATCH);
        push(new Intent(RuntimeEnvironment.getApplication(), DeviceMainTwoActivity.class));
        settle(1);
    }

    /** Opens this row of the connected watch page's 智能提醒. */
    private void reminder(int row) throws Exception {
        connectedPage();
        click(R.id.id_intell_notice);
        settle(1);
        assertTrue(top() instanceof EEIntelligenceActivity);
        click(row);
        settle(1);
    }

    private void connect(String name) throws Exception {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        String[] parts = name.split("/");
        IBleService.getImpl().connectDevice(parts[0], parts[1], b -> {
            ok.set(b);
            return kotlin.Unit.INSTANCE;
        });
        for (int i = 0; i < 50 && ok.get() == null; i++) settle(0);
        assertEquals(Boolean.TRUE, ok.get());
        SaveKV.getInstance("saveKv_device").put("deviceName", name);
    }

    private Object setting(String key) {
        AtomicReference<HashMap<?, ?>> answer = new AtomicReference<>();
        YCBTClient.getDeviceUserConfig((code, ratio, map) -> answer.set((HashMap<?, ?>) map.get("data")));
        for (int i = 0; i < 50 && answer.get() == null; i++) settle(0);
        return answer.get().get(key);
    }

    private HashMap<?, ?> alarmAt(int hour, int min) {
        AtomicReference<List<?>> answer = new AtomicReference<>();
        YCBTClient.settingGetAllAlarm((code, ratio, map) -> answer.set((List<?>) map.get("data")));
        for (int i = 0; i < 50 && answer.get() == null; i++) settle(0);
        for (Object o : answer.get()) {
            HashMap<?, ?> a = (HashMap<?, ?>) o;
            if (a.get("alarmHour").equals(hour) && a.get("alarmMin").equals(min)) return a;
        }
        return null;
    }

    private void open(String route) {
        ARouter.getInstance().build(route).withInt("AC_GOTO_WHERE", 400002).navigation();
        settle(1);
    }

    private void push(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        settle(0);
    }

    private void click(int id) {
        top().findViewById(id).performClick();
        settle(0);
    }

    private String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    /** Taps the scan list's row of this watch ("name/mac"). */
    private void pick(String watch) {
        ListView list = top().findViewById(R.id.dev_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (watch.equals(((DeviceModel) list.getAdapter().getItem(i)).getDeviceVal())) list.getAdapter().getView(i, null, list).performClick();
        }
    }

    /** Taps the top screen's view as a finger would (ServerTest's tap), then follows the screens. */
    private void tap(int id) {
        tap(top().findViewById(id));
        settle(0);
    }

    /** Taps the row of the app's bottom select dialog (DialogUtil's) that shows this title, as a finger would. */
    private void select(String title) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(com.bratador.base.R.id.recycler_view_select);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(com.bratador.base.R.id.tv_title)).getText().toString())) row = rows.getChildAt(i);
        }
        assertNotNull(title + " in the dialog", row);
        tap(row.findViewById(com.bratador.base.R.id.cl_select_dialog_item));
        settle(0);
    }

    /** Opens the long-time picker with a tap on the view, checks that it shows hours and minutes, and picks the items at these places. */
    private void pickTime(int view, int hour, int minute) {
        tap(view);
        Dialog picker = ShadowDialog.getLatestDialog();
        LoopView hours = picker.findViewById(R.id.loop_hour), minutes = picker.findViewById(R.id.loop_minute);
        assertTrue(hours.isShown() && minutes.isShown());
        hours.setCurrentItem(hour);
        minutes.setCurrentItem(minute);
        picker.findViewById(R.id.dialog_long_sure_view).performClick();
        settle(0);
        assertFalse(picker.isShowing());
    }

    /** Taps 找不到设备？ on the scan list; the dialog of the server's help, with its buttons. */
    private Dialog notFoundHelp() {
        click(R.id.tv_not_found);
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("找不到设备怎么办？", ((TextView) help.findViewById(com.bratador.base.R.id.tv_dialog_title)).getText().toString());
        assertTrue(((TextView) help.findViewById(com.bratador.base.R.id.tv_dialog_msg)).getText().toString().startsWith("1. 请确认手表已开机，电量充足。\n"));
        assertEquals("再次尝试", ((TextView) help.findViewById(com.bratador.base.R.id.btn_dialog_confirm)).getText().toString());
        assertEquals("联系松小果", ((TextView) help.findViewById(com.bratador.base.R.id.btn_dialog_cancel)).getText().toString());
        View msg = help.findViewById(com.bratador.base.R.id.tv_dialog_msg);
        assertTrue(below(help.findViewById(com.bratador.base.R.id.tv_dialog_title), msg));
        for (int button : new int[]{com.bratador.base.R.id.btn_dialog_confirm, com.bratador.base.R.id.btn_dialog_cancel}) {
            assertShown(help.findViewById(button));
            assertTrue(below(msg, help.findViewById(button)));
        }
        return help;
    }

    /** Taps the confirm button of the app's dialog (DialogUtil's sample dialog). */
    private void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.bratador.base.R.id.btn_dialog_confirm).performClick();
        settle(0);
    }

    private void back() {
        top().finish();
        settle(1);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, giving the HTTP calls real time, and follows the activities that start and finish. */
    private void settle(int seconds) {
        StartApp.settle(stack, seconds * 1000L + 100);
    }
}
