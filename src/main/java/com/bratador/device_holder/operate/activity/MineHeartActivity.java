/*
 * Heart-rate reminder screen. A view model supplies a config LiveData whose high and low
 * thresholds and open flag fill two text rows and a switch. changeTextUI disables and greys the
 * threshold rows while the reminder is off. Toggling the switch and picking a value in either
 * picker dialog each call a changeHeartNoticeConfig overload straight away. There is no save step,
 * since the header's save view is hidden. The picker calls pass a callback that toasts a success
 * message only when result is true.
 */
package com.bratador.device_holder.operate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.suke.widget.SwitchButton;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.dialog.DataPickerDialog;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.device_holder.R;
import com.bratador.device_holder.operate.viewmodel.HeartNoticeViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * 心率设置
 */
public class MineHeartActivity extends MyBaseActivity {

    TextView pageTitle;
    TextView pageSave;
    ImageView ivBack;
    TextView hihtHeart;
    TextView lowHeart;
    TextView heightTitle;
    TextView lowTitle;
    RelativeLayout hightbtn;
    RelativeLayout lowbtn;
    private SwitchButton heartBtn;

    private HeartNoticeViewModel viewModel ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_heart);
        viewModel = new ViewModelProvider(this).get(HeartNoticeViewModel.class);
        init();
        // Every config update rewrites both thresholds and the switch, then reapplies the enabled
        // or disabled look so the rows match the open flag.
        viewModel.getConfigInfo().observe(this,heartNoticeConfigInfo -> {
            hihtHeart.setText(String.valueOf(heartNoticeConfigInfo.getHeight()));
            lowHeart.setText(String.valueOf(heartNoticeConfigInfo.getLow()));
            heartBtn.setChecked(heartNoticeConfigInfo.isOpen());
            changeTextUI(heartNoticeConfigInfo.isOpen());
        });
        // Requested after the observer is attached, so a config it sets on the LiveData is
        // displayed.
        viewModel.getHeartNoticeConfig();

    }

    private void init() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        hihtHeart = (TextView) findViewById(R.id.id_my_heart_rate_highest);
        lowHeart = (TextView) findViewById(R.id.id_mine_heart_rate_lowest);
        heartBtn = (SwitchButton) findViewById(R.id.id_mine_heart_alarm_btn);
        hightbtn = (RelativeLayout) findViewById(R.id.id_mine_heart_rate_highest_arrow);
        lowbtn = (RelativeLayout) findViewById(R.id.id_mine_heart_rate_lowest_arrow);
        heightTitle = (TextView) findViewById(R.id.id_mine_heart_highest_name);
        lowTitle = (TextView) findViewById(R.id.id_mine_heart_lowest_name);

        hightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHigh();
            }
        });
        lowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLow();
            }
        });
        // Logs an on or off analytics event and passes only the flag to the boolean overload, with
        // no result callback.
        heartBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                UmengUtils.commonEvent(MineHeartActivity.this, isChecked ? "Heart_On" : "Heart_Off", isChecked ? "心率提醒开" : "心率提醒关");
                viewModel.changeHeartNoticeConfig(isChecked);

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageTitle.setText("心率提醒");
        // INVISIBLE rather than GONE hides the unused save action but keeps its space in the
        // header layout.
        pageSave.setVisibility(View.INVISIBLE);
    }

    /**
     * Besides the colour change, the two threshold rows stop taking taps while the reminder is off
     * and become clickable again when it is on. It is called from the observer, so the rows follow
     * the stored open flag rather than only the switch position.
     */
    private void changeTextUI(boolean isOpen) {
        // 关闭的情况下 字体是 灰色
        if (isOpen) {
            hightbtn.setClickable(true);
            lowbtn.setClickable(true);
            heightTitle.setTextColor(getColor(R.color.black));
            lowTitle.setTextColor(getColor(R.color.black));
            hihtHeart.setTextColor(getColor(R.color.black));
            lowHeart.setTextColor(getColor(R.color.black));
        } else {
            hightbtn.setClickable(false);
            lowbtn.setClickable(false);
            heightTitle.setTextColor(getColor(R.color.gray));
            lowTitle.setTextColor(getColor(R.color.gray));
            hihtHeart.setTextColor(getColor(R.color.gray));
            lowHeart.setTextColor(getColor(R.color.gray));
        }
    }

    /**
     * Offers lower thresholds from 15 to 70 in steps of 5, which is 12 entries. Selection index 10
     * preselects "65" every time, whatever value is shown.
     */
    private void showLow() {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        String[] ss = new String[]{
                "15", "20", "25", "30", "35", "40", "45", "50", "55", "60", "65", "70"
        };
        List<String> list = Arrays.asList(ss);
        DataPickerDialog dialog = builder.setUnit("").setData(list).setSelection(10).
                setTitle("").
                setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // The chosen low value goes in the third argument, and the first two are
                        // null. The toast appears only when the callback reports true, and the
                        // callback returns null.
                        viewModel.changeHeartNoticeConfig(null ,null ,Integer.parseInt(data),result -> {
                            if (result){
                                ToastUtil.showText("设置成功");
                            }
                            return null;
                        });
                    }

                }).create();
        dialog.show();
    }

    /**
     * Offers upper thresholds from 100 to 240 in steps of 5, which is 29 entries. Selection index
     * 10 preselects "150" every time.
     */
    private void showHigh() {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        String[] ss = new String[]{
                "100", "105", "110", "115", "120", "125", "130", "135", "140", "145", "150", "155", "160", "165", "170",
                "175", "180", "185", "190", "195", "200", "205", "210", "215", "220", "225", "230", "235", "240"
        };
        List<String> list = Arrays.asList(ss);
        DataPickerDialog dialog = builder.setUnit("").setData(list).setSelection(10).
                setTitle("").
                setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // Here the value goes in the second argument, and the first and third are
                        // null; showLow uses the third position for the lower bound.
                        viewModel.changeHeartNoticeConfig(null ,Integer.parseInt(data),null,result -> {
                            if (result){
                                ToastUtil.showText("设置成功");
                            }
                            return null;
                        });
                    }

                }).create();
        dialog.show();
    }
}
