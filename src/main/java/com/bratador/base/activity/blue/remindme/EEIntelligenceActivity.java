/*
 * Menu screen for reminder settings: sedentary, alarm, early sleep and, for one device type, a
 * sport target. All four rows and the back button share one click handler that dispatches on view
 * id. Each row click reports an event, saves a local log line through LogPackage and then starts
 * the matching settings activity. The stored sdktype value decides both whether the sport row is
 * shown and which alarm screen opens.
 */
package com.bratador.base.activity.blue.remindme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

public class EEIntelligenceActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView titleContent;
    private RelativeLayout backView;
    private RelativeLayout zuoLayout;
    private RelativeLayout timeLayout;
    private RelativeLayout sleepLayout;
    private RelativeLayout sportLayout;
    private SharedPreferences sp;

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdk_intelligence);
        sp = getSharedPreferences("notifi", MODE_PRIVATE);
        initView();
    }

    private void initView() {
        titleContent = (TextView) getView(R.id.header_titletx);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        zuoLayout = (RelativeLayout) getView(R.id.intel_newsdk_sitdown);
        timeLayout = (RelativeLayout) getView(R.id.intel_timeval_notice);
        sleepLayout = (RelativeLayout) getView(R.id.intel_sleep_notice);
        sportLayout = (RelativeLayout) getView(R.id.intel_sport_notice);

        // sdktype is read with a default of 0, so a missing value hides the sport row, as any
        // value other than 3 does.
        int sdkType = (int) UserSPHelper.get(EEIntelligenceActivity.this, "sdktype", 0);
        if (sdkType == 3) {
            sportLayout.setVisibility(View.VISIBLE);
        } else {
            sportLayout.setVisibility(View.GONE);
        }

        // This activity is the listener for every row and for the back button; onClick tells them
        // apart by view id.
        zuoLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        sleepLayout.setOnClickListener(this);
        sportLayout.setOnClickListener(this);
        titleContent.setText("智能提醒");
        backView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.intel_newsdk_sitdown) {
            // Each event report is wrapped so an exception from it is only printed, and the screen
            // still opens.
            try {
                XLog.e("久坐提醒");
                UmengUtils.commonEvent(EEIntelligenceActivity.this, "Remind_Sit_Click", "久坐提醒");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every row click, but not back, saves such a log line before starting its screen.
            LogPackage.saveLog(EEIntelligenceActivity.this, "用户点击久坐提醒");
            startActivity(new Intent(EEIntelligenceActivity.this, EELongSitActivity.class));
        } else if (id == R.id.intel_timeval_notice) {
            try {
                XLog.e("闹钟提醒");
                UmengUtils.commonEvent(EEIntelligenceActivity.this, "Remind_Clock_Click", "闹钟提醒");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogPackage.saveLog(EEIntelligenceActivity.this, "用户点击闹钟提醒");
            // sdktype is read again at click time instead of reusing the value from initView.
            // Example: 3 opens EEClockInfoTwoActivity, which uses the event-reminder calls. 0 (the
            // default when unset) or any other value opens EEClockInfoActivity, which uses the
            // alarm calls.
            int sdkType = (int) UserSPHelper.get(EEIntelligenceActivity.this, "sdktype", 0);
            if (sdkType == 3) {
                Intent clockIntent = new Intent(EEIntelligenceActivity.this, EEClockInfoTwoActivity.class);
                startActivity(clockIntent);
            } else {
                Intent clockIntent = new Intent(EEIntelligenceActivity.this, EEClockInfoActivity.class);
                startActivity(clockIntent);
            }
        } else if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.intel_sleep_notice) {
            try {
                XLog.e("早睡提醒");
                UmengUtils.commonEvent(EEIntelligenceActivity.this, "Remind_Sleep_Click", "早睡提醒");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogPackage.saveLog(EEIntelligenceActivity.this, "用户点击早睡提醒");
            Intent sleepIntent = new Intent(EEIntelligenceActivity.this, EESleepNoticeActivity.class);
            startActivity(sleepIntent);
        } else if (id == R.id.intel_sport_notice) { //运动达标提醒
            try {
                XLog.e("运动达标提醒");
                UmengUtils.commonEvent(EEIntelligenceActivity.this, "Sport", "运动目标提醒");
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogPackage.saveLog(EEIntelligenceActivity.this, "用户点击运动达标提醒");
            Intent sportIntent = new Intent(EEIntelligenceActivity.this, SportTargetActivity.class);
            startActivity(sportIntent);
        }
    }

}
