/*
 * Lets the user set a reminder with two daily time windows, an interval, repeat days and an on/off
 * switch, then saves it on the phone and sends it to the device. initView restores a LongSitItem
 * stored as JSON under "longsitmodel". The time dialogs and the interval sheet write into the
 * fields below, and EESelectWeekActivity sends the chosen days back as a TimeDayEvent, which
 * updateUserMsg handles. saveData checks these fields, stores them, builds a LongSitInfo and
 * passes it to setLongSit, which closes the screen only when the device replies with code 0. The
 * EventBus registration in onCreate must be undone in onDestroy.
 */
package com.bratador.base.activity.blue.remindme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.LongSitInfo;
import com.bratador.base.dialog.LongTimeBottomDialog;
import com.bratador.base.dialog.LongTimeDialog;
import com.bratador.base.dialog.LongTimeTwoDialog;
import com.bratador.base.mod.event.TimeDayEvent;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.db.entity.LongSitItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EELongSitActivity extends MyBaseActivity implements View.OnClickListener{


    private RelativeLayout backView;
    private TextView titleView,rightView;
    private TextView beginOneView,endOneView,beginTwoView,endTwoView,speedView;
    private TextView workDayView;
    private SwitchButton switchView;
    /**
     * Display strings for the two windows, built as hour + ":" + minute from the dialog values and
     * stored as they are in LongSitItem.
     */
    private String beginOne,beginTwo,endOne,endTwo;

    /**
     * Hour and minute parts of the two windows. saveData treats an hour of 0 as not yet chosen, so
     * a window starting or ending at hour 0 cannot be saved.
     */
    private int oneHour_b;
    private int oneHour_e;
    private int twoHour_b;
    private int twoHour_e;
    private int oneMin_b;
    private int oneMin_e;
    private int twoMin_b;
    private int twoMin_e;

    /**
     * Comma-separated day numbers, 1 for Monday through 7 for Sunday, for example "1,2,5," with
     * the trailing comma that EESelectWeekActivity appends; null or blank means no days chosen.
     */
    private String repeatTime;

    /**
     * Interval in minutes; the sheet offers 15, 30, 45 or 60, and 60 applies until a stored or
     * chosen value replaces it. remindVal converts it before sending.
     */
    private int intervalTime = 60;
    /**
     * 0 when off, 1 when on. It is read both for LongSitInfo.open and as the top bit in repeatVal.
     */
    private int isOpen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_sit);

        // Registration lets updateUserMsg receive the TimeDayEvent posted by the week picker while
        // this screen stays underneath.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        backView = findViewById(R.id.title_back);
        titleView = findViewById(R.id.header_titletx);
        rightView = findViewById(R.id.title_righttx);

        titleView.setText("久坐提醒");

        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");

        beginOneView = findViewById(R.id.long_sit_begin_one_view);
        endOneView = findViewById(R.id.long_sit_end_one_view);
        beginTwoView = findViewById(R.id.long_sit_begin_two_view);
        endTwoView = findViewById(R.id.long_sit_end_two_view);
        speedView = findViewById(R.id.long_sit_speed_view);
        workDayView = findViewById(R.id.long_sit_work_day_view);
        switchView = findViewById(R.id.long_sit_switch_view);

        beginOneView.setOnClickListener(this);
        endOneView.setOnClickListener(this);
        beginTwoView.setOnClickListener(this);
        endTwoView.setOnClickListener(this);
        backView.setOnClickListener(this);
        speedView.setOnClickListener(this);
        workDayView.setOnClickListener(this);

        // Toggling only updates isOpen and logs an analytics event. Nothing reaches the device
        // until Save. The try blocks keep an analytics failure from stopping the isOpen update.
        switchView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!isChecked){
                    isOpen = 0;
                    try {
                       XLog.e("久坐提醒关");

                        UmengUtils.commonEvent(EELongSitActivity.this,"Sit_Off","久坐提醒关");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    try{
                      XLog.e("久坐提醒开");

                        UmengUtils.commonEvent(EELongSitActivity.this,"Sit_On","久坐提醒开");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    isOpen =1;
                }
            }
        });
        rightView.setOnClickListener(this);

        // "no" is the default returned when nothing has been saved yet. Any parse or cast failure
        // is caught, so the screen then opens with its defaults.
        try {
            String ob = (String) UserSPHelper.get(this,"longsitmodel","no");

            if (!ob.equals("no")){
                LongSitItem item = new Gson().fromJson(ob.toString(),LongSitItem.class);
                if (item != null){
                    if (item.getSitIsOpen() == 0){
                        switchView.setChecked(false);
                    }else {
                        switchView.setChecked(true);
                    }

                    // isOpen is copied from the stored value directly, so its value does not
                    // depend on whether setChecked above fires the listener.
                    this.isOpen = item.getSitIsOpen();

                 // A stored interval of 0 counts as unset and leaves the default of 60 and the
                 // layout's text in place.
                 if (item.getIntervalTime() == 0){

                 }else {
                     this.intervalTime = item.getIntervalTime();
                     speedView.setText(item.getIntervalTime()+ "分钟");
                 }

                 if (item.getRepeatTime() == null){

                 }else {
                     String[] vals =item.getRepeatTime().split(",");
                     showSelect(vals);
                     this.repeatTime = item.getRepeatTime();
                 }

                 // Each non-null display string also restores its numeric fields. Null strings
                 // leave those fields at 0, which saveData later rejects.
                 if (item.getBeginOne() == null){

                 }else {
                     beginOneView.setText(item.getBeginOne());
                     this.beginOne = item.getBeginOne();
                     this.oneHour_b = item.getOneHour_b();
                     this.oneHour_e = item.getOneHour_e();
                 }
                 if (item.getEndOne() == null){

                 }else {
                     endOneView.setText(item.getEndOne());
                     this.endOne = item.getEndOne();
                     this.oneMin_b = item.getOneMin_b();
                     this.oneMin_e = item.getOneMin_e();
                 }
                 if (item.getBeginTwo() == null){

                 }else {
                     beginTwoView.setText(item.getBeginTwo());
                     this.beginTwo = item.getBeginTwo();
                     this.twoHour_b = item.getTwoHour_b();
                     this.twoHour_e = item.getTwoHour_e();
                 }
                 if (item.getEndTwo() == null){

                 }else {
                     endTwoView.setText(item.getEndTwo());
                     this.endTwo = item.getEndTwo();
                     this.twoMin_b = item.getTwoMin_b();
                     this.twoMin_e = item.getTwoMin_e();
                 }

                }




            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.long_sit_work_day_view){

        Intent intent = new Intent(EELongSitActivity.this,EESelectWeekActivity.class);
        intent.putExtra("type",1);
        // "no" is the sentinel EESelectWeekActivity turns into null, and it then preselects all
        // seven days.
        if (repeatTime == null || repeatTime.trim().length() == 0){
            intent.putExtra("selectval","no");
        }else {
            intent.putExtra("selectval",repeatTime);
        }
        startActivity(intent);
        }else if (id == R.id.long_sit_speed_view){
        // Offered as strings; the dialog's callback hands back the chosen value as an int, which
        // replaces intervalTime and the label.
        List<String> vals = new ArrayList<>();
        vals.add("15");
        vals.add("30");
        vals.add("45");
        vals.add("60");
        LongTimeBottomDialog dialog = new LongTimeBottomDialog(this,false);
        dialog.setTimeVals(vals);
        dialog.show();
        dialog.setTimeBottomClick(new LongTimeBottomDialog.TimeBottomClick() {
            @Override
            public void timeClick(int time) {
                intervalTime = time;
                speedView.setText(time+"分钟");
            }
        });
        }else if (id == R.id.title_righttx){
            saveData();
        }else if (id == R.id.title_back){
            finish();
        }else if (id == R.id.long_sit_begin_one_view){
            // The first window uses LongTimeDialog and the second uses LongTimeTwoDialog. The hour
            // and minute strings are parsed with Integer.parseInt, so they must be plain decimal
            // digits, and "09" and "30" become 9, 30 and the label "09:30". Cancelling changes
            // nothing.
            LongTimeDialog dialog = new LongTimeDialog(this);
            dialog.show();
            dialog.setTimeSelectClick(new LongTimeDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String minu) {
                    oneHour_b = Integer.parseInt(hour);
                    oneMin_b = Integer.parseInt(minu);
                    beginOne = hour+":"+minu;
                    beginOneView.setText(hour+":"+minu);
                }

                @Override
                public void cancel() {

                }

            });
        }else if (id == R.id.long_sit_end_one_view){
            LongTimeDialog dialog = new LongTimeDialog(this);
            dialog.show();
            dialog.setTimeSelectClick(new LongTimeDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String minu) {
                    oneHour_e = Integer.parseInt(hour);
                    oneMin_e = Integer.parseInt(minu);
                    endOne = hour+":"+minu;
                    endOneView.setText(hour+":"+minu);
                }

                @Override
                public void cancel() {

                }

        });

        }else if (id == R.id.long_sit_begin_two_view){

            LongTimeTwoDialog dialog = new LongTimeTwoDialog(this);
            dialog.show();
            dialog.setTimeSelectClick(new LongTimeTwoDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String minu) {
                    twoHour_b = Integer.parseInt(hour);
                    twoMin_b = Integer.parseInt(minu);
                    beginTwo = hour+":"+minu;
                    beginTwoView.setText(hour+":"+minu);
                }

                @Override
                public void cancel() {

                }

        });

        }else if (id == R.id.long_sit_end_two_view){

            LongTimeTwoDialog dialog = new LongTimeTwoDialog(this);
            dialog.show();
            dialog.setTimeSelectClick(new LongTimeTwoDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String minu) {
                    twoHour_e = Integer.parseInt(hour);
                    twoMin_e = Integer.parseInt(minu);
                    endTwo = hour+":"+minu;
                    endTwoView.setText(hour+":"+minu);
                }

                @Override
                public void cancel() {

                }
        });
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: days, then start and end
     * of the first window, then start and end of the second. Minutes are not checked. When all
     * pass, the item is written to local storage before the device call, so it stays saved even if
     * the device rejects it.
     */
    private void saveData() {
        if (repeatTime == null || repeatTime.trim().length() == 0){
            Toast.makeText(this,"请选择重复工作日",Toast.LENGTH_SHORT).show();
            return;
        }
        if (oneHour_b == 0){
            Toast.makeText(this,"请选择上午时间段开始时间",Toast.LENGTH_SHORT).show();
            return;
        }
        if (oneHour_e == 0){
            Toast.makeText(this,"请选择上午时间段结束时间",Toast.LENGTH_SHORT).show();
            return;
        }
        if (twoHour_b == 0){
            Toast.makeText(this,"请选择下午时间段开始时间",Toast.LENGTH_SHORT).show();
            return;
        }
        if (twoHour_e == 0){
            Toast.makeText(this,"请选择下午时间段结束时间",Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            UmengUtils.commonEvent(EELongSitActivity.this,"Sit_Save","久坐提醒保存");
        }catch (Exception e){
            e.printStackTrace();
        }
        LongSitItem item = new LongSitItem();

        item.setBeginOne(beginOne);
        item.setBeginTwo(beginTwo);
        item.setEndOne(endOne);
        item.setEndTwo(endTwo);
        item.setIntervalTime(intervalTime);

        item.setOneHour_b(oneHour_b);
        item.setOneHour_e(oneHour_e);
        item.setOneMin_b(oneMin_b);
        item.setOneMin_e(oneMin_e);

        item.setTwoHour_b(twoHour_b);
        item.setTwoHour_e(twoHour_e);
        item.setTwoMin_b(twoMin_b);
        item.setTwoMin_e(twoMin_e);

        item.setSitIsOpen(isOpen);

        item.setRepeatTime(repeatTime);


        LongSitInfo info = new LongSitInfo();

        info.s_hour1 = oneHour_b;
        info.s_min1 = oneMin_b;
        info.e_hour1 = oneHour_e;
        info.e_min1 = oneMin_e;

        info.s_hour2 = twoHour_b;
        info.s_min2 = twoMin_b;
        info.e_hour2 = twoHour_e;
        info.e_min2 = twoMin_e;

        // The interval in minutes is translated to the device value. For example, 30 is sent as
        // 25.
        info.remindGap = remindVal(intervalTime);

        // info.open carries the same flag, but the value the device receives is the top bit that
        // repeatVal builds from isOpen.
        if (isOpen == 0){
            info.open = false;
        }else {
            info.open = true;
        }

        info.valueArray = repeatTime;

        UserSPHelper.setParam(this,"longsitmodel",new Gson().toJson(item).toString());

        setLongSit(info);



    }

    private void setLongSit(LongSitInfo info) {
        // The callback runs off the main thread, so the UI work is posted with runOnUiThread. Only
        // code 0 counts as saved; on a failure the screen stays open.
        YCBTClient.settingLongsite(info.s_hour1, info.s_min1, info.e_hour1, info.e_min1, info.s_hour2, info.s_min2, info.e_hour2, info.e_min2, info.remindGap,repeatVal(info.valueArray) ,new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (i == 0) {
                            LogPackage.saveLog(EELongSitActivity.this,"久坐提醒保存成功");
                            Toast.makeText(EELongSitActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the device repeat mask: the highest bit is the on/off flag, followed by
     * one bit per day from Sunday (7) down to Monday (1).
     */
    public int repeatVal(String vals){
        // Bits are appended from Sunday down to Monday using substring checks, which work because
        // each day is one digit. For example, "1,2,3,4,5," gives "0011111"; with isOpen 1 the
        // prefix makes "10011111", which is 159. The result is always in 0–255. vals must be
        // non-null, and saveData's check ensures that.
        StringBuffer val = new StringBuffer();

        if (vals.contains("7")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("6")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("5")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("4")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("3")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("2")){
            val.append("1");
        }else {
            val.append("0");
        }

        if (vals.contains("1")){
            val.append("1");
        }else {
            val.append("0");
        }

        // The flag bit comes from the isOpen field, not from info.open, so both must agree at call
        // time.
        if (isOpen ==1){
            String secStr = "1"+ val.toString();

            int secVal = Integer.parseInt(secStr,2);
           return secVal;
        }else {

            String secStr = "0"+ val.toString();

            int secVal = Integer.parseInt(secStr,2);
            return secVal;
        }





    }

    /**
     * Runs on the main thread because it sets view text. For example, content "1,3," splits to
     * ["1","3"], since String.split drops trailing empty strings, and the label becomes "周一,周三,".
     * If content is empty, repeatTime becomes "", the label clears and saveData asks for days.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserMsg(TimeDayEvent event) {
        this.repeatTime = event.getContent();
        String[] vals = repeatTime.split(",");
        showSelect(vals);
    }

    /**
     * Tokens outside 1–7 are skipped. Labels follow the order of the input tokens and each keeps a
     * trailing comma.
     */
    private void showSelect(String[] vals){
        StringBuffer val = new StringBuffer();
        for (int j = 0; j < vals.length; j++) {

            if ("1".equals(vals[j])){
                val.append("周一,");
            }else if ("2".equals(vals[j])){
                val.append("周二,");
            }else if ("3".equals(vals[j])){
                val.append("周三,");
            }else if ("4".equals(vals[j])){
                val.append("周四,");
            }else if ("5".equals(vals[j])){
                val.append("周五,");
            }else if ("6".equals(vals[j])){
                val.append("周六,");
            }else if ("7".equals(vals[j])){
                val.append("周日,");
            }
        }

        workDayView.setText(val.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed screen no longer receives
        // TimeDayEvent.
        EventBus.getDefault().unregister(this);
    }

    // Maps the chosen interval in minutes to the value sent to the device.
    private int remindVal(int val){

        // Maps 15 to 15, 30 to 25 and 45 to 35; any other value, including the default 60, falls
        // through to 40.
        if (val == 15){
            return 15;
        }else if (val == 30){
            return 25;
        }else if (val == 45){
            return 35;
        }else {
            return 40;
        }
    }
}
