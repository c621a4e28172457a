/*
 * Lets the user pick an hour, minute and repeat days for a new alarm, then sends that alarm to the
 * connected watch. Two LoopView wheels hold zero-padded numbers from formatNumbers. The repeat
 * days come back from EESelectWeekActivity through onActivityResult and are kept in repeatList,
 * which also pre-fills that screen on the next visit. saveData checks the connection and the day
 * selection, builds an AlarmClockConfigInfo and passes it to IBleService. On success it returns
 * INTENT_RESULT_CODE with INTENT_RESULT_KEY set to true and closes.
 */
package com.bratador.device_holder.operate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.bluetooth.IBleService;
import com.bratador.bluetooth.Repeat;
import com.bratador.bluetooth.model.AlarmClockConfigInfo;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EEAddClockInfoActivity extends MyBaseActivity {

    /**
     * Request code callers can use to start this screen. A successful save answers with
     * INTENT_RESULT_CODE.
     */
    public static final int INTENT_REQUEST_CODE = 0x1;
    public static final int INTENT_RESULT_CODE = 0x2;

    public static final String INTENT_RESULT_KEY = "add_result";

    private ImageView backView;

    private TextView titleView;

    private TextView rightView;

    private TextView workDayView;

    private LoopView hourView;

    private LoopView minuteView;

    /**
     * Null until the week screen returns a selection. saveData won't send an alarm while this is
     * null or empty.
     */
    private List<Repeat> repeatList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        initView();
    }

    private void initView() {
        backView = findViewById(R.id.header_go_back_img);
        titleView = findViewById(R.id.header_title);
        rightView = findViewById(R.id.header_share);
        rightView.setVisibility(View.VISIBLE);
        titleView.setText("设置闹钟");
        rightView.setText("添加");
        rightView.setTextColor(getColor(R.color.sg_text_blue2));

        hourView = findViewById(R.id.loop_hour);
        minuteView = findViewById(R.id.loop_minute);
        workDayView = findViewById(R.id.clock_work_day_view);

        // The hour wheel lists "00" to "23". Index 2 preselects "02".
        hourView.setArrayList(formatNumbers(0, 24));
        hourView.setCurrentItem(2);
        hourView.setNotLoop();

        // The minute wheel lists "00" to "59", with index 0 ("00") preselected.
        minuteView.setArrayList(formatNumbers(0, 60));
        minuteView.setCurrentItem(0);
        minuteView.setNotLoop();

        workDayView.setOnClickListener(view -> {
            // Passes the current selection as strings so the week screen can start from it.
            // Request 0x20 must be answered with result 0x21, as onActivityResult checks.
            Intent intent = new Intent(this, EESelectWeekActivity.class);
            if (repeatList != null){
                intent.putStringArrayListExtra("default_value", new ArrayList<>(Repeat.cover2StringList(repeatList)));
            }
            startActivityForResult(intent, 0x20);
        });

        rightView.setOnClickListener(view -> {
            saveData();
        });

        backView.setOnClickListener(v -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 0x21 for request 0x20 is used. The returned strings replace repeatList and
        // the day label, so cancelling keeps the earlier choice.
        if (requestCode == 0x20 && resultCode == 0x21) {
            ArrayList<String> selectValue = data.getStringArrayListExtra("select_value");
            repeatList = Repeat.cover2RepeatList(selectValue);
            workDayView.setText(coverRepeat(repeatList));
        }
    }

    /**
     * Joins each day's text with commas and no trailing comma. For example, three days give
     * "A,B,C", and one day gives just its own text.
     */
    private String coverRepeat(List<Repeat> repeatList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < repeatList.size(); i++) {
            stringBuilder.append(Repeat.cover2String(repeatList.get(i)));
            if (i != repeatList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }


    private void saveData() {
        // The connection is checked before the day selection, so a disconnected watch is reported
        // even when no days are chosen.
        if (!IDeviceService.getImpl().isConnect()) {
            Toast.makeText(this, "蓝牙连接已断开，请先建立蓝牙连接", Toast.LENGTH_SHORT).show();
            return;
        }
        if (repeatList == null || repeatList.isEmpty()) {
            Toast.makeText(this, "请选择重复日期", Toast.LENGTH_SHORT).show();
        } else {
            UmengUtils.commonEvent(this, "Clock_PlusSave_Click", "闹钟提醒添加保存");
            // parseInt turns the zero-padded wheel text into a number. For example, "07" becomes
            // 7. The hour is at most 23, because the hour wheel ends there.
            AlarmClockConfigInfo clockInfo = new AlarmClockConfigInfo(
                    null,
                    true,
                    0,
                    Integer.parseInt(hourView.getCurrentItemValue()),
                    Integer.parseInt(minuteView.getCurrentItemValue()),
                    this.repeatList,
                    20
            );

            // The screen only closes and returns its result after the watch reports success. On
            // failure the user stays here and can try again.
            IBleService.getImpl().setAlarmClockRemind(clockInfo, isSuccess -> {
                if (isSuccess) {
                    ToastUtil.showText("设置闹钟成功");
                    setResult(INTENT_RESULT_CODE, new Intent().putExtra(INTENT_RESULT_KEY, true));
                    finish();
                } else {
                    ToastUtil.showText("设置闹钟失败");
                }
                return null;
            });
        }
    }

    /**
     * Builds count strings counting up from startNumber, padding values below 10 with a leading
     * zero. The array index is i minus startNumber, so it starts at 0. For example,
     * formatNumbers(0, 24) gives "00" through "23".
     */
    private List<String> formatNumbers(int startNumber, int count) {
        String[] strings = new String[count];
        for (int i = startNumber; i < startNumber + count; i++) {
            strings[i - startNumber] = (i < 10 ? "0" : "") + i;
        }
        return Arrays.asList(strings);
    }
}
