/*
 * Lets the user set an early-sleep reminder made of an on/off switch, a reminder time and the
 * weekdays it repeats on, then saves it to preferences and sends it to the band. initView restores
 * the last saved SleepModel JSON into the fields and views. The time dialog and the weekday screen
 * then update those fields; weekday choices come back as a SleepEvent through EventBus, which is
 * registered in onCreate and unregistered in onDestroy. saveData persists the fields and calls
 * YCBTClient.settingSleepRemind with a value built by getweek, which also encodes the on/off
 * state, and closes the screen once the band answers.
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
import com.bratador.base.activity.blue.mod.SleepModel;
import com.bratador.base.dialog.LongTimeSleepDialog;
import com.bratador.base.mod.event.SleepEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EESleepNoticeActivity extends MyBaseActivity implements View.OnClickListener{

    private RelativeLayout backView;
    private TextView titleView;
    private TextView rightView;

    private SwitchButton switchView;
    private TextView timeHourView;
    private TextView workDayView;

    /**
     * Working copy of the reminder, shared by the listeners, initView, saveData and getweek.
     * timeHour and timeMinute hold the chosen time, isOpen is 1 when on and 0 when off, and
     * repeatTime is a comma-separated list of weekday codes from 1 (Monday) to 7 (Sunday).
     */
    private int timeHour;
    private String timeHourVal;
    private int timeMinute;
    private int isOpen;
    private String repeatTime;
    private int intervalTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_set);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        backView = (RelativeLayout)findViewById(R.id.title_back);
        titleView = (TextView)findViewById(R.id.header_titletx);
        rightView = (TextView)findViewById(R.id.title_righttx);

        titleView.setText("早睡提醒");
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");

        switchView = (SwitchButton)findViewById(R.id.sleep_switch_view);
        timeHourView = (TextView)findViewById(R.id.sleep_time_set_view);
        workDayView = (TextView)findViewById(R.id.sleep_work_day_view);

        backView.setOnClickListener(this);
        workDayView.setOnClickListener(this);

        switchView.setOnClickListener(this);
        switchView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only isOpen changes here; nothing is saved or sent until the save button runs
                // saveData.
                if(!isChecked){
                    XLog.e("TimeSetActivity","...关...");
                    isOpen = 0;
                    try {
                        XLog.e("maidian", "早睡提醒关");
                        UmengUtils.commonEvent(EESleepNoticeActivity.this, "Sleep_Off", "早睡提醒关");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    XLog.e("TimeSetActivity","...开...");
                    isOpen = 1;
                    try {
                        XLog.e("maidian", "早睡提醒开");
                        UmengUtils.commonEvent(EESleepNoticeActivity.this, "Sleep_On", "早睡提醒开");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        rightView.setOnClickListener(this);
        timeHourView.setOnClickListener(this);

        try {
            // The "no" default marks that nothing has been saved yet. In that case, or when
            // parsing throws, the fields keep their defaults: hour and minute 0, switched off, and
            // no weekdays.
            String sleepStr = (String)UserSPHelper.get(this,"sleepModel","no");
            if(!sleepStr.equals("no")){
                SleepModel sleepModel = new Gson().fromJson(sleepStr.toString(),SleepModel.class);
                if(sleepModel != null){
                    if(sleepModel.getSitIsOpen() == 0){
                        switchView.setChecked(false);
                    }else{
                        switchView.setChecked(true);
                    }
                    timeHour = sleepModel.getTimeHourVal();
                    timeMinute = sleepModel.getTimeMinuteVal();
                    isOpen = sleepModel.getSitIsOpen();
                    if (sleepModel.getRepeatTime() != null){
                        showSelect(sleepModel.getRepeatTime().split(","));
                        repeatTime = sleepModel.getRepeatTime();
                    }
                    // Pads to two digits, so hour 9 and minute 5 display as 09:05.
                    String hourStr = String.format("%02d",timeHour);
                    String minuteStr = String.format("%02d",timeMinute);

                    timeHourView.setText(hourStr+":"+minuteStr);
                }


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sleep_work_day_view) {
            Intent intent = new Intent(EESleepNoticeActivity.this, EESelectWeekActivity.class);
            intent.putExtra("type",3);
            // An unset or blank selection is sent as the string "no"; otherwise the current
            // comma-separated codes are passed on along with type 3.
            if(repeatTime == null || repeatTime.trim().length() == 0){
                intent.putExtra("selectval","no");
            }else{
                intent.putExtra("selectval",repeatTime);
            }
            startActivity(intent);
        } else if (id == R.id.title_righttx) {
            //保存数据
            saveData();
        } else if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.sleep_time_set_view) {
            LongTimeSleepDialog longTimeSleepDialog = new LongTimeSleepDialog(this);
            longTimeSleepDialog.show();
            longTimeSleepDialog.setTimeSelectClick(new LongTimeSleepDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String minute) {
                    // The dialog returns strings; they are parsed into the fields used by saveData
                    // and shown as given, without extra padding.
                    timeHour = Integer.parseInt(hour);
                    timeMinute = Integer.parseInt(minute);
                    timeHourVal = hour+":"+minute;
                    timeHourView.setText(hour+":"+minute);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void saveData(){
        // Saving needs at least one weekday and an hour other than 0, so any time in hour 0 gets
        // the same prompt as no time at all.
        if(repeatTime != null && repeatTime.trim().length() != 0){
            if(timeHour == 0){
                Toast.makeText(this,"请选择提醒时间",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                XLog.e("maidian", "早睡提醒保存");
                UmengUtils.commonEvent(this, "Sleep_Save_Click", "早睡提醒保存");
            }catch (Exception e){
                e.printStackTrace();
            }
            SleepModel sleepModel = new SleepModel();
            sleepModel.setSitIsOpen(isOpen);
            sleepModel.setRepeatTime(repeatTime);
            sleepModel.setTimeHourVal(timeHour);
            sleepModel.setTimeMinuteVal(timeMinute);
            // Preferences are written before the band call, so the stored settings change even if
            // the band never answers; the next visit to the screen reads them back.
            UserSPHelper.setParam(this,  "sleepModel", new Gson().toJson(sleepModel).toString());
            YCBTClient.settingSleepRemind(timeHour, timeMinute, getweek(repeatTime), new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    // Toast and finish are posted to the main thread from the SDK callback. Any
                    // response, whatever its code, is treated as success.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(EESleepNoticeActivity.this,"设置成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            });
        }else{
            Toast.makeText(this,"请选择重复工作日",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds an 8-bit value: the top bit is isOpen, followed by one bit per weekday from 7 down to
     * 1, each found by substring match. For example, repeatTime "1,3,5" with isOpen 1 gives "1" +
     * "0010101" = "10010101", which is hex "95" and is returned as 149.
     */
    public int getweek(String weekStr){
        String[]  weekArr = weekStr.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        if(weekStr.contains("7")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }
        if(weekStr.contains("6")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }if(weekStr.contains("5")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }if(weekStr.contains("4")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }if(weekStr.contains("3")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }if(weekStr.contains("2")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }if(weekStr.contains("1")){
            stringBuffer.append("1");
        }else{
            stringBuffer.append("0");
        }
        String setthing = "";
        if(isOpen == 1){
            setthing = "1"+stringBuffer.toString();
        }else{
            setthing = "0"+stringBuffer.toString();
        }
        XLog.e("TimeSetActivity","set..val..sleep="+setthing);
        // Going through hex and back yields the same number as reading the bit string as binary
        // directly.
        setthing = BinaryToHex(setthing);
        int weekVal = Integer.parseInt(setthing, 16);
        XLog.e("TimeSetActivity","set..val..sleep.week="+weekVal);
        return weekVal;
    }
    /**
     * Converts a base-2 string to lowercase hex through a long. An empty string gives "0", and any
     * character other than 0 or 1 makes parseLong throw NumberFormatException.
     */
    public static String BinaryToHex(String binary) {
        if (binary.equals("")) {
            return "0";
        } else {
            return Long.toHexString(Long.parseLong(binary, 2));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserMsg(SleepEvent event) {
        // Runs on the main thread, so the label can be updated directly. The new selection is kept
        // only in memory until saveData stores it.
        repeatTime = event.getContent();
        showSelect(repeatTime.split(","));
    }
    /**
     * Maps each code from 1 to 7 to its weekday label, each followed by a comma, so the text ends
     * in one. Other codes are skipped, and the order of the input is kept.
     */
    private void showSelect(String[] week){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<week.length;i++){
            if("1".equals(week[i])){
                sb.append("周一"+",");
            }else if("2".equals(week[i])){
                sb.append("周二"+",");
            }else if("3".equals(week[i])){
                sb.append("周三"+",");
            }else if("4".equals(week[i])){
                sb.append("周四"+",");
            }else if("5".equals(week[i])){
                sb.append("周五"+",");
            }else if("6".equals(week[i])){
                sb.append("周六"+",");
            }else if("7".equals(week[i])){
                sb.append("周日"+",");
            }
        }
        workDayView.setText(sb.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering SleepEvents to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
