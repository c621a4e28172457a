/*
 * Screen for the early-sleep reminder. It binds a view model and mirrors that model's config
 * LiveData into the switch, an HH:mm time text and a comma-joined repeat-day text. Each user edit
 * goes to a matching view model change call: the switch toggle, the time dialog and the day
 * picker's result. Only the title-bar save action calls saveConfig, whose callback toasts the
 * returned message and closes the screen when result is true. repeatList is the one piece of state
 * kept here; the observer fills it and the day picker launch reads it.
 */
package com.bratador.device_holder.operate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.suke.widget.SwitchButton;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.dialog.LongTimeSleepDialog;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.bluetooth.Repeat;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.viewmodel.EarlySleepViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 早睡提醒
 */
public class EESleepNoticeActivity extends MyBaseActivity implements View.OnClickListener {


    private RelativeLayout backView;
    private TextView titleView;
    private TextView rightView;
    private SwitchButton switchView;
    private TextView timeHourView;
    private TextView workDayView;

    /**
     * Last repeat list received from the config. It stays null until the first config arrives,
     * which is why the day picker launch checks it.
     */
    private List<Repeat> repeatList;

    private EarlySleepViewModel viewModel ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_set);
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(EarlySleepViewModel.class);
        // Views must be bound before the observer is registered, because LiveData can deliver a
        // held value at once and the observer writes into these views.
        initView();

        viewModel.getConfig().observe(this,earlySleepConfig -> {
            switchView.setChecked(earlySleepConfig.getOpen());
            // %02d pads to two digits, so hour 7 and minute 5 show as "07:05".
            String hour = String.format("%02d", earlySleepConfig.getHour());
            String min = String.format("%02d", earlySleepConfig.getMin());
            timeHourView.setText(hour + ":" + min);
            repeatList = earlySleepConfig.getRepeat();
            workDayView.setText(coverRepeat(repeatList));
        });
        // Requested after observe is set up, so a config it sets on the LiveData reaches the
        // observer above.
        viewModel.getEarlySleepConfig();
    }

    /**
     * Joins the display string of each repeat entry with commas and no trailing separator. Three
     * entries give "a,b,c", one gives "a", and an empty list gives an empty string.
     */
    private String coverRepeat(List<Repeat> repeats) {
        StringBuilder repeatStr = new StringBuilder();
        for (int i = 0; i < repeats.size(); i++) {
            repeatStr.append(Repeat.cover2String(repeats.get(i)));
            if (i != repeats.size() - 1) {
                repeatStr.append(",");
            }
        }
        return repeatStr.toString();
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.header_titletx);
        rightView = (TextView) findViewById(R.id.title_righttx);
        titleView.setText("早睡提醒");
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("保存");
        switchView = (SwitchButton) findViewById(R.id.sleep_switch_view);
        timeHourView = (TextView) findViewById(R.id.sleep_time_set_view);
        workDayView = (TextView) findViewById(R.id.sleep_work_day_view);
        backView.setOnClickListener(this);
        workDayView.setOnClickListener(this);
        switchView.setOnClickListener(this);
        // Each toggle logs an analytics event named by the new state, then forwards the state to
        // changeSwitch.
        switchView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                UmengUtils.commonEvent(EESleepNoticeActivity.this, isChecked ? "Sleep_On" : "Sleep_Off", isChecked ? "早睡提醒开" : "早睡提醒关");
                viewModel.changeSwitch(isChecked);
            }
        });
        rightView.setOnClickListener(this);
        timeHourView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the day picker's answer is handled: request code 32 matches the launch in onClick,
        // and result code 33 is required. The selected strings are converted back to Repeat values
        // before they reach the view model.
        if (requestCode == 32 && resultCode == 33) {
            ArrayList<String> select_value = data.getStringArrayListExtra("select_value");
            viewModel.changeRepeat(Repeat.cover2RepeatList(select_value));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sleep_work_day_view) {
            Intent intent = new Intent(EESleepNoticeActivity.this, EESelectWeekActivity.class);
            if (repeatList != null) {
                // The current selection is passed as default_value only once a config has arrived.
                intent.putStringArrayListExtra("default_value", new ArrayList<>(Repeat.cover2StringList(repeatList)));
            }
            startActivityForResult(intent, 32);
        } else if (id == R.id.title_righttx) {
            saveData();
        } else if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.sleep_time_set_view) {
            // A new time dialog is built on every tap. Its sure callback parses the hour and
            // minute strings to ints for changeTime, and cancel changes nothing.
            LongTimeSleepDialog longTimeSleepDialog = new LongTimeSleepDialog(this);
            longTimeSleepDialog.show();
            longTimeSleepDialog.setTimeSelectClick(new LongTimeSleepDialog.LongTimeSelectClick() {
                @Override
                public void sure(String hour, String min) {
                    int hour1 = Integer.parseInt(hour);
                    int min1 = Integer.parseInt(min);
                    viewModel.changeTime(hour1,min1);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Logs the save click, then gives saveConfig a callback. The callback toasts the message in
     * every case and finishes only when result is true, so after a failure the user stays on the
     * screen and can save again. It returns null as its result.
     */
    private void saveData() {
        UmengUtils.commonEvent(this, "Sleep_Save_Click", "早睡提醒保存");
        viewModel.saveConfig((result,msg)->{
            ToastUtil.showText(msg);
            if (result){
                finish();
            }
            return null;
        });
    }

}
