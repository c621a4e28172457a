/*
 * Lets the user view and edit a heart-rate alarm made of an upper limit, a lower limit and an
 * on/off switch, all held in one HeartControl object cached in ACache under the key "HEART_CHECK".
 * initView loads that object, or creates and saves defaults, then wires the switch and the two
 * picker rows to it. Every change goes through checkData. checkData rejects a null value or a high
 * below the low, and otherwise pushes the limits and the on/off flag to the band through
 * YCBTClient.settingHeartAlarm. A picked limit is cached only when checkData passes, but a switch
 * change is cached either way.
 */
package com.bratador.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.dialog.DataPickerDialog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.mine.R;
import com.bratador.mine.bean.HeartControl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MineHeartActivity extends MyBaseActivity {

    TextView hihtHeart,lowHeart,pageTitle,pageSave;
    ImageView ivBack;
    /**
     * Shared state that both listeners and checkData read and change; the limits are kept as
     * decimal strings and parsed only when checked or sent.
     */
    HeartControl heartControl;
    /**
     * Built once per activity from the application context, so every read and write of
     * "HEART_CHECK" goes through the same cache.
     */
    ACache ac = ACache.get(MyApplication.getContext());
    RelativeLayout hightbtn,lowbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_heart);
        initView();
        new HealthHousekeeperUtil(this,getApplicationContext());
    }

    private void initView(){
        pageTitle = (TextView)findViewById(R.id.header_title);
        pageSave = (TextView)findViewById(R.id.header_share);
        ivBack = (ImageView) findViewById(R.id.header_go_back_img);
        hihtHeart = (TextView)findViewById(R.id.id_my_heart_rate_highest);
        lowHeart = (TextView)findViewById(R.id.id_mine_heart_rate_lowest);
        SwitchButton switchButton = findViewById(R.id.id_mine_heart_alarm_btn);
        hightbtn = findViewById(R.id.id_mine_heart_rate_highest_arrow);
        lowbtn = findViewById(R.id.id_mine_heart_rate_lowest_arrow);
        hightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHigh();
            }
        });
        lowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLow();
            }
        });
        // Reuses a cached entry if one exists; otherwise the defaults 130 high, 60 low and alarm
        // on are saved at once, so later reads find a value.
        if(ac.getAsString("HEART_CHECK")!=null){
            heartControl = (HeartControl)ac.getAsObject("HEART_CHECK");
        }else{
            heartControl = new HeartControl();
            heartControl.hight="130";
            heartControl.low="60";
            heartControl.isopen = true;
            ac.put("HEART_CHECK",heartControl);
        }
        // While the alarm is off, both picker rows ignore taps, so the limits can only be changed
        // while it is on.
        if(heartControl.isopen){
            hightbtn.setClickable(true);
            lowbtn.setClickable(true);
        }else{
            hightbtn.setClickable(false);
            lowbtn.setClickable(false);
        }
        hihtHeart.setText(heartControl.hight);
        lowHeart.setText(heartControl.low);
        // The initial state is set before the listener is attached, so loading the screen neither
        // saves nor pushes anything to the band.
        switchButton.setChecked(heartControl.isopen);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    hightbtn.setClickable(true);
                    lowbtn.setClickable(true);
                    try {
                        UmengUtils.commonEvent(MineHeartActivity.this,"Heart_On","心率提醒开");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    hightbtn.setClickable(false);
                    lowbtn.setClickable(false);
                    try {
                        UmengUtils.commonEvent(MineHeartActivity.this,"Heart_Off","心率提醒关");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // isopen must be updated before checkData, because checkData reads it to choose
                // mode 1 or 0 for the band.
                heartControl.isopen = isChecked;
                // The result is ignored here, so if the check fails the error toast appears but
                // the new switch state is still cached below.
                checkData(heartControl.low,heartControl.hight);
                ac.put("HEART_CHECK",heartControl);

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pageTitle.setText("心率管理");
        pageSave.setVisibility(View.INVISIBLE);
    }

    /**
     * Offers lows from 15 to 70 in steps of 5; setSelection(10) starts on index 10, which is "65".
     */
    private void showLow(){
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(MineHeartActivity.this);

        List<String> data = Arrays.asList(
                "15","20","25","30","35","40","45","50","55","60","65","70"
        );
        // 设置数据和初始选中位置
        builder.setUnit("")
                .setData(data)
                .setSelection(10)
                .setTitle("")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // The new low is checked against the stored high, for example 65 against
                        // 130, which passes, so the label, the object and the cache are updated.
                        boolean flag = checkData(data,heartControl.hight);
                        if(flag){
                            ToastUtil.showText("设置成功");
                            lowHeart.setText(data);
                            heartControl.low = data;
                            ac.put("HEART_CHECK",heartControl);
                        }
                    }
                }).create().show();
    }

    /**
     * Offers highs from 100 to 240 in steps of 5 (29 entries); setSelection(10) starts on index
     * 10, which is "150".
     */
    private void showHigh(){
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(MineHeartActivity.this);
        List<String> data = Arrays.asList(
                "100","105","110","115","120","125","130","135","140","145","150","155","160","165","170","175","180","185","190","195","200","205","210","215","220","225","230","235","240"
        );
        // 设置数据和初始选中位置
        builder.setUnit("")
                .setData(data)
                .setSelection(10)
                .setTitle("")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // The two picker ranges do not overlap (lows reach at most 70, highs start
                        // at 100), so a picked high never fails the order check against a picked
                        // low.
                        boolean flag = checkData(heartControl.low,data);
                        if(flag){
                            ToastUtil.showText("设置成功");
                            hihtHeart.setText(data);
                            heartControl.hight = data;
                            ac.put("HEART_CHECK",heartControl);
                        }
                    }
                }).create().show();
    }

    /**
     * Returns true once the values pass local validation and the alarm command has been sent; l is
     * the low limit and h the high. Integer.parseInt throws NumberFormatException on a non-numeric
     * string.
     */
    private boolean checkData(String l, String h) {
        if (l == null || h == null){
            ToastUtil.showText("请输入正确的数值");
            return false;
        }
        // The comparison is strict, so equal limits such as 60 and 60 are accepted.
        if (Integer.parseInt(h) < Integer.parseInt(l)){
            ToastUtil.showText("请输入正确的数值");
            return false;
        }
        // The first argument is 1 when the alarm is on and 0 when it is off, and the high is
        // passed before the low. The band's reply is discarded, so true does not mean the device
        // acknowledged the setting.
        if(heartControl.isopen) {
            YCBTClient.settingHeartAlarm(1, Integer.parseInt(h), Integer.parseInt(l), new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap resultMap) {

                }
            });
        }else {
            YCBTClient.settingHeartAlarm(0, Integer.parseInt(h), Integer.parseInt(l), new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap resultMap) {

                }
            });
        }
        return true;
    }
}
