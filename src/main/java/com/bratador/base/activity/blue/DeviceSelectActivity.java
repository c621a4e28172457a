/*
 * Lets the user pick one of four band generations and opens the matching scan list. Generations 1
 * and 2 share ListDeviceActivity and are told apart by a "version" extra, 3 opens
 * EEListDeviceActivity, and 4 opens EEListDeviceFourActivity. Each choice stores its number under
 * "selecttype" and forwards the incoming "type" and AC_GOTO_WHERE values. The picker stays open
 * after launching a list and closes on the title back view, on the back key, or when any
 * BlueConnectEvent arrives while it is registered.
 */
package com.bratador.base.activity.blue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.mod.event.BlueConnectEvent;
import com.bratador.base.util.CustomClickListener;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备选择
 */

public class DeviceSelectActivity extends MyBaseActivity {

    private LinearLayout firstLayout, firstLayout2, secondLayout,fourLayout;
    private RelativeLayout backView;
    private TextView titleContent,rightView;
    /**
     * The initial 1 is always replaced in onCreate by the "type" extra, which defaults to 2 when
     * absent.
     */
    private int type = 1;

    int gowhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        // Locks the picker to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        type = getIntent().getIntExtra("type", 2);
        Intent intent = getIntent();
        gowhere = intent.getIntExtra("AC_GOTO_WHERE",0);
        EventBus.getDefault().register(this);
        initView();
        // The instance is not kept in a field; only the work done by its constructor matters here.
        new HealthHousekeeperUtil(this,getApplicationContext());
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleContent = (TextView) findViewById(R.id.header_titletx);
        titleContent.setText("选择设备类型");
        firstLayout = (LinearLayout) findViewById(R.id.device_select_first_layout);
        firstLayout2 = (LinearLayout) findViewById(R.id.device_select_first_layout2);
        secondLayout = (LinearLayout) findViewById(R.id.device_second_first_layout);
        fourLayout = (LinearLayout) findViewById(R.id.device_second_zero_layout);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band1_Click", "点击松果一代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogPackage.saveLog(DeviceSelectActivity.this,"用户选择松果1代设备,进行连接");
                // The stored selecttype matches the "version" extra below (1 here, 2 for the
                // second card). Generations 3 and 4 send no version extra at all.
                UserSPHelper.setParam(DeviceSelectActivity.this,"selecttype",1);
                Intent intent = new Intent(DeviceSelectActivity.this, ListDeviceActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("AC_GOTO_WHERE",gowhere);
                intent.putExtra("version", 1);
                startActivity(intent);
            }
        });
        firstLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band2_Click", "点击松果二代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogPackage.saveLog(DeviceSelectActivity.this,"用户选择松果2代设备,进行连接");
                UserSPHelper.setParam(DeviceSelectActivity.this,"selecttype",2);
                Intent intent = new Intent(DeviceSelectActivity.this, ListDeviceActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("version", 2);
                intent.putExtra("AC_GOTO_WHERE",gowhere);
                startActivity(intent);
            }
        });

        // CustomClickListener splits taps: a normal tap runs onSingleClick, and a tap that comes
        // too quickly only shows a toast. Only generations 3 and 4 are guarded this way; the first
        // two cards open a new list on every tap.
        secondLayout.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick() {
                Toast.makeText(DeviceSelectActivity.this, "快速点击", Toast.LENGTH_SHORT).show();
            }
            @Override
            protected void onSingleClick() {
                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band3_Click", "点击松果三代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogPackage.saveLog(DeviceSelectActivity.this,"用户选择松果3代设备,进行连接");
                UserSPHelper.setParam(DeviceSelectActivity.this,"selecttype",3);
                Intent intent = new Intent(DeviceSelectActivity.this, EEListDeviceActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("AC_GOTO_WHERE",gowhere);
                startActivity(intent);
            }
        });

        fourLayout.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick() {
                Toast.makeText(DeviceSelectActivity.this, "快速点击", Toast.LENGTH_SHORT).show();
            }
            @Override
            protected void onSingleClick() {
                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band4_Click", "点击松果四代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogPackage.saveLog(DeviceSelectActivity.this,"用户选择松果4代设备,进行连接");
                UserSPHelper.setParam(DeviceSelectActivity.this,"selecttype",4);
                Intent intent = new Intent(DeviceSelectActivity.this, EEListDeviceFourActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("AC_GOTO_WHERE",gowhere);
                startActivity(intent);
            }
        });


    }
    /**
     * EventBus 接收通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent messageEvent) {
        messageEvent.getMessage();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Finishes directly and returns without calling super, so the default back handling is
            // skipped.
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChange(BlueConnectEvent blueConnectEvent) {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
