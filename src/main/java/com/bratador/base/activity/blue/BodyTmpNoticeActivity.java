/*
 * Settings screen with one switch for the abnormal body-temperature alert, whose state is stored
 * as "yes"/"no" under "tmpSwitch" in UserSPHelper. The switch starts from the stored value,
 * defaulting to "yes" when nothing is stored. Each toggle sends the matching open or close order
 * to the device, stores the new value, and logs an analytics event.
 */
package com.bratador.base.activity.blue;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.suke.widget.SwitchButton;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

public class BodyTmpNoticeActivity extends MyBaseActivity {

    RelativeLayout backView;
    TextView headerTitletx;
    SwitchButton idMachinemainSwitchbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bodynotice);
        initView();
    }

    private void initView() {
        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        idMachinemainSwitchbtn = (SwitchButton) findViewById(R.id.id_tmp_switchbtn);
        headerTitletx.setText("体温异常提醒");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Any stored value other than exactly "yes" shows the switch as off.
        String tmpSwitch = (String) UserSPHelper.get(this, "tmpSwitch", "yes");
        if(tmpSwitch.equals("yes")){
            // The initial state is set before the listener is attached, so opening the screen
            // sends no open or close order to the device.
            idMachinemainSwitchbtn.setChecked(true);
        }else{
            idMachinemainSwitchbtn.setChecked(false);
        }

        idMachinemainSwitchbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if(isChecked){
                    // The order is sent and the preference saved one after the other; no result is
                    // checked, so the stored value changes even if the order does not reach the
                    // device.
                    BlueOrderUtil.openTmpNotice();
                    UserSPHelper.setParam(BodyTmpNoticeActivity.this, "tmpSwitch", "yes");
                    // The analytics call sits in its own try so that a failure there cannot
                    // interrupt the toggle, which has already been applied.
                    try {
                        XLog.e("maidian", "蓝牙断开提醒开");
                        UmengUtils.commonEvent(BodyTmpNoticeActivity.this, "Temperature_On", "体温异常提醒开");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    BlueOrderUtil.closeTmpNotice();
                    UserSPHelper.setParam(BodyTmpNoticeActivity.this, "tmpSwitch", "no");
                    try {
                        XLog.e("maidian", "蓝牙断开提醒关");
                        UmengUtils.commonEvent(BodyTmpNoticeActivity.this, "Temperature_Off", "体温异常提醒关");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
