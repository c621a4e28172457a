package com.bratador.healthy.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.XinLvModel;
import com.bratador.base.db.util.GreenDaoManager;
import com.bratador.base.db.util.ShuiMianDbUtil;
import com.bratador.base.db.util.StepDbUtil;
import com.bratador.base.db.util.XinLvDbUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The measurement report (day, week, month) and its calendar, from what the watch sync uploaded to the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeasureReportActivityTest extends ServerTest {
    private String token;
    /** The local tables group their rows by this time, so each row gets its own. */
    private static long millis = 1_600_000_000_000L;

    @Before
    public void emptyLocalDatabase() {
        GreenDaoManager.getInstance().getSession().getXinLvModelDao().deleteAll();
        GreenDaoManager.getInstance().getSession().getStepModelDao().deleteAll();
        GreenDaoManager.getInstance().getSession().getShuiMianModelDao().deleteAll();
        UserSPHelper.setParam(RuntimeEnvironment.getApplication(), "dayDataval", "no");
    }

    /** The watch sync's upload of the local heart rate, steps and sleep. */
    private static void sync() throws InterruptedException {
        assertEquals(0, uploadHrtAndStepAndSleep());
    }

    private static void heartRates(String day, int... rates) {
        for (int i = 0; i < rates.length; i++) {
            XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(new XinLvModel(null, 1, ++millis, rates[i], 0, String.format("08:%02d", i), day)));
        }
    }

    private static void steps(String day, int steps) {
        StepDbUtil.getInstance().insertListDatas(Arrays.asList(new StepModel(null, 1, ++millis, steps, 0, 0, 0, 0, 0, 0, 0, "10:00", day)));
    }

    private static void sleep(String day, int state, String begin, String end) {
        ShuiMianDbUtil.getInstance().insertShuiMianList(Arrays.asList(new ShuiMianModel(null, 1, state, 0, begin, end, day, ++millis)));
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

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The report screen as its route opens it, on the page that MyData.MEASURER_REPORT_ITEM names. */
    private static MeasureReportActivity open() {
        MeasureReportActivity report = Robolectric.buildActivity(MeasureReportActivity.class).setup().get();
        idle();
        return report;
    }

    private static View page(MeasureReportActivity report, int index) {
        return report.fragmentList.get(index).getView();
    }

    /** Picks a day in the calendar that the day report opens (at the month last picked, else this one). */
    private static void pick(MeasureReportActivity report, LocalDate date) {
        Fragment fragment = report.fragmentList.get(0);
        fragment.getView().findViewById(R.id.id_ll_time).performClick();
        Activity calendar = Robolectric.buildActivity(DaylyCalendarActivity.class, shadowOf(fragment.getActivity()).getNextStartedActivity()).setup().get();
        String month = String.format("%d年%02d月", date.getYear(), date.getMonthValue());
        if (!text(calendar.getWindow().getDecorView(), R.id.id_calendar_month).equals(month)) calendar.findViewById(R.id.id_calendar_prev).performClick();
        assertEquals(month, text(calendar.getWindow().getDecorView(), R.id.id_calendar_month));
        GridLayout days = calendar.findViewById(R.id.id_calendar_days);
        for (int i = 7; i < days.getChildCount(); i++) {
            TextView cell = (TextView) days.getChildAt(i);
            if (cell.getText().toString().equals(String.valueOf(date.getDayOfMonth()))) cell.performClick();
        }
        assertTrue(calendar.isFinishing());
        idle();
    }

    @Test
    public void theDayReportShowsEachPickedDaysValuesAndADayWithoutDataShowsNone() throws Exception {
        token = signInAs("13500135001");
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        heartRates(today.toString(), 60, 70);
        steps(today.toString(), 7000);
        sleep(today.toString(), 2, yesterday + " 22:30:00", today + " 01:30:00");
        sleep(today.toString(), 1, today + " 01:30:00", today + " 06:30:00");
        heartRates(yesterday.toString(), 95, 125);
        steps(yesterday.toString(), 1000);
        sync();

        MyData.MEASURER_REPORT_ITEM = 0;
        MeasureReportActivity report = open();
        View day = page(report, 0);
        assertEquals(today.toString(), text(day, R.id.id_tv_refresh_time));
        assertEquals("65次/分钟", text(day, R.id.id_xinlv));
        assertEquals("良好", text(day, R.id.id_report_daytx1));
        assertEquals("良好", text(day, R.id.id_report_daytx3));
        assertEquals("欠佳", text(day, R.id.id_report_daytx11));
        assertEquals(View.VISIBLE, day.findViewById(R.id.id_liverimg).getVisibility());
        assertEquals(View.VISIBLE, day.findViewById(R.id.id_lungstx).getVisibility());

        pick(report, yesterday);
        assertEquals(yesterday.toString(), text(day, R.id.id_tv_refresh_time));
        assertEquals("110次/分钟", text(day, R.id.id_xinlv));
        assertEquals("欠佳", text(day, R.id.id_report_daytx1));
        assertEquals("欠佳", text(day, R.id.id_report_daytx21));
        assertEquals("--", text(day, R.id.id_report_daytx3));
        assertEquals("欠佳", text(day, R.id.id_report_daytx11));

        pick(report, today.minusDays(2));
        assertEquals("--次/分钟", text(day, R.id.id_xinlv));
        assertEquals("更新时间：--", text(day, R.id.id_updatetime));
        for (int id : new int[]{R.id.id_report_daytx1, R.id.id_report_daytx21, R.id.id_report_daytx3, R.id.id_report_daytx11}) {
            assertEquals("--", text(day, id));
        }
    }

    @Test
    public void aDayWithSomeScoresMissingKeepsNoPoorMarkFromTheDayBefore() throws Exception {
        signInAs("13500135003");
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        heartRates(today.toString(), 95, 125);
        heartRates(yesterday.toString(), 60, 70);
        sync();

        MyData.MEASURER_REPORT_ITEM = 0;
        MeasureReportActivity report = open();
        View day = page(report, 0);
        assertEquals("欠佳", text(day, R.id.id_report_daytx1));
        pick(report, yesterday);
        assertEquals("65次/分钟", text(day, R.id.id_xinlv));
        assertEquals("--", text(day, R.id.id_report_daytx1));
    }

    @Test
    public void theWeekAndMonthTabsSumAndAverageEachPeriodAndWeeklyOpensOnTheWeekTab() throws Exception {
        token = signInAs("13500135002");
        MyData.MEASURER_REPORT_ITEM = 0;
        View emptyWeek = page(open(), 1);
        assertEquals(View.VISIBLE, emptyWeek.findViewById(R.id.id_img_error).getVisibility());

        heartRates("2023-11-14", 70, 80);
        heartRates("2023-11-15", 90);
        steps("2023-11-14", 3000);
        steps("2023-11-15", 5000);
        sleep("2023-11-15", 1, "2023-11-14 23:00:00", "2023-11-15 06:00:00");
        steps("2023-11-08", 1000);
        sync();

        JumpUtil.JumpPosition("2", "sungo://weekly", token);
        MeasureReportActivity report = open();
        assertEquals(1, ((ViewPager) report.findViewById(R.id.vpmain)).getCurrentItem());
        RecyclerView weeks = page(report, 1).findViewById(R.id.recyclerView);
        assertEquals(2, weeks.getAdapter().getItemCount());
        View first = weeks.getChildAt(0);
        assertEquals("2023.11.13-11.19 周报", text(first, R.id.id_item_weektime));
        assertEquals("总步数 8000 · 日均 4000 步 · 平均心率 80 次/分 · 平均睡眠 7.0 小时", text(first, R.id.id_item_subtitle));
        assertEquals("总步数 1000 · 日均 1000 步 · 平均心率 -- 次/分 · 平均睡眠 -- 小时", text(weeks.getChildAt(1), R.id.id_item_subtitle));
        RecyclerView months = page(report, 2).findViewById(R.id.recyclerView);
        assertEquals(1, months.getAdapter().getItemCount());
        assertEquals("2023年11月 月报 总步数 9000 · 日均 3000 步 · 平均心率 80 次/分 · 平均睡眠 7.0 小时",
                text(months.getChildAt(0), R.id.id_item_monthtime));

        first.findViewById(R.id.id_relayout_detail).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        String weekId = ACache.get(report).getAsString("AC_WEBVIEW_WEEKID");
        assertEquals("20231113", weekId);
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getWeeklySid(inbox, Long.valueOf(weekId), 1);
        String sid = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("sid").getAsString();
        CommUtil.getDefault().getWeeklySid(inbox, Long.valueOf(weekId), 1);
        assertEquals(sid, JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("sid").getAsString());
        CommUtil.getDefault().getMonthlySid(inbox, 202311L, 1);
        assertNotEquals(sid, JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("sid").getAsString());
        CommUtil.getDefault().getWeeklySid(inbox, 20231120L, 1);
        assertEquals(500, inbox.next().what);
    }

    /** A month row stores its report's id, which the month detail asks the server's share id for. */
    @Test
    public void aMonthRowTappedInTheListGivesTheMonthDetailItsReport() throws Exception {
        signInAs("13500135005");
        steps("2023-11-14", 3000);
        sync();
        MyData.MEASURER_REPORT_ITEM = 0;
        MeasureReportActivity report = open();
        RecyclerView months = page(report, 2).findViewById(R.id.recyclerView);
        months.getChildAt(0).findViewById(R.id.id_relayout_detail).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        MonthlyDetailActivity detail = Robolectric.buildActivity(MonthlyDetailActivity.class).setup().get();
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getMonthlySid(inbox, 202311L, 1);
        String sid = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject().get("sid").getAsString();
        assertEquals(sid, await(() -> detail.sid));
    }

    @Test
    public void anotherUsersReportIsRefused() throws Exception {
        token = signInAs("13500135003");
        int other = (Integer) UserSPHelper.get(RuntimeEnvironment.getApplication(), "userid", 0);
        token = signInAs("13500135004");
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getReportDayData(inbox, LocalDate.now().toString(), String.valueOf(other), 1);
        assertEquals(500, inbox.next().what);
        CommUtil.getDefault().getReportCalendar(inbox, "1970-01-01", LocalDate.now().toString(), String.valueOf(other), 1);
        assertEquals(500, inbox.next().what);
    }
}
