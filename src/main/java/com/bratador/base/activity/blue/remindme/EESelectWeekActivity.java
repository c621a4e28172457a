/*
 * Shows the seven weekdays as a selectable list and reports the chosen ones back by EventBus.
 * onCreate reads the "selectval" comma list, where "no" means nothing, and the "type" extra.
 * initData builds seven WorkDayModel rows numbered 1 (Monday) to 7 (Sunday): it marks the listed
 * days, or all days when there is no list. initView then gives the rows to TimeDayAdapter. Save
 * and back both call checkSelectVal, which joins the selected numbers and posts the event that
 * matches type before finishing.
 */
package com.bratador.base.activity.blue.remindme;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.adapter.TimeDayAdapter;
import com.bratador.base.activity.blue.mod.WorkDayModel;
import com.bratador.base.mod.event.ClockDayEvent;
import com.bratador.base.mod.event.SleepEvent;
import com.bratador.base.mod.event.TimeDayEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择星期
 */
public class EESelectWeekActivity extends MyBaseActivity {


    private RelativeLayout backView;
    private TextView titleView,rightView;
    private ListView dayListView;
    private TimeDayAdapter timeDayAdapter;
    /**
     * Callers must supply the "selectval" extra because equals is called on it directly;
     * EELongSitActivity passes "no" instead of null.
     */
    private String selectVal;

    /**
     * Chooses the event to post: 1 TimeDayEvent, 2 ClockDayEvent, 3 SleepEvent. Any other value
     * posts nothing, and the screen still closes.
     */
    private int type = 1;

    /**
     * The adapter receives this same list, and checkSelectVal reads the selection from it.
     */
    private List<WorkDayModel> dayVals = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_day);

        selectVal = getIntent().getStringExtra("selectval");
        if (selectVal.equals("no")){
            selectVal = null;
        }
        type = getIntent().getIntExtra("type",1);
        // initData must run before initView because the adapter is created with dayVals and needs
        // the rows already in it.
        initData();

        initView();
    }

    private void initView() {
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.header_titletx);
        rightView = findViewById(R.id.title_righttx);
        dayListView = findViewById(R.id.work_list_view);
        timeDayAdapter = new TimeDayAdapter(this,dayVals);
        dayListView.setAdapter(timeDayAdapter);

        titleView.setText("星期");

        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectVal();
            }
        });
        // Back also saves, so leaving this screen always posts the current selection.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectVal();
            }
        });
    }

    private void checkSelectVal() {

        // Each selected day appends its number and a comma, so selecting Monday and Wednesday
        // gives "1,3,". With nothing selected, an empty string is still posted.
        StringBuffer val = new StringBuffer();
        for (int i = 0; i < dayVals.size(); i++) {
            WorkDayModel durationModel = dayVals.get(i);
            if (durationModel.getSelectType() == 1){
                val.append(durationModel.getCurrentDay()+",");
            }
        }

        if (type == 1){
            TimeDayEvent event = new TimeDayEvent();
            event.setContent(val.toString());
            EventBus.getDefault().post(event);
        }else if (type ==2){
            ClockDayEvent event = new ClockDayEvent();
            event.setContent(val.toString());
            EventBus.getDefault().post(event);
        }else if (type ==3){
            SleepEvent event = new SleepEvent();
            event.setContent(val.toString());
            EventBus.getDefault().post(event);
        }


        finish();
    }

    private void initData() {
        WorkDayModel mondayModel  = new WorkDayModel();
        WorkDayModel tuesdayModel = new WorkDayModel();
        WorkDayModel wednesModel = new WorkDayModel();
        WorkDayModel thuridayModel = new WorkDayModel();
        WorkDayModel fridayModel = new WorkDayModel();
        WorkDayModel satardayModel = new WorkDayModel();
        WorkDayModel sunModel = new WorkDayModel();
        // Rows start unselected, and each token from the incoming list then marks its day.
        if (selectVal != null){
            mondayModel.setTitle("周一");
        mondayModel.setCurrentDay(1);
        mondayModel.setSelectType(0);

        tuesdayModel.setTitle("周二");
        tuesdayModel.setCurrentDay(2);
        tuesdayModel.setSelectType(0);

        wednesModel.setTitle("周三");
        wednesModel.setCurrentDay(3);
        wednesModel.setSelectType(0);

        thuridayModel.setTitle("周四");
        thuridayModel.setCurrentDay(4);
        thuridayModel.setSelectType(0);

        fridayModel.setTitle("周五");
        fridayModel.setCurrentDay(5);
        fridayModel.setSelectType(0);

        satardayModel.setTitle("周六");
        satardayModel.setCurrentDay(6);
        satardayModel.setSelectType(0);

        sunModel.setTitle("周日");
        sunModel.setCurrentDay(7);
        sunModel.setSelectType(0);
            String[] vals = selectVal.split(",");

            // Tokens outside "1" to "7" are ignored, and a repeated token just selects the same
            // day again.
            for (int j = 0; j < vals.length; j++) {

                if ("1".equals(vals[j])){
                    mondayModel.setSelectType(1);
                }else if ("2".equals(vals[j])){
                    tuesdayModel.setSelectType(1);
                }else if ("3".equals(vals[j])){
                    wednesModel.setSelectType(1);
                }else if ("4".equals(vals[j])){
                    thuridayModel.setSelectType(1);
                }else if ("5".equals(vals[j])){
                    fridayModel.setSelectType(1);
                }else if ("6".equals(vals[j])){
                    satardayModel.setSelectType(1);
                }else if ("7".equals(vals[j])){
                    sunModel.setSelectType(1);
                }
            }
        }else {
            // With no prior selection, every day starts selected.
            mondayModel.setTitle("周一");
            mondayModel.setCurrentDay(1);
            mondayModel.setSelectType(1);

            tuesdayModel.setTitle("周二");
            tuesdayModel.setCurrentDay(2);
            tuesdayModel.setSelectType(1);

            wednesModel.setTitle("周三");
            wednesModel.setCurrentDay(3);
            wednesModel.setSelectType(1);

            thuridayModel.setTitle("周四");
            thuridayModel.setCurrentDay(4);
            thuridayModel.setSelectType(1);

            fridayModel.setTitle("周五");
            fridayModel.setCurrentDay(5);
            fridayModel.setSelectType(1);

            satardayModel.setTitle("周六");
            satardayModel.setCurrentDay(6);
            satardayModel.setSelectType(1);

            sunModel.setTitle("周日");
            sunModel.setCurrentDay(7);
            sunModel.setSelectType(1);
        }


        // The order added here is the Monday-to-Sunday order shown in the list and joined in
        // checkSelectVal.
        dayVals.add(mondayModel);
        dayVals.add(tuesdayModel);
        dayVals.add(wednesModel);
        dayVals.add(thuridayModel);
        dayVals.add(fridayModel);
        dayVals.add(satardayModel);
        dayVals.add(sunModel);
    }
}
