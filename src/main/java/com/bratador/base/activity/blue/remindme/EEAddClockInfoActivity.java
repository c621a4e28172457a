/*
 * Lets the user pick an hour, a minute and repeat days for a new clock reminder, then writes it to
 * the connected Bluetooth device through YCBTClient. Repeat days are kept in repeatTime as
 * comma-separated day numbers, 1 for Monday through 7 for Sunday. The week picker is opened with
 * the current list, and a ClockDayEvent over EventBus replaces it, so the activity registers in
 * onCreate and unregisters in onDestroy. Saving checks the connection flag and the day list, shows
 * a progress dialog, turns the days into a bit mask and sends the reminder.
 */
package com.bratador.base.activity.blue.remindme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.ClockInfo;
import com.bratador.base.application.MyApplication;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.mod.event.ClockDayEvent;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.UmengUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EEAddClockInfoActivity extends MyBaseActivity {


    private TextView titleView;
    private TextView rightView;
    private ImageView backView;

    private LoopView hourView;
    private LoopView minuteView;
    private TextView workDayView;

    /**
     * Shown when a save starts and dismissed only in the device callback.
     */
    private BaseProgressDialog weixinDialog;

    private String timesVals;
    private int c_hour, c_min;
    /**
     * Null or blank means no days chosen, which saveData refuses; otherwise day numbers such as
     * "1,3,5".
     */
    private String repeatTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        EventBus.getDefault().register(this);

        weixinDialog = new ProgressDialog(this);

        initData();
        initView();
    }

    private void initView() {
        backView = findViewById(R.id.header_go_back_img);
        titleView = findViewById(R.id.header_title);
        rightView = findViewById(R.id.header_share);

        rightView.setVisibility(View.VISIBLE);
        titleView.setText("设置闹钟");
        rightView.setText("保存");

        hourView = findViewById(R.id.loop_hour);
        minuteView = findViewById(R.id.loop_minute);
        workDayView = findViewById(R.id.clock_work_day_view);

        // Hours run "00" to "23".
        hourView.setArrayList(buildNumberList(0, 24));
        // Index 2 is "02".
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
                Intent intent = new Intent(EEAddClockInfoActivity.this, EESelectWeekActivity.class);
                intent.putExtra("type", 2);
                // A blank selection is sent as "no" instead of an empty extra.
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
        // Checked first so no dialog is shown and no command sent while the device link is down.
        if (!MyApplication.getInstance().thirdConnect) {
            Toast.makeText(EEAddClockInfoActivity.this, "蓝牙连接已断开，请先建立蓝牙连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (repeatTime == null || repeatTime.trim().length() == 0) {
            Toast.makeText(this, "请选择重复日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // The wheels hold zero-padded strings, so "07" parses to 7.
        timesVals = hourView.getCurrentItemValue() + ":" + minuteView.getCurrentItemValue();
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

        try {
            UmengUtils.commonEvent(this, "Clock_PlusSave_Click", "闹钟提醒添加保存");
        } catch (Exception e) {
            e.printStackTrace();
        }

        addClock(info);
    }

    private void addClock(ClockInfo info) {
        String re = info.valueArray;
        byte aByte = 0;
        // 周一到周日各占一位
        byte[] dayByte = new byte[7];
        // Each day number found anywhere in the string sets its bit: day 1 gives 1, day 2 gives 2,
        // up to day 7 giving 64, the same layout TimeClockTwoAdapter.showSelect reads back.
        if (re.contains("1")) {
            dayByte[0] = (byte) 1;
        }
        if (re.contains("2")) {
            dayByte[1] = (byte) 2;
        }
        if (re.contains("3")) {
            dayByte[2] = (byte) 4;
        }
        if (re.contains("4")) {
            dayByte[3] = (byte) 8;
        }
        if (re.contains("5")) {
            dayByte[4] = (byte) 16;
        }
        if (re.contains("6")) {
            dayByte[5] = (byte) 32;
        }
        if (re.contains("7")) {
            dayByte[6] = (byte) 64;
        }
        // Example: "1,3,5" gives 1+4+16 = 21; all seven days sum to 127, which still fits a signed
        // byte.
        for (byte b : dayByte) {
            aByte += b;
        }
        // Only the hour, minute and day mask come from the user; the other arguments are fixed.
        YCBTClient.settingEventReminder(1, 0, 1, 0, info.c_hour, info.c_min, aByte, 0, "",  new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                // runOnUiThread moves the dialog and toast work onto the main thread; only a
                // result code of 0 shows the success toast and finishes, otherwise the dialog just
                // closes and the screen stays open.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weixinDialog.dismiss();
                        if (i == 0) {
                            Toast.makeText(EEAddClockInfoActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Delivered on the main thread because it updates workDayView; the event's content fully
     * replaces repeatTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserMsg(ClockDayEvent event) {
        repeatTime = event.getContent();
        showSelect(repeatTime.split(","));
    }

    /**
     * Builds len labels from start upward, zero-padding values under 10: (0, 24) gives "00" to
     * "23". Arrays.asList returns a fixed-size list.
     */
    private List<String> buildNumberList(int start, int len) {
        String[] array = new String[len];
        for (int i = start; i < start + len; i++) {
            array[i - start] = (i < 10 ? "0" : "") + i;
        }
        return Arrays.asList(array);
    }


    /**
     * Tokens outside "1" to "7" are skipped; labels keep the input order and a trailing comma, so
     * "3,1" gives "周三,周一,".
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

    /**
     * Builds an 8-character binary string by prepending one character per step: for i from 0 to 6
     * a '1' if day i+1 is listed, else '0', then a final '1' on the left for bit 0x80. Example:
     * "1,3,5" gives "10010101", which is 149. Each token must parse as an integer or parseInt
     * throws.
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
        // Going through BinaryToHex and back from base 16 yields the same value as parsing the
        // binary string directly.
        return Integer.parseInt(BinaryToHex(str), 16);
    }

    /**
     * An empty string gives "0"; otherwise the binary digits are parsed as a long and printed in
     * lower-case hex, so "10010101" gives "95".
     */
    public static String BinaryToHex(String binary) {
        if (binary.equals("")) return "0";
        //将二进制字符串转换成Long类型的数
        long num = Long.parseLong(binary, 2);

        //将整数num转换成十六进制字符串
        return Long.toHexString(num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {

    }
}
