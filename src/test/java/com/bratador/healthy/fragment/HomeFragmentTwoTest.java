package com.bratador.healthy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.db.DaoSession;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.XinLvModel;
import com.bratador.base.db.util.GreenDaoManager;
import com.bratador.base.db.util.ShuiMianDbUtil;
import com.bratador.base.db.util.StepDbUtil;
import com.bratador.base.db.util.XinLvDbUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.bluetooth.BleServiceTest;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.sync.BleSyncService;
import com.bratador.device_holder.sync.base.UploadHrtAndStepAndSleep;
import com.bratador.healthy.R;
import com.bratador.mine.activity.LoginActivity;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab after login: the summary, advice, missions, banner and risks, from what the server holds. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFragmentTwoTest extends ServerTest {
    private static final String TODAY = LocalDate.now().toString(), YESTERDAY = LocalDate.now().minusDays(1).toString();

    /** The local database's DAOs outlive each test. */
    @Before
    public void emptyDatabase() {
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getXinLvModelDao().deleteAll();
        db.getStepModelDao().deleteAll();
        db.getShuiMianModelDao().deleteAll();
    }

    private static void idle(double seconds) {
        for (int ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Logs in on the login screen with the code the server sent, and lands on the main screen's Home tab. */
    private static MainActivity login(String phone) {
        // a click on another button: an earlier test's login click (the app's statics outlive a test) isn't a double click
        ButtonUtil.isFastDoubleClick(0, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) agreement.findViewById(com.bratador.mine.R.id.common_sure).performClick();
        ((EditText) login.findViewById(com.bratador.mine.R.id.id_telephone)).setText(phone);
        login.findViewById(com.bratador.mine.R.id.vcodebtn).performClick();
        idle(1);
        ((EditText) login.findViewById(com.bratador.mine.R.id.password)).setText(server.lastCode(phone));
        login.findViewById(com.bratador.mine.R.id.ll_check).performClick();
        login.findViewById(com.bratador.mine.R.id.id_login_biginbtn).performClick();
        Activity shown = login;
        for (int i = 0; i < 30 && !(shown instanceof MainActivity); i++) {
            idle(0.1);
            shown = StartApp.follow(shown);
        }
        assertTrue("login ended on " + shown + ", toast: " + ShadowToast.getTextOfLatestToast(), shown instanceof MainActivity);
        idle(3);
        return (MainActivity) shown;
    }

    /** The watch sync's upload of what the local database holds, as the app runs it. */
    private static void sync() {
        int[] result = {-1};
        new UploadHrtAndStepAndSleep().executeTask(r -> {
            result[0] = r;
            return null;
        });
        for (int i = 0; i < 500 && result[0] < 0; i++) idle(0.1);
        assertEquals(0, result[0]);
    }

    private static void refresh(MainActivity main) {
        ((SmartRefreshLayout) main.findViewById(R.id.home_refresh_layout)).autoRefresh();
        idle(4);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the day's "suitable / to avoid" rows. */
    private static String suitAndAvoid(Activity a) {
        LinearLayout rows = a.findViewById(R.id.main_health_appropriate_and_taboo);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            b.append(b.length() == 0 ? "" : " / ").append(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText());
        }
        return b.toString();
    }

    @Test
    public void theSummaryComesFromTheUploadsAndFollowsThemOnRefresh() {
        MainActivity main = login("13900139081");
        assertEquals(View.VISIBLE, main.findViewById(R.id.hpage_new_risk_layout_newuser_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_gone_layout).getVisibility());
        assertEquals("宜 早睡早起 / 忌 久坐不动", suitAndAvoid(main));
        assertTrue(MyData.SUNRISE > 400 && MyData.SUNRISE < 800 && MyData.SUNSET > 1600 && MyData.SUNSET < 2000);

        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(new XinLvModel(null, 1, 1L, 72, 0, "06:13", TODAY),
                new XinLvModel(null, 1, 2L, 80, 0, "06:23", TODAY)));
        StepDbUtil.getInstance().insertListDatas(Arrays.asList(new StepModel(null, 1, 1L, 500, 320, 21, 0, 0, 0, 0, 0, "06:13", TODAY),
                new StepModel(null, 1, 2L, 4000, 2600, 160, 0, 0, 0, 0, 0, "07:13", TODAY)));
        ShuiMianDbUtil.getInstance().insertShuiMianList(Arrays.asList(
                new ShuiMianModel(null, 1, 2, 0, YESTERDAY + " 23:10:00", TODAY + " 01:00:00", TODAY, 1L),
                new ShuiMianModel(null, 1, 1, 0, TODAY + " 01:00:00", TODAY + " 06:30:00", TODAY, 2L)));
        sync();
        refresh(main);
        // spirit 100 - 2 × |76 - 65|, viscera 100, sleep 70 × 440/480 + 30, sport 80 × 4500/8000, no environment
        assertEquals(View.GONE, main.findViewById(R.id.hpage_new_risk_layout_newuser_view).getVisibility());
        assertEquals("79", text(main, R.id.total_score_view_three_two));
        assertEquals(Arrays.asList("78", "100", "94", "45", "--"), Arrays.asList(text(main, R.id.hpage_new_jingshen_score_view_two),
                text(main, R.id.hpage_new_zangfu_score_view_two), text(main, R.id.hpage_new_shuimian_score_view_two),
                text(main, R.id.hpage_new_yundong_score_view_two), text(main, R.id.hpage_new_huanjing_score_view_two)));
        assertEquals(TODAY + " 07:13", text(main, R.id.home_layout_updatetime_view));
        assertEquals("0", text(main, R.id.hpage_new_risk_total_num_view));
        assertEquals("宜 快走 / 忌 久坐", suitAndAvoid(main));

        StepDbUtil.getInstance().insertListDatas(Arrays.asList(new StepModel(null, 1, 3L, 6000, 4000, 240, 0, 0, 0, 0, 0, "12:00", TODAY)));
        sync();
        refresh(main);
        assertEquals("88", text(main, R.id.total_score_view_three_two));
        assertEquals("80", text(main, R.id.hpage_new_yundong_score_view_two));
        assertEquals("宜 深呼吸 / 忌 熬夜", suitAndAvoid(main));
    }

    @Test
    public void aMissionIsClaimedThenDoneAndOpensItsPage() {
        MainActivity main = login("13900139082");
        LinearLayout missions = main.findViewById(R.id.home_mission_layout);
        assertEquals(3, missions.getChildCount());
        View first = missions.getChildAt(0);
        assertEquals("起床后喝一杯温水", text(first, R.id.mission_item_title_view));
        assertEquals("07:30", text(first, R.id.mission_item_time_view));
        assertEquals("点击领取", text(first, R.id.mission_item_click_view));

        first.findViewById(R.id.mission_item_click_view).performClick();
        idle(2);
        first = missions.getChildAt(0);
        assertEquals("去完成", text(first, R.id.mission_item_click_view));
        assertEquals("点击领取", text(missions.getChildAt(1), R.id.mission_item_click_view));
        while (nextStarted() != null) ;

        first.findViewById(R.id.mission_item_click_view).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("11", ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_ARTICLE_ID"));
        idle(2);
        assertEquals("已完成", text(missions.getChildAt(0), R.id.mission_item_click_view));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theBannerShowsTheHomeBannersAndATapOpensItsPage() {
        MainActivity main = login("13900139083");
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner2)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        while (nextStarted() != null) ;
        pager.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(71, MyData.BANNER_HOME_AD_ID);
        assertEquals("https://h5.example/activity/sleep-week.html?from=home", MyData.JUMP_POSITION_URL);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = web.findViewById(com.bratador.base.R.id.webview);
        assertEquals(MyData.JUMP_POSITION_URL, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theDaysRisksAreCountedAndTheirPageOpens() {
        MainActivity main = login("13900139084");
        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(new XinLvModel(null, 1, 1L, 120, 0, "09:00", TODAY)));
        sync();
        refresh(main);
        // heart rate over 100, so vital signs; spirit 100 - 2 × 55 and viscera 100 - 2 × 40 under 60
        assertEquals("4", text(main, R.id.hpage_new_risk_total_num_view));
        while (nextStarted() != null) ;
        main.findViewById(R.id.home_risk_jiankan_find_view).performClick();
        idle(2);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(MyData.IS_ALERT);
        assertTrue(MyData.JUMP_POSITION_URL.contains("/heath-risk.html"));
        assertNotNull(ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_WEBVIEW_SSID"));
    }

    /** Home's life scenes as they show: each warning's name, and the add row's word. */
    private static List<String> scenes(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.risk_recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(StartApp.visibleTexts(list.getChildAt(i)).get(0));
        return out;
    }

    /** The view of the scene list's row at this place. */
    private static View row(MainActivity main, int place, int id) {
        return ((RecyclerView) main.findViewById(R.id.risk_recyclerview)).getChildAt(place).findViewById(id);
    }

    /** Taps the view of the scene list's row at this place, and returns the scene picker that opens. */
    private static View picker(MainActivity main, int place, int id) {
        tap(row(main, place, id));
        idle(0.5);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        return picker.getContentView();
    }

    /** The picker's four tiles as they show: each one's word, ticked (✓) where its check mark shows a picture. */
    private static List<String> tiles(View picker) {
        List<String> out = new ArrayList<>();
        int[] tiles = {R.id.id_poply1, R.id.id_poply2, R.id.id_poply3, R.id.id_poply4}, marks = {R.id.id_pop_img1, R.id.id_pop_img2, R.id.id_pop_img3, R.id.id_pop_img4};
        for (int i = 0; i < 4; i++) {
            View mark = picker.findViewById(marks[i]);
            out.add(String.join(" ", StartApp.visibleTexts(picker.findViewById(tiles[i]))) + (mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0 ? " ✓" : ""));
        }
        return out;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWarningOpensItsRiskPageAndTheScenesPickedAreKept() throws Exception {
        MainActivity main = login("13900139086");
        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(new XinLvModel(null, 1, 1L, 72, 0, "09:00", TODAY)));
        sync();
        refresh(main);
        refresh(main); // the scenes take their forecast ids from the home data that an earlier load brought
        assertEquals(Arrays.asList("感染", "饮酒", "运动", "驾车"), scenes(main));
        while (nextStarted() != null) ;
        tap(row(main, 1, R.id.id_item_lybtn));
        idle(0.2);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("fxyj", page.getStringExtra("riskType"));
        assertEquals(TODAY + "-fxyj", page.getStringExtra("finalForecastId"));
        assertTrue(MyData.JUMP_POSITION_URL.contains("/risk-detail.html"));

        View picker = picker(main, 1, R.id.id_bt);
        assertEquals(Arrays.asList("饮酒 ✓", "驾车 ✓", "运动 ✓", "感染 ✓"), tiles(picker));
        tap(picker.findViewById(R.id.id_poply1));
        idle(0.2);
        assertEquals(Arrays.asList("饮酒", "驾车 ✓", "运动 ✓", "感染 ✓"), tiles(picker));
        tap(picker.findViewById(R.id.id_ok_btn));
        idle(2);
        assertEquals(Arrays.asList("感染", "运动", "驾车", "添加场景"), scenes(main));
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getWaringPopModData(inbox, 1);
        assertEquals("fxcr-fxyd-fxjc", JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("homeModule").getAsString());

        main.findViewById(com.bratador.R.id.main_tab_mine).performClick();
        idle(1);
        main.findViewById(R.id.id_my_logout_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName()); // login() opens it
        main = login("13900139086");
        assertEquals(Arrays.asList("感染", "运动", "驾车", "添加场景"), scenes(main));

        picker = picker(main, 3, R.id.id_item_lybtn2);
        assertEquals(Arrays.asList("饮酒", "驾车 ✓", "运动 ✓", "感染 ✓"), tiles(picker));
        tap(picker.findViewById(R.id.id_poply1));
        idle(0.2);
        tap(picker.findViewById(R.id.id_ok_btn));
        idle(2);
        assertEquals(Arrays.asList("感染", "饮酒", "运动", "驾车"), scenes(main));
    }

    /** A finger on the scene picker's backdrop closes it, and the scenes stay as they were, though a tile was unticked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheScenePickersBackdropClosesItAndKeepsTheScenes() {
        MainActivity main = login("13900139087");
        List<String> shown = scenes(main);
        View picker = picker(main, 1, R.id.id_bt);
        tap(picker.findViewById(R.id.id_poply1));
        tap(picker.findViewById(R.id.id_backly));
        idle(2);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(shown, scenes(main));
    }

    /** The watch's connection outlives each test. */
    @Before
    @After
    public void forgetTheWatch() {
        IBleService.getImpl().disconnectDevice();
        System.clearProperty("stub.data.devices");
    }

    @Test
    public void aRefreshWithTheWatchConnectedStartsItsSync() throws Exception {
        File devices = File.createTempFile("devices", ".json");
        devices.deleteOnExit();
        Files.write(devices.toPath(), "{\"devices\": [{\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"C1:00:00:00:00:04\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", devices.getAbsolutePath());
        // The host binds the sync service as Android would.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BleSyncService.class),
                Robolectric.setupService(BleSyncService.class).onBind(null));
        MainActivity main = login("13900139085");
        refresh(main);
        assertTrue(syncBindings().isEmpty());

        AtomicReference<Boolean> connected = new AtomicReference<>();
        IBleService.getImpl().connectDevice("SHW100 0004", "C1:00:00:00:00:04", ok -> {
            connected.set(ok);
            return Unit.INSTANCE;
        });
        BleServiceTest.await(() -> connected.get() != null);
        assertTrue(connected.get());
        refresh(main);
        assertEquals(1, syncBindings().size());
    }

    /** The connections bound to the device's sync service (the host binds none: Robolectric only records them). */
    private static List<ServiceConnection> syncBindings() {
        List<ServiceConnection> out = new ArrayList<>();
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            if (c.getClass().getSimpleName().equals("BleSyncServiceConnection")) out.add(c);
        }
        return out;
    }
}
