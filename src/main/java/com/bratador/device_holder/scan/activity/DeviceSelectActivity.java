/*
 * Lets the user pick one of two wristband types and opens the matching scan-list screen through
 * ARouter, passing the incoming "type" and "AC_GOTO_WHERE" extras through unchanged. A Bluetooth
 * connect-state listener is registered in onCreate and removed in onDestroy. When any connection
 * succeeds, this picker finishes itself, so it does not stay behind the screen that made the
 * connection.
 */
package com.bratador.device_holder.scan.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.util.CustomClickListener;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.UmengUtils;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.IBleConnectStateListener;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.R;

/**
 * 设备类型选择
 */
public class DeviceSelectActivity extends MyBaseActivity {
    private RelativeLayout backView;
    private TextView titleContent;
    private LinearLayout secondLayout;
    private LinearLayout fourLayout;
    /**
     * The default of 1 only holds until onCreate, which replaces it with the "type" extra; a
     * missing extra gives 2.
     */
    private int type = 1;
    /**
     * Caller-supplied destination code, 0 when the extra is absent; it is not read here, only
     * forwarded to whichever scan screen is opened.
     */
    int gowhere;
    /**
     * Only ConnectSuccess is acted on; every other state is ignored.
     */
    private final IBleConnectStateListener connectStateListener = new IBleConnectStateListener() {
        @Override
        public void onBleStateChanged(ConnectState state) {
            if (state instanceof ConnectState.ConnectSuccess) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        type = getIntent().getIntExtra("type", 2);
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        initView();
        // Balanced by the unregister in onDestroy; without it the service would keep calling
        // finish on this activity after it is gone.
        IBleService.getImpl().registerConnectListener(connectStateListener);
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleContent = (TextView) findViewById(R.id.header_titletx);
        titleContent.setText("选择设备类型");
        secondLayout = (LinearLayout) findViewById(R.id.device_second_first_layout);
        fourLayout = (LinearLayout) findViewById(R.id.device_second_zero_layout);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // CustomClickListener separates a normal tap (onSingleClick) from a quick repeat
        // (onFastClick), so a double tap shows a toast instead of opening the scan screen twice.
        secondLayout.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                // An analytics failure is caught and printed so it cannot stop the logging and
                // navigation that follow.
                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band3_Click", "点击松果三代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both cards forward the same two extras and differ only in the route and the
                // analytics and log text.
                LogPackage.saveLog(DeviceSelectActivity.this, "用户选择松果3代设备,进行连接");
                //获取松果三代设备
                ARouter.getInstance().build("/device/scanDeviceListActivity_Three")
                        .withInt("type", type).withInt("AC_GOTO_WHERE", gowhere).navigation();

            }

            @Override
            protected void onFastClick() {
                Toast.makeText(DeviceSelectActivity.this, "快速点击", Toast.LENGTH_SHORT).show();
            }
        });

        fourLayout.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                try {
                    UmengUtils.commonEvent(DeviceSelectActivity.this, "BandSelect_Band4_Click", "点击松果四代手环");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogPackage.saveLog(DeviceSelectActivity.this, "用户选择松果4代设备,进行连接");
                //获取松果四代设备
                ARouter.getInstance().build("/device/scanDeviceListActivity_Four")
                        .withInt("type", type).withInt("AC_GOTO_WHERE", gowhere).navigation();
            }

            @Override
            protected void onFastClick() {
                Toast.makeText(DeviceSelectActivity.this, "快速点击", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly and returns false without calling super, so the base
        // class never sees this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so no connect event can reach this activity while it is
        // being destroyed.
        IBleService.getImpl().unRegisterConnectListener(connectStateListener);
        super.onDestroy();
    }
}
