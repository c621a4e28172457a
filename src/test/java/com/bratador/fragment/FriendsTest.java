package com.bratador.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.HostMedia;
import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.activity.FriendsReportActivity;
import com.bratador.activity.FriendsSearchActivity;
import com.bratador.activity.FriendsSettingActivity;
import com.bratador.activity.MinFriendsListActivity;
import com.bratador.activity.SendMessageActivity;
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
import com.bratador.friends.R;
import com.bratador.mine.activity.LoginActivity;
import com.bratador.utils.MediaManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Friends tab and its screens, two users signed in in turn against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendsTest extends ServerTest {
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private ActivityController<? extends Activity> mainController;

    /** The local database is empty (its DAOs outlive each test), and no tap was just made (ButtonUtil's clock is static). */
    @Before
    public void emptyDatabaseAndNoRecentTap() throws Exception {
        Field last = ButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getXinLvModelDao().deleteAll();
        db.getStepModelDao().deleteAll();
        db.getShuiMianModelDao().deleteAll();
    }

    @After
    public void closeAll() {
        for (int i = open.size() - 1; i >= 0; i--) open.get(i).pause().stop().destroy();
        open.clear();
    }

    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        open.add(c);
        idle();
        return c.get();
    }

    /** Sets up the activity that `from` started. */
    private Activity next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** A fresh start of the app on this user's phone: sign-in through LoginActivity, a nickname, then the Friends tab. */
    private MainActivity signIn(String phone, String nickname) throws Exception {
        closeAll();
        MyData.MYFRIEND_ID = "";
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing() && agreement.findViewById(R.id.common_sure) != null) {
            agreement.findViewById(R.id.common_sure).performClick();
        }
        ((EditText) login.findViewById(R.id.id_telephone)).setText(phone);
        login.findViewById(R.id.vcodebtn).performClick();
        idle();
        ((EditText) login.findViewById(R.id.password)).setText(server.lastCode(phone));
        login.findViewById(R.id.ll_check).performClick();
        login.findViewById(R.id.id_login_biginbtn).performClick();
        idle();
        MainActivity main = (MainActivity) next(login);
        mainController = open.get(open.size() - 1);
        CommUtil.getDefault().savePersonalInfo(new Inbox(), nickname, "", 1);
        idle();
        main.findViewById(R.id.main_tab_friends).performClick();
        idle();
        return main;
    }

    /** The names in the tab's strip: me, the friends, the add button's empty name. */
    private static List<String> strip(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.recycler1);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), R.id.id_text_friends_nickname));
        return out;
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps one of the strip's heads (1 is the first friend). */
    private static void tapHead(MainActivity main, int position) {
        row(main.findViewById(R.id.recycler1), position).findViewById(R.id.id_friends_head_img).performClick();
        idle();
    }

    private static View footmark(MainActivity main, int position) {
        return row(main.findViewById(R.id.id_friends_list), position);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The watch sync uploads the local records through the app's own upload code. */
    private static void sync(XinLvModel... heartRates) throws InterruptedException {
        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(heartRates));
        assertEquals(0, uploadHrtAndStepAndSleep());
    }

    /** The local records are told apart by their time. */
    private static long millis(String time) {
        return LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static XinLvModel heartRate(String day, String minute, int rate) {
        return new XinLvModel(null, 1, millis(day + " " + minute + ":00"), rate, 0, minute, day);
    }

    private static JsonObject call(Inbox inbox) throws InterruptedException {
        idle();
        Message m = inbox.next();
        assertEquals(MyData.BACK_MESSAGE, 1, m.what);
        return JsonParser.parseString((String) m.obj).getAsJsonObject();
    }

    /** viewer asks to see owner's data and owner agrees, through the app's own requests. */
    private void letSee(String viewer, String owner) throws Exception {
        signIn(viewer, "Ann");
        Inbox inbox = new Inbox();
        CommUtil.getDefault().SearchFriendsListData(inbox, owner, 1);
        int id = call(inbox).getAsJsonArray("friend").get(0).getAsJsonObject().get("userId").getAsInt();
        CommUtil.getDefault().AddFriend(inbox, String.valueOf(id), 1);
        call(inbox);
        signIn(owner, "Bob");
        CommUtil.getDefault().getFootMark(inbox, "", 1);
        int msgId = call(inbox).getAsJsonArray("friendMessage").get(0).getAsJsonObject().get("msgId").getAsInt();
        CommUtil.getDefault().setfriend(inbox, String.valueOf(msgId), "1", 1);
        call(inbox);
    }

    @Test
    public void aRequestAcceptedPutsEachInTheOthersListsAndTheOwnerCanHideTheirData() throws Exception {
        signIn("13500135002", "Bob");
        MainActivity ann = signIn("13500135001", "Ann");
        assertEquals(Arrays.asList("我", ""), strip(ann));
        tapHead(ann, 1);
        FriendsSearchActivity search = (FriendsSearchActivity) next(ann);
        ((EditText) search.findViewById(R.id.id_search_edit)).setText("13500135999");
        search.findViewById(R.id.id_search_ly).performClick();
        idle();
        assertEquals("亲友不存在~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.id_img_error).getVisibility());

        ((EditText) search.findViewById(R.id.id_search_edit)).setText("13500135002");
        search.findViewById(R.id.id_search_ly).performClick();
        idle();
        RecyclerView found = search.findViewById(R.id.recyclerView_search_list);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Bob", text(row(found, 0), R.id.id_friends_item_nickname));
        row(found, 0).findViewById(R.id.id_isfriendsn).performClick();
        idle();
        assertEquals("已申请", text(row(found, 0), R.id.id_isfriends));

        MainActivity bob = signIn("13500135002", "Bob");
        assertEquals("Ann", text(footmark(bob, 0), R.id.id_text_friends_action));
        assertEquals("申请查看您的健康数据", text(footmark(bob, 0), R.id.id_text_friends_title));
        footmark(bob, 0).findViewById(R.id.id_text_friends_agree_follow).performClick();
        confirm();
        assertEquals("已同意", text(footmark(bob, 0), R.id.id_text_friends_state));

        ann = signIn("13500135001", "Ann");
        assertEquals(Arrays.asList("我", "Bob", ""), strip(ann));
        assertEquals("去看TA", text(footmark(ann, 0), R.id.id_righttx));
        footmark(ann, 0).findViewById(R.id.id_text_friends_not_agree).performClick();
        confirm();

        bob = signIn("13500135002", "Bob");
        assertEquals(Arrays.asList("我", "Ann", ""), strip(bob));
        bob.findViewById(R.id.btn_mine_interact_remember).performClick();
        MinFriendsListActivity careMe = (MinFriendsListActivity) next(bob);
        RecyclerView viewers = careMe.findViewById(R.id.recyclerView);
        assertEquals(1, viewers.getAdapter().getItemCount());
        assertEquals("Ann", text(row(viewers, 0), R.id.id_friends_item_nickname));
        row(viewers, 0).findViewById(R.id.id_isfriendsn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_sure).performClick();
        idle();
        assertEquals(0, viewers.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, careMe.findViewById(R.id.id_img_error).getVisibility());

        assertEquals(Arrays.asList("我", ""), strip(signIn("13500135001", "Ann")));
    }

    @Test
    public void theFriendSeesTheFriendsOwnDataAndGetsLikesAndMessages() throws Exception {
        signIn("13500135012", "Bob");
        StepDbUtil.getInstance().insertListDatas(Arrays.asList(
                new StepModel(null, 1, millis("2023-11-15 06:13:00"), 500, 320, 21, 0, 0, 0, 0, 0, "06:13", "2023-11-15")));
        ShuiMianDbUtil.getInstance().insertShuiMianList(Arrays.asList(
                new ShuiMianModel(null, 1, 2, 0, "2023-11-14 23:10:00", "2023-11-15 01:00:00", "2023-11-15", millis("2023-11-14 23:10:00")),
                new ShuiMianModel(null, 1, 1, 0, "2023-11-15 01:00:00", "2023-11-15 06:30:00", "2023-11-15", millis("2023-11-15 01:00:00"))));
        sync(heartRate("2023-11-13", "08:00", 75), heartRate("2023-11-15", "06:13", 58), heartRate("2023-11-15", "06:23", 72));
        signIn("13500135011", "Ann");
        sync(heartRate("2023-11-20", "07:00", 66));
        letSee("13500135011", "13500135012");

        MainActivity ann = signIn("13500135011", "Ann");
        tapHead(ann, 1);
        assertEquals("健康值  63", text(ann, R.id.id_layout_healthy_title));
        assertEquals("良好", text(ann, R.id.id_layout_content_item3_status));
        assertEquals("欠佳", text(ann, R.id.id_layout_content_item4_status));
        assertEquals("更新时间：2023-11-15 06:23", text(ann, R.id.id_healthy_updatetime));
        assertEquals("第46周周报（2023-11-13至2023-11-19）", text(ann, R.id.id_friends_interact_week_time));

        ann.findViewById(R.id.id_layout_healthy_reports).performClick();
        FriendsReportActivity report = (FriendsReportActivity) next(ann);
        assertEquals("Bob的检测报告", text(report, R.id.header_titletx));
        assertEquals("2023-11-15", text(report, R.id.id_tv_refresh_time));
        assertEquals("65次/分钟", text(report, R.id.id_xinlv));
        assertEquals("良好", text(report, R.id.id_report_daytx3));
        assertEquals("欠佳", text(report, R.id.id_report_daytx11));
        assertEquals(Arrays.asList("2023-11-13", "2023-11-15"), Arrays.asList(MyData.healthCalendarDataList));

        ann.findViewById(R.id.ll_encourage).performClick();
        idle();
        assertEquals("点赞成功~", ShadowToast.getTextOfLatestToast());
        ann.findViewById(R.id.ll_sendmessage1).performClick();
        SendMessageActivity send = (SendMessageActivity) next(ann);
        ((EditText) send.findViewById(R.id.id_message_edit)).setText("早点睡");
        send.findViewById(R.id.id_send_btn).performClick();
        idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        ann.findViewById(R.id.id_consult).performClick();
        idle();
        List<ShadowLog.LogItem> chats = ShadowLog.getLogsForTag("UdeskSDKManager");
        assertTrue(chats.get(chats.size() - 1).msg.endsWith(" group 30000 agent 4000"));

        MainActivity bob = signIn("13500135012", "Bob");
        assertEquals("在您的健康日报留言", text(footmark(bob, 0), R.id.id_text_friends_title));
        assertEquals("早点睡", text(footmark(bob, 0), R.id.id_text_friends_status));
        assertEquals("赞了您的健康日报", text(footmark(bob, 1), R.id.id_text_friends_status));
        assertEquals(View.VISIBLE, footmark(bob, 1).findViewById(R.id.id_image_friends_like).getVisibility());
        assertEquals(View.GONE, footmark(bob, 0).findViewById(R.id.id_image_friends_like).getVisibility());
    }

    @Test
    public void aReminderSwitchedOffHidesItsMarkAndRemovalTakesTheFriendFromBothLists() throws Exception {
        signIn("13500135022", "Bob");
        sync(heartRate("2023-11-13", "08:00", 120), heartRate("2023-11-15", "06:13", 58));
        letSee("13500135021", "13500135022");
        String bobId = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID");

        MainActivity ann = signIn("13500135021", "Ann");
        tapHead(ann, 1);
        assertEquals(View.VISIBLE, ann.findViewById(R.id.id_friends_interact_healthy_danger_new).getVisibility());
        assertEquals("更新时间：2023-11-13 08:00", text(ann, R.id.id_text_friends_interact_healthy_time));
        ann.findViewById(R.id.btn_friends_interact_remind).performClick();
        FriendsSettingActivity settings = (FriendsSettingActivity) next(ann);
        SwitchButton risk = settings.findViewById(R.id.id_friends_setting_danger_btn);
        assertTrue(risk.isChecked());
        risk.toggle();
        idle();
        mainController.pause().resume();
        idle();
        assertEquals(View.GONE, ann.findViewById(R.id.id_friends_interact_healthy_danger_new).getVisibility());
        assertEquals("更新时间：2023-11-13 08:00", text(ann, R.id.id_text_friends_interact_healthy_time));

        settings.findViewById(R.id.id_attention).performClick();
        confirm();
        ann.select(MainActivity.HOME);
        ann.select(MainActivity.FRIENDS);
        idle();
        assertEquals(Arrays.asList("我", ""), strip(ann));
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getReportDayData(inbox, "2023-11-15", bobId, 1);
        idle();
        assertEquals(500, inbox.next().what);

        MainActivity bob = signIn("13500135022", "Bob");
        bob.findViewById(R.id.btn_mine_interact_remember).performClick();
        MinFriendsListActivity careMe = (MinFriendsListActivity) next(bob);
        assertEquals(View.VISIBLE, careMe.findViewById(R.id.id_img_error).getVisibility());
    }

    @Test
    public void aFriendsVoiceMessagePlaysFromTheFootprintsAndStaysHeard() throws Exception {
        signIn("13500135032", "Bob");
        letSee("13500135031", "13500135032");
        String bobId = ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID");
        // the friend's own client records a clip, uploads it and sends its address
        signInAs("13500135031");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.wav");
        Files.copy(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.test02), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Inbox inbox = new Inbox();
        CommUtil.getDefault().uploadVoiceFile(inbox, ACache.get(RuntimeEnvironment.getApplication()).getAsString("AC_USER_ID"), clip.getPath(), 1);
        String addr = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("data").getAsString();
        CommUtil.getDefault().sendRecording(inbox, bobId, "1", addr, "1", 1);
        call(inbox);

        HostMedia.install();
        MainActivity bob = signIn("13500135032", "Bob");
        assertEquals("在您的健康日报留言", text(footmark(bob, 0), R.id.id_text_friends_title));
        assertEquals("1”", text(footmark(bob, 0), R.id.id_friends_voice_length));
        assertEquals(View.VISIBLE, footmark(bob, 0).findViewById(R.id.id_friends_voice_read_state).getVisibility());
        // new on the first look at the tab (the request, listed at an earlier sign-in, is not)
        assertEquals(View.VISIBLE, footmark(bob, 0).findViewById(R.id.id_friends_time_new_img).getVisibility());
        assertEquals(View.INVISIBLE, footmark(bob, 1).findViewById(R.id.id_friends_time_new_img).getVisibility());
        footmark(bob, 0).findViewById(R.id.id_voicely).performClick();
        assertTrue(MediaManager.isPlaying());
        assertEquals(Arrays.asList(addr), HostMedia.sources);
        assertArrayEquals(Files.readAllBytes(clip.toPath()), HostMedia.contents.get(0));
        idle();
        assertFalse(MediaManager.isPlaying());
        assertEquals(View.GONE, footmark(bob, 0).findViewById(R.id.id_friends_voice_read_state).getVisibility());

        bob.select(MainActivity.HOME);
        bob.select(MainActivity.FRIENDS);
        idle();
        assertEquals(View.GONE, footmark(bob, 0).findViewById(R.id.id_friends_voice_read_state).getVisibility());
        assertEquals(View.VISIBLE, footmark(bob, 0).findViewById(R.id.id_friends_time_new_img).getVisibility());
        bob = signIn("13500135032", "Bob");
        assertEquals(View.INVISIBLE, footmark(bob, 0).findViewById(R.id.id_friends_time_new_img).getVisibility());
        assertEquals("1”", text(footmark(bob, 0), R.id.id_friends_voice_length));
        assertEquals(View.GONE, footmark(bob, 0).findViewById(R.id.id_friends_voice_read_state).getVisibility());
    }
}
