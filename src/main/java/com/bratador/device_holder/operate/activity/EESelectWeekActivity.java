package com.bratador.device_holder.operate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.WorkDayModel;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.adapter.TimeDayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Week-day picker for the reminder screens: opens with the days of "default_value" selected (every day when
 * there is none) and answers result 0x21 with the selected days' labels, Monday first, in "select_value".
 */
public class EESelectWeekActivity extends MyBaseActivity {
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final List<WorkDayModel> dayVals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_day);
        ArrayList<String> selected = getIntent().getStringArrayListExtra("default_value");
        for (int i = 0; i < DAYS.length; i++) {
            WorkDayModel day = new WorkDayModel();
            day.setTitle(DAYS[i]);
            day.setCurrentDay(i + 1);
            day.setSelectType(selected == null || selected.contains(DAYS[i]) ? 1 : 0);
            dayVals.add(day);
        }
        ((TextView) findViewById(R.id.header_titletx)).setText("星期");
        TextView rightView = findViewById(R.id.title_righttx);
        rightView.setText("保存");
        rightView.setOnClickListener(v -> {
            ArrayList<String> value = new ArrayList<>();
            for (WorkDayModel day : dayVals) {
                if (day.getSelectType() == 1) value.add(day.getTitle());
            }
            setResult(0x21, new Intent().putStringArrayListExtra("select_value", value));
            finish();
        });
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        ((ListView) findViewById(R.id.work_list_view)).setAdapter(new TimeDayAdapter(this, dayVals));
    }
}
