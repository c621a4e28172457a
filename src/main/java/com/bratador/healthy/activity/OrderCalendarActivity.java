/*
 * Shows a month calendar where the user picks an appointment day from a window of seven days after
 * today, asks the server for that day's time slots, and closes once any slot exists. initView
 * marks today plus seven later days as schemes, and it records the seven later days in
 * calendarList. onCalendarSelect accepts a day only when its toString matches an entry there,
 * stores it in MyData.APPOINTMENT_CHOOSE_DATE and posts request 50005027 through handler. The
 * handler parses the reply and either clears that shared date with a toast or finishes the screen.
 * The screen finishes only when the reply lists at least one morning or afternoon slot.
 */
package com.bratador.healthy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.CalendarUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.PeriodInfomationBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCalendarActivity extends MyBaseActivity implements CalendarView.OnCalendarSelectListener {

    CalendarView calendarView;
    TextView pageTitle;
    RelativeLayout rlBack;
    // 当前年月
    TextView tvYearMonth;


    /**
     * Days the user may pick, filled by initView and matched by onCalendarSelect through toString
     * values. Today is marked on screen but never added here, so picking it shows the invalid-date
     * toast.
     */
    List<Calendar> calendarList = new ArrayList<>();
    /**
     * Holds the most recent day reached while walking forward in initView, so after the loop it is
     * the last day stepped to.
     */
    Calendar nextCalendar;
    // 具体时间点
    PeriodInfomationBean periodInfomationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_calendar);

        initView();
    }

    public void initView() {

        calendarView = findViewById(R.id.id_calendarView);

        calendarView.setFixMode();

        pageTitle = findViewById(R.id.header_titletx);
        pageTitle.setText("预约日历");
        rlBack = findViewById(R.id.title_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvYearMonth = findViewById(R.id.id_year_and_month);

        calendarView.setOnCalendarSelectListener(this);

        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        int day = calendarView.getCurDay();

        tvYearMonth.setText(year + "年" + month + "月");

        // Only hours and minutes are kept. Formatting now and parsing it back gives a Date on the
        // same base day as the parsed MyData.COMPARE_TIME, so the comparison below is by time of
        // day only. For example, 09:30 against a compare time of 12:00 takes the first branch.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");

        Map<String, Calendar> map = new HashMap<>();
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);

        // Both times are parsed before anything is put in map. If either parse fails, the catch
        // leaves map and calendarList empty, so no day is marked and every pick shows the
        // invalid-date toast.
        try {
            Date currentTime = sf.parse(sf.format(new Date()));
            Date compareTime = sf.parse(MyData.COMPARE_TIME);
            // Today gets the same colour and label as the bookable days, keyed by the scheme
            // Calendar's toString.
            map.put(getSchemeCalendar(year, month, day, Color.parseColor("#1BAEBA"), "预约").toString(), getSchemeCalendar(year, month, day, Color.parseColor("#1BAEBA"), "预约"));
            XLog.e("日历day----select------>", "go..." + "dayTime:" + currentTime.getTime() + "..." + "compareTime..." + compareTime.getTime() + "............");
            // 早于对比时间时从明天起标记 7 天，否则跳过明天再标记 7 天
            if (currentTime.getTime() < compareTime.getTime()) {
                XLog.e("日历day----select------>", "go..." + ">>>>>>>>>>>>>>>>" + "......................................");
                // Steps forward one day at a time for days 1 to 7 after today. For example, from
                // Jan 30 this marks Jan 31 and Feb 1 to Feb 6.
                for (int i = 1; i < 8; i++) {
                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "next..." + CalendarUtil.getNextCalendar(calendar) + "............");
                    calendar = CalendarUtil.getNextCalendar(calendar);

                    nextCalendar = calendar;

                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "day..." + nextCalendar.getDay() + "............");
                    calendar.setDay(nextCalendar.getDay());

                    // The scheme key below follows the day into the next month, and past December
                    // into the next year.
                    if (nextCalendar.getMonth() != month) {
                        month = nextCalendar.getMonth();
                        year = nextCalendar.getYear();
                        nextCalendar.setMonth(month);
                    }
                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "month..." + month + "............");

                    // Each call builds a separate but equal scheme Calendar, one for the key
                    // string and one for the value.
                    map.put(getSchemeCalendar(year, month, nextCalendar.getDay(), Color.parseColor("#1BAEBA"), "预约").toString(),
                            getSchemeCalendar(year, month, nextCalendar.getDay(), Color.parseColor("#1BAEBA"), "预约"));
                    calendarList.add(nextCalendar);
                }
            } else {
                XLog.e("日历day----select------>", "go..." + "<<<<<<<<<<<<<<<<<<<<<<<<" + "......................................");
                // Runs eight steps but skips the first, so at or after the compare time tomorrow
                // is left out and days 2 to 8 are marked. For example, from Jan 30 the marked days
                // run Feb 1 to Feb 7.
                for (int i = 1; i < 9; i++) {
                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "next..." + CalendarUtil.getNextCalendar(calendar) + "............");
                    calendar = CalendarUtil.getNextCalendar(calendar);

                    nextCalendar = calendar;

                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "day..." + nextCalendar.getDay() + "............");

                    calendar.setDay(nextCalendar.getDay());
                    if (nextCalendar.getMonth() != month) {
                        month = nextCalendar.getMonth();
                        year = nextCalendar.getYear();
                        nextCalendar.setMonth(month);
                    }
                    XLog.e("日历day----select------>", "go..." + "i:" + i + "..." + "difDay..." + CalendarUtil.differ(nextCalendar, calendar) + "............");
                    // The month and year update above still runs on the skipped first step, which
                    // keeps the key's year and month in line with the day.
                    if (i > 1) {
                        map.put(getSchemeCalendar(year, month, nextCalendar.getDay(), Color.parseColor("#1BAEBA"), "预约").toString(),
                                getSchemeCalendar(year, month, nextCalendar.getDay(), Color.parseColor("#1BAEBA"), "预约"));
                        calendarList.add(nextCalendar);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Applied once after either branch or a parse failure, so whatever map holds at this point
        // is what the calendar shows.
        calendarView.setSchemeDate(map);
    }


    /**
     * Builds a standalone Calendar carrying only the date, colour and label, used both for the map
     * key string and as the map value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }


    /** 选中日期 */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        // Scans every entry in calendarList without stopping at a match. A matching day is
        // converted to a Date and sent to the server, while no match clears the shared chosen date
        // and shows a toast.
        XLog.e("日历select---------->", "go...." + calendar + "." + "................");

        boolean compareFlag = false;
        for (int i = 0; i < calendarList.size(); i++) {
            if (calendar.toString().equals(calendarList.get(i).toString())) {
                compareFlag = true;
                XLog.e("日历select---------->", "go...." + "选择的日期在范围内" + "................");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                // Builds an unpadded date such as 2024-3-5. The yyyy-MM-dd parser accepts the
                // single digits, and formatting the parsed Date pads it to 2024-03-05 for the
                // request.
                String tempChooseDate = calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay();

                try {
                    MyData.APPOINTMENT_CHOOSE_DATE = simpleDateFormat.parse(tempChooseDate);
                    String chooseDate = simpleDateFormat.format(MyData.APPOINTMENT_CHOOSE_DATE);
                    // The reply comes back through handler under code 50005027.
                    CommUtil.getDefault().postPeriodInformationVO(handler, chooseDate, 50005027);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!compareFlag) {
            MyData.APPOINTMENT_CHOOSE_DATE = null;
            ToastUtil.showText("请选择有效日期~~！");
        }

    }


    /** 日期范围超出日历初始化时设置的范围回调 */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }


    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            boolean isClose = false;

            // msg.obj is cast to String for every message, so any message sent here must carry a
            // String or null.
            String resultValue = (String) msg.obj;
            // 请求具体时间点
            if (msg.what == 50005027) {
                // 具体时间点
                periodInfomationBean = new Gson().fromJson(resultValue, PeriodInfomationBean.class);
                // A null bean, as Gson returns for an empty reply, leaves the chosen date set and
                // keeps the screen open.
                if (periodInfomationBean != null) {

                    // Slots come as separate morning and afternoon lists, and the day is rejected
                    // only when both are empty.
                    if (periodInfomationBean.getAm().size() == 0 &&
                            periodInfomationBean.getPm().size() == 0) {

                        MyData.APPOINTMENT_CHOOSE_DATE = null;
                        ToastUtil.showText("该日无可预约时段。");
                    } else {
                        isClose = true;
                    }

                }

                if (isClose) {
                    finish();
                }

            }

            super.handleMessage(msg);
        }
    };


}
