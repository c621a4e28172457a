package com.bratador.healthy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.control.MyData;
import com.bratador.healthy.R;
import com.bratador.healthy.bean.event.SelectDayEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 报告日历：按月显示日期，有报告的日子（MyData.healthCalendarDataList，由打开它的日报页取得）标出；
 * 选中一天后放入 MyData.MYFRIEND_CHOOSE_DATE，发出 SelectDayEvent，回到日报页。今天以后的日子不能选。
 */
public class DaylyCalendarActivity extends MyBaseActivity {
    private final Calendar month = Calendar.getInstance();
    private TextView monthTitle;
    private GridLayout days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dayly_calendar);
        ((TextView) findViewById(R.id.header_titletx)).setText("报告日历");
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        monthTitle = findViewById(R.id.id_calendar_month);
        days = findViewById(R.id.id_calendar_days);
        if (MyData.MYFRIEND_CHOOSE_DATE != null) month.setTime(MyData.MYFRIEND_CHOOSE_DATE);
        month.set(Calendar.DAY_OF_MONTH, 1);
        findViewById(R.id.id_calendar_prev).setOnClickListener(v -> turn(-1));
        findViewById(R.id.id_calendar_next).setOnClickListener(v -> turn(1));
        showMonth();
    }

    private void turn(int months) {
        month.add(Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dayFormat.format(new Date());
        List<String> withData = MyData.healthCalendarDataList == null ? Arrays.asList() : Arrays.asList(MyData.healthCalendarDataList);
        monthTitle.setText(new SimpleDateFormat("yyyy年MM月").format(month.getTime()));
        findViewById(R.id.id_calendar_next).setEnabled(dayFormat.format(month.getTime()).substring(0, 7).compareTo(today.substring(0, 7)) < 0);
        days.removeAllViews();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) days.addView(cell(name));
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) days.addView(cell(""));
        Calendar day = (Calendar) month.clone();
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            Date date = day.getTime();
            String key = dayFormat.format(date);
            TextView cell = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            if (withData.contains(key)) {
                cell.setBackgroundResource(R.drawable.round_blue_10dp);
                cell.setTextColor(Color.parseColor("#1BAEBA"));
            }
            if (key.compareTo(today) > 0) {
                cell.setEnabled(false);
                cell.setTextColor(Color.parseColor("#CCCCCC"));
            } else {
                cell.setOnClickListener(v -> choose(date));
            }
            days.addView(cell);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private TextView cell(String text) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 24, 0, 24);
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        t.setLayoutParams(lp);
        return t;
    }

    private void choose(Date date) {
        MyData.MYFRIEND_CHOOSE_DATE = date;
        SelectDayEvent event = new SelectDayEvent();
        event.setSelectDate(date);
        EventBus.getDefault().post(event);
        finish();
    }
}
