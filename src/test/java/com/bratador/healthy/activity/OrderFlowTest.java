package com.bratador.healthy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.StartApp;
import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.healthy.R;
import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking from where the program opens it (JumpUtil's "reserve"): calendar, time slot, form, confirm, records; a
 * slot another user took; cancelling; the calendar's and the confirm screen's limits.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderFlowTest extends ServerTest {
    /** The activities open, bottom first, as Android's back stack holds them. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private String token;

    @Before
    public void openFromTheProgram() throws Exception {
        MyData.APPOINTMENT_CHOOSE_DATE = null;
        MyData.PEOPLE_DETAIL_INDEX = -2;
        MyData.QUESTION_TYPE_INDEX = MyData.QUESTION_DETAIL_INDEX = -1;
        MyData.PEOPLE_CHOOSE_CONTENT = MyData.QUESTION_CHOOSE_CONTENT = MyData.START_TIME = MyData.END_TIME = "";
        token = signIn("13900139001");
        JumpUtil.JumpPosition("2", "sgapp://reserve", token);
        settle(1);
        assertTrue(top() instanceof OrderActivity);
    }

    @After
    public void closeAll() {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        for (ActivityController<? extends Activity> c : stack) c.destroy();
    }

    @Test
    public void pickADateAndAFreeTimeFillTheFormConfirmAndSeeTheBookingInTheRecords() throws Exception {
        OrderMainActivity main = book();
        Calendar day = pickDay(1);
        assertEquals(LocalDate.of(day.getYear(), day.getMonth(), day.getDay()).toString(), main.tvConsultDateValue.getText().toString());
        assertEquals("可预约", slotStatus(main, 0));
        String slot = ((TextView) slot(main, 0).findViewById(R.id.item_consult_date_right_top)).getText().toString();
        slot(main, 0).performClick();
        main.btnAppointment.performClick();
        assertEquals("请选择为谁咨询", ShadowToast.getTextOfLatestToast());
        String question = fillForm(main);
        main.btnAppointment.performClick();
        settle(1);

        OrderConfirmActivity confirm = (OrderConfirmActivity) top();
        assertEquals(main.tvConsultDateValue.getText() + "  " + slot.split("-")[0], confirm.tvHealthyOrderTime.getText().toString());
        assertEquals("本人", confirm.tvHealthyOrderPeople.getText().toString());
        assertEquals(question, confirm.tvHealthyOrderQuestion.getText().toString());
        confirm.btnAppointmentConfirm.performClick();
        settle(1);
        assertEquals("预约确认成功~~", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof OrderActivity);

        String[] record = firstRecord();
        assertEquals(main.tvConsultDateValue.getText() + " " + slot.split("-")[0], record[0]);
        assertEquals("本人", record[1]);
        assertEquals(question, record[2]);
        assertEquals("未完成", record[3]);

        main = book();
        pickDay(1);
        assertEquals("约满", slotStatus(main, 0));
    }

    @Test
    public void aSlotAnotherUserTookGetsTheServersErrorAndTheListReloads() throws Exception {
        OrderMainActivity main = book();
        assertEquals("可预约", slotStatus(main, 1));
        String date = main.tvConsultDateValue.getText().toString();
        signIn("13900139002");
        CommUtil.getDefault().postGenerateAppointment(new Inbox(), 1, "血压偏高", 0, main.amTimes.get(1).getPlanId(),
                main.amTimes.get(1).getStartTime(), main.amTimes.get(1).getEndTime(), date, 1);
        settle(1);
        use(token);

        slot(main, 1).performClick();
        fillForm(main);
        main.btnAppointment.performClick();
        settle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该时段已被预约，请重新选择", shadowOf(dialog).getMessage().toString());
        assertTrue(top() instanceof OrderMainActivity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertEquals("约满", slotStatus(main, 1));
    }

    @Test
    public void backingOutOfTheConfirmScreenCancelsTheBookingAndFreesTheSlot() throws Exception {
        OrderMainActivity main = book();
        OrderConfirmActivity confirm = toConfirm(main, 2, 0);
        confirm.rlBack.performClick();
        settle(1);
        pickDay(2);
        assertEquals("可预约", slotStatus(main, 0));
        main.rlBack.performClick();
        settle(1);
        assertEquals("已取消", firstRecord()[3]);
    }

    @Test
    public void theCalendarRefusesADayOutsideTheBookableWeek() throws Exception {
        OrderMainActivity main = book();
        String shown = main.tvConsultDateValue.getText().toString();
        main.rlChoseDateArea.performClick();
        settle(1);
        OrderCalendarActivity calendar = (OrderCalendarActivity) top();
        java.util.Calendar now = java.util.Calendar.getInstance();
        tap(calendar, now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        settle(1);
        assertEquals("请选择有效日期~~！", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof OrderCalendarActivity);
        calendar.rlBack.performClick();
        settle(1);
        assertEquals(shown, main.tvConsultDateValue.getText().toString());
    }

    @Test
    public void confirmingAfterFiveMinutesSendsTheUserBackToBookAgain() throws Exception {
        OrderConfirmActivity confirm = toConfirm(book(), 3, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(302));
        confirm.btnAppointmentConfirm.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已超时，请重新预约", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertTrue(top() instanceof OrderActivity);
    }

    /** The phone slept on the confirm screen: its countdown (uptime) stands, while the server's 5 minutes pass. */
    @Test
    public void aConfirmTheServerRefusesGetsNoSuccessToast() throws Exception {
        OrderConfirmActivity confirm = toConfirm(book(), 3, 1);
        server.advanceClock(301_000);
        try {
            confirm.btnAppointmentConfirm.performClick();
            settle(1);
        } finally {
            server.advanceClock(-301_000);
        }
        assertFalse(ShadowToast.showedToast("预约确认成功~~"));
        assertTrue(top() instanceof OrderConfirmActivity);
    }

    /** Opens the booking screen from the appointments home, with the slots of the day it shows loaded. */
    private OrderMainActivity book() {
        top().findViewById(R.id.id_order_book).performClick();
        settle(1);
        return (OrderMainActivity) top();
    }

    /** Books the i-th slot of the n-th bookable day with the form filled, and returns the confirm screen it opens. */
    private OrderConfirmActivity toConfirm(OrderMainActivity main, int day, int i) {
        pickDay(day);
        slot(main, i).performClick();
        fillForm(main);
        main.btnAppointment.performClick();
        settle(1);
        return (OrderConfirmActivity) top();
    }

    /** Picks the n-th bookable day (from 0) on the calendar and returns to the booking screen with its slots. */
    private Calendar pickDay(int n) {
        ((OrderMainActivity) top()).rlChoseDateArea.performClick();
        settle(1);
        OrderCalendarActivity calendar = (OrderCalendarActivity) top();
        Calendar day = calendar.calendarList.get(n);
        tap(calendar, day.getYear(), day.getMonth(), day.getDay());
        settle(1);
        assertTrue(top() instanceof OrderMainActivity);
        return day;
    }

    /** Taps a day in the month grid, laid out a week a row from Sunday. */
    private void tap(OrderCalendarActivity calendar, int year, int month, int day) {
        View grid = ((ViewGroup) calendar.calendarView).getChildAt(1);
        LocalDate first = LocalDate.of(calendar.calendarView.getCurYear(), calendar.calendarView.getCurMonth(), 1);
        int cell = first.getDayOfWeek().getValue() % 7 + (int) ChronoUnit.DAYS.between(first, LocalDate.of(year, month, day));
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Chooses "本人" and the first question of the second group; returns that question. */
    private String fillForm(OrderMainActivity main) {
        main.rlPeopleArrow.performClick();
        settle(1);
        main.inflate.findViewById(R.id.id_people_is_my_area).performClick();
        main.inflate.findViewById(R.id.id_people_choose_btn).performClick();
        main.rlQuestionArrow.performClick();
        settle(1);
        RecyclerView group = (RecyclerView) main.recyclerView.getChildAt(1).findViewById(R.id.id_question_detail_list);
        group.getChildAt(0).performClick();
        main.inflate.findViewById(R.id.id_question_choose_btn).performClick();
        settle(1);
        assertEquals("本人", main.tvPeople.getText().toString());
        return main.tvQuestion.getText().toString();
    }

    private static View slot(OrderMainActivity main, int i) {
        return main.amRecyclerView.getChildAt(i);
    }

    private static String slotStatus(OrderMainActivity main, int i) {
        return ((TextView) slot(main, i).findViewById(R.id.item_consult_status_right_top)).getText().toString();
    }

    /** The newest row of the record list, opened from the appointments home and left again: {time, who, question, status}. */
    private String[] firstRecord() {
        top().findViewById(R.id.id_order_record).performClick();
        settle(1);
        View row = ((OrderRecordActivity) top()).recyclerView.getChildAt(0);
        String[] texts = new String[4];
        int[] ids = {R.id.id_item_date, R.id.id_item_who, R.id.id_item_question, R.id.id_item_status};
        for (int i = 0; i < 4; i++) texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        ((OrderRecordActivity) top()).rlPageBack.performClick();
        settle(1);
        return texts;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the main looper for the given seconds, giving the HTTP calls real time to answer, and keeps the back stack:
     * a started activity goes on top of a stopped one, a finished one is destroyed and the one below it resumes.
     */
    private void settle(int seconds) {
        StartApp.settle(stack, seconds * 1000L);
    }

    /** Signs a user in with the SMS code the server sent and makes them the app's user; returns the token. */
    private String signIn(String phone) throws Exception {
        JsonObject login = serverLogin(phone);
        ACache.get(RuntimeEnvironment.getApplication()).put("AC_USER_ID", String.valueOf(login.get("userId").getAsLong()));
        use(login.get("accessToken").getAsString());
        return login.get("accessToken").getAsString();
    }

    /** Puts the token where the app reads it; CommUtil took its cache when first used, maybe in an earlier test's sandbox. */
    private static void use(String token) throws Exception {
        Field cache = CommUtil.class.getDeclaredField("ac");
        cache.setAccessible(true);
        ((ACache) cache.get(CommUtil.getDefault())).put("AC_TOKEN_NEW", token);
        ACache.get(RuntimeEnvironment.getApplication()).put("AC_TOKEN_NEW", token);
    }
}
