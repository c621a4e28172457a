/*
 * Lets the user pick an hour, a minute and repeat days for a new alarm and sends it to the
 * Bluetooth device with YCBTClient.settingAddAlarm. Repeat days live in repeatTime as
 * comma-separated day numbers 1 to 7; the week picker is opened with that list and a ClockDayEvent
 * delivered through EventBus replaces it, so the activity registers in onCreate and unregisters in
 * onDestroy. Saving shows a progress dialog, encodes the days with getweek and closes the screen
 * when the device answers.
 */
package com.bratador.base.activity.blue.remindme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.ClockInfo;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.mod.event.ClockDayEvent;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EEAddClockInfoTwoActivity extends MyBaseActivity {


    private TextView titleView;
    private TextView rightView;
    private ImageView backView;

    private LoopView hourView;
    private LoopView minuteView;
    private TextView workDayView;

    private BaseProgressDialog weixinDialog;

    private String timesVals;
    private int c_hour, c_min;
    /**
     * Null or blank means no days chosen, which saveData refuses; otherwise day numbers such as
     * "1,3,5", each of which getweek must be able to parse.
     */
    private String repeatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        EventBus.getDefault().register(this);

        weixinDialog = new ProgressDialog(this);

        initView();
    }

    private void initView() {
        backView = findViewById(R.id.header_go_back_img);
        titleView = findViewById(R.id.header_title);
        rightView = findViewById(R.id.header_share);

        rightView.setVisibility(View.VISIBLE);
        titleView.setTextSize((float) 18);
        titleView.setText("设置闹钟");
        rightView.setTextSize((float) 18);
        rightView.setText("保存");

        hourView = findViewById(R.id.loop_hour);
        minuteView = findViewById(R.id.loop_minute);
        workDayView = findViewById(R.id.clock_work_day_view);

        // Hours are "00" to "23" and the initial index 2 is "02"; minutes are "00" to "59".
        hourView.setArrayList(buildNumberList(0, 24));
        hourView.setCurrentItem(2);
        hourView.setNotLoop();
        minuteView.setArrayList(buildNumberList(0, 60));
        minuteView.setCurrentItem(0);
        minuteView.setNotLoop();
        // 默认每周
        repeatTime = "1,2,3,4,5,6,7";
        showSelect(repeatTime.split(","));

        workDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EEAddClockInfoTwoActivity.this, EESelectWeekActivity.class);
                intent.putExtra("type", 2);
                // A blank selection goes out as "no" rather than an empty extra.
                if (repeatTime != null && repeatTime.trim().length() != 0) {
                    intent.putExtra("selectval", repeatTime);
                } else {
                    intent.putExtra("selectval", "no");
                }
                startActivity(intent);
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存
                saveData();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void saveData() {
        // Blank day lists stop here, before getweek, whose parseInt would throw on the empty token
        // that splitting "" yields.
        if (repeatTime == null || repeatTime.trim().length() == 0) {
            Toast.makeText(this, "请选择重复日期", Toast.LENGTH_SHORT).show();
            return;
        }
        timesVals = hourView.getCurrentItemValue() + ":" + minuteView.getCurrentItemValue();
        // Wheel values are zero-padded, so "09" parses to 9.
        c_hour = Integer.parseInt(hourView.getCurrentItemValue());
        c_min = Integer.parseInt(minuteView.getCurrentItemValue());
        weixinDialog.show();

        ClockInfo info = new ClockInfo();
        info.c_hour = c_hour;
        info.c_min = c_min;
        info.type = 0;
        info.uplater = 20;
        info.t_open = true;
        info.valueArray = repeatTime;

        addClock(info);
    }

    private void addClock(ClockInfo info) {
        // The alarm carries the hour, the minute, the getweek mask and info.uplater, which
        // saveData sets to 20; the first argument is fixed.
        YCBTClient.settingAddAlarm(0, info.c_hour, info.c_min, getweek(info.valueArray), info.uplater, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                Log.e("TimeSetActivity", "set..back...i=" + i);
                // runOnUiThread moves the dialog and toast onto the main thread; the success toast
                // and finish run whatever result code i holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weixinDialog.dismiss();
                        Toast.makeText(EEAddClockInfoTwoActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserMsg(ClockDayEvent event) {
        repeatTime = event.getContent();
        showSelect(repeatTime.split(","));
    }

    /**
     * Zero-pads values under 10: (0, 60) gives "00" to "59"; Arrays.asList returns a fixed-size
     * list.
     */
    private List<String> buildNumberList(int start, int len) {
        String[] array = new String[len];
        for (int i = start; i < start + len; i++) {
            array[i - start] = (i < 10 ? "0" : "") + i;
        }
        return Arrays.asList(array);
    }

    /**
     * Day n sets bit n-1 and bit 0x80 is always set: the loop prepends a '1' or '0' for days 1 to
     * 7, then a final '1'. Example: "1,3,5" becomes "10010101", which is 149; all seven days give
     * 255.
     */
    public int getweek(String valueArray) {
        String repeats = valueArray;
        String[] strings = repeats.split(",");
        String str = "";
        for (int i = 0; i < 8; i++) {
            if (i == 7) {
                str = "1" + str;
                break;
            }
            boolean isSel = false;
            for (String s : strings) {
                if (i == Integer.parseInt(s) - 1) {
                    isSel = true;
                    break;
                }
            }
            if (isSel) {
                str = "1" + str;
            } else {
                str = "0" + str;
            }
        }
        // The hex round trip returns the same number as reading the binary string directly.
        return Integer.parseInt(BinaryToHex(str), 16);
    }

    /**
     * Returns "0" for an empty string; otherwise parses base 2 into a long and prints lower-case
     * hex, so "11111111" gives "ff".
     */
    public static String BinaryToHex(String binary) {
        if (binary.equals("")) return "0";
        //将二进制字符串转换成Long类型的数
        long num = Long.parseLong(binary, 2);

        //将整数num转换成十六进制字符串
        return Long.toHexString(num);
    }

    /**
     * Skips tokens outside "1" to "7" and keeps input order with a trailing comma: "7,1" gives
     * "周日,周一,".
     */
    private void showSelect(String[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if ("1".equals(array[i])) {
                sb.append("周一,");
            } else if ("2".equals(array[i])) {
                sb.append("周二,");
            } else if ("3".equals(array[i])) {
                sb.append("周三,");
            } else if ("4".equals(array[i])) {
                sb.append("周四,");
            } else if ("5".equals(array[i])) {
                sb.append("周五,");
            } else if ("6".equals(array[i])) {
                sb.append("周六,");
            } else if ("7".equals(array[i])) {
                sb.append("周日,");
            }
        }
        workDayView.setText(sb.toString());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {

    }
}
