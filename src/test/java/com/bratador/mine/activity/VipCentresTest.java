package com.bratador.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratador.MainActivity;
import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;
import com.bratador.mine.adapter.VipPowerAdapter;
import com.bratador.mine.bean.PersonalInfo;
import com.bratador.mine.vip.VipDepositActivity;
import com.bratador.mine.vip.VipDepositDetailActivity;
import com.bratador.mine.vip.VipLogisticsActivity;
import com.bratador.mine.vip.VipLogisticsAddressActivity;
import com.bratador.mine.vip.VipPayActivity;
import com.bratador.stubserver.VipApi;
import com.bratador.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP centres as the Mine tab opens them (by the stored newviplevel and the member status), the pay flows, and
 * the rights page; the billing stand-in answers unpaid until the test marks an order paid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipCentresTest extends ServerTest {
    static final long DAY = 86_400_000L;
    /** The screens a test opened: destroyed after it, so that none of them still hears the payment events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return idle(c.get());
    }

    /** Signs in through the app's own requests and keeps the token where the screens read it. */
    private void login(String phone) throws Exception {
        String token = serverLogin(phone).get("accessToken").getAsString();
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "token", token);
        // CommUtil is a process-wide singleton that took its ACache when first used: put the token where it reads it
        Field cache = CommUtil.class.getDeclaredField("ac");
        cache.setAccessible(true);
        ((ACache) cache.get(CommUtil.getDefault())).put("AC_TOKEN_NEW", token);
    }

    /** Signs in and pays the first centre's default plan (the year, with the deposit). */
    private void becomeMember(String phone) throws Exception {
        login(phone);
        Activity centre = openVipEntry();
        centre.findViewById(R.id.mvc_vip_create_order_submit).performClick();
        idle(centre);
        server.area(VipApi.class).markPaid(server.area(VipApi.class).lastOrder().num);
    }

    /** What the Mine tab does on the member entry: stores the member part of the profile, then opens a centre by it. */
    private Activity openVipEntry() throws Exception {
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getPersonalInfo(inbox, 1);
        PersonalInfo.MemberBean m = new Gson().fromJson((String) inbox.next().obj, PersonalInfo.class).getMember();
        android.content.Context c = RuntimeEnvironment.getApplication();
        UserSPHelper.setParam(c, "oldviplevel", m.getMemberStatus());
        UserSPHelper.setParam(c, "newviplevel", m.getMedicalStatus());
        UserSPHelper.setParam(c, "oldExpireday", m.getExpiringDay());
        UserSPHelper.setParam(c, "expiredateval", m.getExpiringDate());
        Class<? extends Activity> centre;
        if (m.getMedicalStatus().equals("1")) {
            centre = m.getMemberStatus().equals("0") ? MineVipCenterActivity.class
                    : m.getMemberStatus().equals("1") ? MineVipCenterTwoActivity.class : MineVipReNewCenterActivity.class;
        } else {
            centre = m.getMemberStatus().equals("0") ? MineVipNew.class : MineVipActivity.class;
        }
        Intent intent = new Intent(c, centre).putExtra("fromType", 0);
        return open(centre, intent);
    }

    /** Runs the main looper while the HTTP answers come in. */
    private static <T extends Activity> T idle(T activity) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }

    /** WeChat comes back to the app with its answer about the payment. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    /** Lays a list out and returns its first row. */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    @Test
    public void aNonMemberBuysAPlanThatStaysUnpaidUntilMarkedPaidThenSeesTheExpiry() throws Exception {
        login("13900139001");
        Activity centre = openVipEntry();
        assertTrue(centre instanceof MineVipCenterActivity);
        assertEquals("首次开通会员服务，需预存智能设备押金500.00元", text(centre, R.id.mvc_header_vip_contact_layout_yajin_view));
        // the default plan (year, 1999.00) plus the deposit
        assertEquals("￥2499.00", text(centre, R.id.mvc_total_intro_red));
        View month = firstRow(centre.findViewById(R.id.mvc_header_xy_recycleview));
        assertEquals("月度服务", text(month, R.id.item_cs_service_time));
        month.performClick();
        assertEquals("￥699.00", text(centre, R.id.mvc_total_intro_red));

        centre.findViewById(R.id.mvc_vip_create_order_submit).performClick();
        idle(centre);
        VipApi.Order order = server.area(VipApi.class).lastOrder();
        assertEquals(69900, order.amount);
        assertEquals("10", order.status);

        weChatAnswers(0);
        idle(centre);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(centre).getNextStartedActivity());
        assertTrue(openVipEntry() instanceof MineVipCenterActivity);

        server.area(VipApi.class).markPaid(order.num);
        weChatAnswers(0);
        idle(centre);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(MineVipCenterTwoActivity.class.getName(), next.getComponent().getClassName());
        Activity member = open(MineVipCenterTwoActivity.class, next);
        assertEquals(day(System.currentTimeMillis() + 30 * DAY) + "到期，续费后有效期将延长", text(member, R.id.mvc_bg_header_time_delay_view));
    }

    @Test
    public void anExpiredMemberSeesTheRenewCentreWithTheDepositKept() throws Exception {
        becomeMember("13900139002");
        server.advanceClock(367 * DAY);
        try {
            login("13900139002");
            Activity renew = openVipEntry();
            assertTrue(renew instanceof MineVipReNewCenterActivity);
            assertEquals("您的会员已过期2天", text(renew, R.id.mvc_bg_header_time_delay_view));
            // the deposit paid with the first plan is held: the year plan alone
            assertEquals("￥1999.00", text(renew, R.id.mvc_total_intro_renew_red));
        } finally {
            server.advanceClock(-367 * DAY);
        }
    }

    /**
     * Points tab straight after the login screen, with no visit to 我的, on Robolectric's 320 × 470 px screen: 去开通 on a
     * members-only mission opens a never-member's pay page, and after the next login an expired member's renewal page on the 850 plan.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersOnlyMissionOpensTheNewPayPageOrForAnExpiredMemberTheRenewalOnThe850Plan() throws Exception {
        becomeMember("13900139010");
        server.advanceClock(367 * DAY);
        try {
            assertEquals(MinePayActivity.class.getName(), toOpen(MineScreensTest.signIn("13900139011")).getComponent().getClassName());
            Thread.sleep(2_000); // the login screen ignores a tap within 2 s of the last 去开通, as it keeps one throttle
            Intent next = toOpen(MineScreensTest.signIn("13900139010"));
            assertEquals(MinePayContinueActivity.class.getName(), next.getComponent().getClassName());
            Activity pay = open(MinePayContinueActivity.class, next);
            assertEquals("实付款：￥850", text(pay, R.id.id_vip_money_val_view));
            tap(pay.findViewById(R.id.id_vip_money_pay_view));
            idle(pay);
            VipApi.Order order = server.area(VipApi.class).lastOrder();
            assertEquals(85000, order.amount);
            assertEquals("10", order.status);
        } finally {
            server.advanceClock(-367 * DAY);
        }
    }

    /** On the main screen that the login opened: the Points tab, a finger on a members-only mission, then on 去开通; the page that starts. */
    private static Intent toOpen(Activity main) {
        ((MainActivity) main).select(MainActivity.POINTS);
        idle(main);
        tap(((RecyclerView) main.findViewById(R.id.id_day_mission_list)).getChildAt(1).findViewById(R.id.id_point_mission_status));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("此为会员积分任务,请先开通会员", shadowOf(prompt).getMessage().toString());
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Mine tab, on Robolectric's 320 × 470 px screen: the member card of a non-member of level "0" opens the older member page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLevelZeroNonMembersCardOpensTheOlderMemberPageThenThePayPage() throws Exception {
        login("13900139009");
        Inbox inbox = new Inbox();
        CommUtil.getDefault().savePersonalInfo(inbox, "林小果", "", 1);
        inbox.next();
        MainActivity main = open(MainActivity.class, null);
        main.select(MainActivity.MINE);
        idle(main);
        tap(main.findViewById(R.id.layout_my_member));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MineVipNew.class.getName(), next.getComponent().getClassName());
        Activity page = open(MineVipNew.class, next);
        assertEquals("林小果", text(page, R.id.id_vip_nickname));
        assertEquals("139 0013 9009", text(page, R.id.id_vip_phone));
        assertShown(page.findViewById(R.id.id_healthy_housekeeper));
        tap(page.findViewById(R.id.id_btn_renew));
        assertEquals(MinePayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRightsPageSwitchesItsTabsWithTheIndicator() throws Exception {
        login("13900139003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineVipPowerActivity.class)
                .putExtra("type", "all").putExtra("productId", "2");
        MineVipPowerActivity page = open(MineVipPowerActivity.class, intent);
        ViewPager pager = page.findViewById(R.id.view_pager);
        CommonNavigator navigator = ((MagicIndicator) page.findViewById(R.id.magic_indicator)).getNavigator();
        ViewGroup titles = (ViewGroup) navigator.getChildAt(0);
        assertEquals(4, titles.getChildCount());
        assertEquals("健康顾问", ((TextView) titles.getChildAt(2)).getText().toString());

        titles.getChildAt(2).performClick();
        idle(page);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(titles.getChildAt(2).isSelected());
        assertFalse(titles.getChildAt(0).isSelected());
        assertEquals(titles.getChildAt(2), ((LinePagerIndicator) navigator.getChildAt(1)).getTitle());
        View shown = ((VipPowerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals("专属健康顾问在线答疑。", ((TextView) shown.findViewById(R.id.vip_power_content)).getText().toString());

        pager.setCurrentItem(1);
        assertTrue(titles.getChildAt(1).isSelected());
        assertFalse(titles.getChildAt(2).isSelected());
    }

    @Test
    public void theWatchPlanPaidAfterWeChatMakesAnOlderLevelMemberOfTheNewerCentre() throws Exception {
        login("13900139004");
        MinePayActivity pay = open(MinePayActivity.class, null);
        pay.findViewById(R.id.id_vip_money_pay_view).performClick();
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.id_vip_name_receive_view)).setText("林");
        ((EditText) pay.findViewById(R.id.id_vip_phone_receive_view)).setText("13900139004");
        ((EditText) pay.findViewById(R.id.id_vip_address_detai_content)).setText("示例路2号");
        pay.findViewById(R.id.id_vip_money_pay_view).performClick();
        idle(pay);
        VipApi.Order order = server.area(VipApi.class).lastOrder();
        assertEquals(450000, order.amount);

        // WeChat's answer alone opens the success screen; the server keeps the membership off until the order is paid
        weChatAnswers(0);
        assertEquals(MinePaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(openVipEntry() instanceof MineVipCenterActivity);

        server.area(VipApi.class).markPaid(order.num);
        server.area(VipApi.class).setAdviserQrCode(server.putFile("adviser-qr.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/data_finish_img.png"))));
        Activity centre = openVipEntry();
        assertTrue(centre instanceof MineVipActivity);
        assertEquals("会员有效期至" + day(System.currentTimeMillis() + 365 * DAY), text(centre, R.id.tv_vip_desc));

        // the health adviser's QR code shows
        tap(centre.findViewById(R.id.ll_vip_consult));
        ImageView qr = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertShown(qr);
        await(qr::getDrawable);
    }

    @Test
    public void aComboBoughtOnTheNewerPayPageStaysUnpaid() throws Exception {
        login("13900139005");
        VipPayActivity pay = open(VipPayActivity.class, null);
        assertEquals("含押金 ¥ 500.0", text(pay, R.id.tv_deposit));
        pay.findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.bratador.base.R.id.btn_dialog_confirm).performClick();
        idle(pay);
        VipApi.Order order = server.area(VipApi.class).lastOrder();
        assertEquals(19900 + 50000, order.amount);

        weChatAnswers(0);
        idle(pay);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aRenewalWithinTheMembershipAddsToTheExpiryAndChargesNoSecondDeposit() throws Exception {
        becomeMember("13900139006");

        Activity member = openVipEntry();
        member.findViewById(R.id.mvc_bg_header_renew_delay_view).performClick();
        Activity renew = open(MineVipReNewCenterActivity.class, shadowOf(member).getNextStartedActivity());
        assertEquals("续费会员服务，押金将继续为您保留，无需再次支付", text(renew, R.id.mvc_header_vip_renew_content_view));
        assertEquals("￥1999.00", text(renew, R.id.mvc_total_intro_renew_red));
        renew.findViewById(R.id.mvc_detail_sumit_new_pay).performClick();
        idle(renew);
        VipApi.Order order = server.area(VipApi.class).lastOrder();
        assertEquals(199900, order.amount);
        server.area(VipApi.class).markPaid(order.num);
        Activity again = openVipEntry();
        assertEquals(day(System.currentTimeMillis() + 730 * DAY) + "到期，续费后有效期将延长", text(again, R.id.mvc_bg_header_time_delay_view));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFinishedServicesDepositIsRefundedAfterTheDeviceIsSentBack() throws Exception {
        becomeMember("13900139007");
        View row = ((RecyclerView) open(VipDepositActivity.class, null).findViewById(R.id.rv_vip_deposit)).getChildAt(0);
        assertEquals("服务中", text(row, R.id.tv_deposit_state));
        assertShown((View) row.findViewById(R.id.tv_deposit_state).getParent());

        server.advanceClock(366 * DAY);
        try {
            login("13900139007");
            Activity list = open(VipDepositActivity.class, null);
            row = firstRow(list.findViewById(R.id.rv_vip_deposit));
            assertEquals("申请退款", text(row, R.id.tv_deposit_state));
            row.performClick();
            Activity detail = open(VipDepositDetailActivity.class, shadowOf(list).getNextStartedActivity());
            assertEquals("地址: 示例市示例区示例路1号", text(detail, R.id.tv_address));
            ((EditText) detail.findViewById(R.id.et_express_number)).setText("SF100");
            detail.findViewById(R.id.tv_submit).performClick();
            idle(detail);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            row = firstRow(open(VipDepositActivity.class, null).findViewById(R.id.rv_vip_deposit));
            assertEquals("等待退款", text(row, R.id.tv_deposit_state));
            // the refund is asked for once
            detail.findViewById(R.id.tv_submit).performClick();
            idle(detail);
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        } finally {
            server.advanceClock(-366 * DAY);
        }
    }

    @Test
    public void aSavedShippingAddressShowsOnTheLogisticsPage() throws Exception {
        login("13900139008");
        Activity logistics = open(VipLogisticsActivity.class, null);
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.cv_add_address).getVisibility());
        logistics.findViewById(R.id.cv_add_address).performClick();
        Activity edit = open(VipLogisticsAddressActivity.class, shadowOf(logistics).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.et_contacts)).setText("林");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) edit.findViewById(R.id.et_address)).setText("示例路3号");
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900139008");
        edit.findViewById(R.id.tv_submit).performClick();
        idle(edit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        idle(logistics);
        assertEquals(View.GONE, logistics.findViewById(R.id.cv_add_address).getVisibility());
        assertEquals("示例路3号", text(logistics, R.id.tv_address));
    }
}
