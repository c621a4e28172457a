package com.bratador.equity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.equity.activity.DistributionLinkActivity;
import com.bratador.equity.activity.PointDetailActivity;
import com.bratador.equity.activity.PointMissionActivity;
import com.bratador.equity.activity.RecommendFriendsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.androidsdkx5.YouzanBrowser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points tab, its missions and record, and the shop pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PointsTest extends ServerTest {

    /** Signs a new (non-member) user in and stores the token where the app reads it. */
    private JsonObject signIn(String phone) throws Exception {
        JsonObject login = serverLogin(phone);
        String token = login.get("accessToken").getAsString();
        // CommUtil reads this ACache (ServerTest points it here); the Home tab's requests send UserSPHelper's token
        ACache.get(RuntimeEnvironment.getApplication()).put("AC_TOKEN_NEW", token);
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "token", token);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", token);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", login.get("refreshToken").getAsString());
        SaveKV.getInstance("saveKv_account").put("AC_USER_ID", login.get("userId").getAsInt());
        return login;
    }

    /** What SonGoService does with the app's 800065 event: reports the action to the server. */
    private static void report(String action) throws Exception {
        Inbox inbox = new Inbox();
        CommUtil.getDefault().postPointsGeneration(inbox, action, 50005015);
        assertEquals(50005015, inbox.next().what);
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aReportedMissionPaysOnceIntoTheTabAndTheRecord() throws Exception {
        signIn("13600136001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.select(MainActivity.POINTS);
        idle();
        assertEquals("0", text(main, R.id.id_equity_my_points));

        report("login");
        report("login");
        main.select(MainActivity.HOME);
        main.select(MainActivity.POINTS);
        idle();
        assertEquals("5", text(main, R.id.id_equity_my_points));

        main.findViewById(R.id.id_equity_detail_view).performClick();
        Intent flutter = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(io.flutter.embedding.android.FlutterActivity.class, flutter).setup().get();
        TextView route = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("points_detail", route.getText().toString());

        PointDetailActivity details = Robolectric.buildActivity(PointDetailActivity.class).setup().get();
        idle();
        RecyclerView list = details.findViewById(R.id.id_point_detail_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.id_point_plus_ext);
        assertEquals("+5", first.getText().toString());
        TextView type = list.getChildAt(0).findViewById(R.id.id_point_detail_type_ext);
        assertEquals("每日任务：签到", type.getText().toString());
    }

    /** The "?" beside a weekly mission in the Points tab: its tip shows its sentence above 知道了 inside its window, and a finger on that closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWeeklyMissionsTipClosesOnItsButton() throws Exception {
        signIn("13600136005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.select(MainActivity.POINTS);
        idle();
        View help = ((RecyclerView) main.findViewById(R.id.id_week_mission_list)).getChildAt(0).findViewById(R.id.id_point_mission_wenhao_view);
        tap(help);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertShown(tip.findViewById(android.R.id.content));
        TextView weekly = tip.findViewById(R.id.task_other_tips);
        assertEquals("每周任务每周可完成一次，下周一重新开始。", weekly.getText().toString());
        assertTrue(weekly.getLayout().getHeight() <= weekly.getHeight() && weekly.getBottom() <= tip.findViewById(R.id.task_sure).getTop());
        tap(tip.findViewById(R.id.task_sure));
        assertFalse(tip.isShowing());
    }

    @Test
    public void aNonMemberOpeningAMemberMissionGetsThePromptAndNoPoints() throws Exception {
        signIn("13600136002");
        report("share");
        PointMissionActivity missions = Robolectric.buildActivity(PointMissionActivity.class).setup().get();
        idle();
        EventBus.getDefault().post(new MessageEvent(800064));
        idle();
        assertEquals("20", text(missions, R.id.id_equity_my_points));

        RecyclerView daily = missions.findViewById(R.id.id_day_mission_list);
        daily.getChildAt(1).findViewById(R.id.id_point_mission_status).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此为会员积分任务,请先开通会员", shadowOf(prompt).getMessage().toString());

        Inbox inbox = new Inbox();
        CommUtil.getDefault().postReceivePoints(inbox, 202, 50005014);
        assertEquals(500, inbox.next().what);
        assertEquals("this mission is for members", MyData.BACK_MESSAGE);
        EventBus.getDefault().post(new MessageEvent(800064));
        idle();
        assertEquals("20", text(missions, R.id.id_equity_my_points));
    }

    @Test
    public void theMallOpensItsPageWithTheUsersCookie() throws Exception {
        signIn("13600136003");
        StartActivityUtil.startActivity("/equity/YouZanActivity");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity mall = Robolectric.buildActivity(com.bratador.equity.activity.YouZanActivity.class, next).setup().get();
        idle();
        YouzanBrowser browser = mall.findViewById(R.id.view);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertEquals("https://shop.example/wscump/pointstore/pointcenter?kdt_id=00000000", url);

        Inbox inbox = new Inbox();
        CommUtil.getDefault().getYouZanLogin(inbox, 800100);
        JsonObject cookie = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject();
        assertEquals(cookie.get("cookieKey").getAsString() + "=" + cookie.get("cookieValue").getAsString(),
                android.webkit.CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void theDistributionLinkCarriesTheUserAndOpensInTheShop() throws Exception {
        int user = signIn("13600136004").get("userId").getAsInt();
        RecommendFriendsActivity recommend = Robolectric.buildActivity(RecommendFriendsActivity.class).setup().get();
        idle();
        recommend.findViewById(R.id.id_btn_recommend_friends).performClick();
        Intent next = shadowOf(recommend).getNextStartedActivity();
        Activity shop = Robolectric.buildActivity(DistributionLinkActivity.class, next).setup().get();
        idle();
        String url = shadowOf((YouzanBrowser) shop.findViewById(R.id.mview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://shop.example/") && url.endsWith("&sl=" + (80_000_000 + user)));
    }
}
