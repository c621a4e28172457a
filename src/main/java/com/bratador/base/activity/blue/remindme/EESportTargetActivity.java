/*
 * Shows the step-goal reminder screen, with a switch that turns the band's step-goal reminder on
 * or off and a slider for a step count. initView builds the slider in code and wraps it in an
 * IndicatorStayLayout, which is added to sport_layout_view. It then restores the switch from the
 * "sportSwitch" preference before attaching the switch listener. Each switch change sends the open
 * or close command through BlueOrderUtil, stores "yes" or "no", and logs an analytics event.
 */
package com.bratador.base.activity.blue.remindme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.suke.widget.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

public class EESportTargetActivity extends MyBaseActivity {
    TextView headerTitletx;
    RelativeLayout backView;
    SwitchButton idMachinemainSwitchbtn;
    private LinearLayout sportLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sporttarget);
        initView();
    }

    private void initView(){
        headerTitletx = (TextView)findViewById(R.id.header_titletx);
        backView = (RelativeLayout)findViewById(R.id.title_back);
        idMachinemainSwitchbtn = (SwitchButton)findViewById(R.id.id_tmp_switchbtn);

        sportLayoutView = (LinearLayout)findViewById(R.id.sport_layout_view);

        headerTitletx.setText("运动达标提醒");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The range is 2000 to 20000 steps. 19 ticks make 18 gaps of (20000 − 2000) / 18 = 1000
        // steps each, and the thumb starts at 20000.
        IndicatorSeekBar seekBar = IndicatorSeekBar.with(this)
                .max(20000)
                .min(2000)
                .progress(20000)
                .tickCount(19)
                .showTickMarksType(0)
                .showTickTexts(false)
                .indicatorColor(getColor(R.color._00FFFFFF))
                .indicatorTextColor(Color.BLACK)
                .showIndicatorType(3)
                .thumbDrawable(getDrawable(R.drawable.selector_thumb_ripple_drawable))
                .thumbSize(18)
                .trackProgressColor( getColor(R.color._1BAEBA))
                .trackProgressSize(4)
                .trackBackgroundColor(getColor(R.color.color_gray))
                .trackBackgroundSize(2)
                .build();

        // The library fills the ${PROGRESS} placeholder with the current value, so the indicator
        // shows the step count followed by the unit text.
        seekBar.setIndicatorTextFormat("${PROGRESS} 步");
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                //seekParams.progress 当前progress
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // attachTo places the seek bar inside the stay layout, so the stay layout, not the seek
        // bar, is the view added to the container.
        IndicatorStayLayout stayLayout = new IndicatorStayLayout(this);
        //take over IndicatorSeekBar
        stayLayout.attachTo(seekBar);
        //the only added child is content.
        sportLayoutView.addView(stayLayout);


        // A missing "sportSwitch" value reads as "yes", so the switch starts on until it is turned
        // off.
        if(((String)UserSPHelper.get(this,"sportSwitch","yes")).equals("yes")){
            idMachinemainSwitchbtn.setChecked(true);
        }else{
            idMachinemainSwitchbtn.setChecked(false);
        }
        // The listener is attached after the restored state is set, so restoring from preferences
        // sends no command and writes nothing.
        idMachinemainSwitchbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    // The command goes out before the preference is written; only the preference
                    // decides the switch state on the next visit.
                    BlueOrderUtil.openSportGoal();
                    UserSPHelper.setParam(EESportTargetActivity.this,"sportSwitch","yes");
                    try {
                        XLog.e("maidian", "蓝牙断开提醒开");
                        UmengUtils.commonEvent(EESportTargetActivity.this, "Temperature_On", "体温异常提醒开");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    BlueOrderUtil.closeSportGoal();
                    UserSPHelper.setParam(EESportTargetActivity.this,"sportSwitch","no");

                    try {
                        XLog.e("maidian", "蓝牙断开提醒关");
                        UmengUtils.commonEvent(EESportTargetActivity.this, "Temperature_Off", "体温异常提醒关");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });

    }
}
