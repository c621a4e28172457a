/*
 * Holds a confirmation screen while a watch decides whether to accept pairing, showing the stored
 * device name and a battery level read from the watch. The decision arrives as a BlueFirstEvent
 * over EventBus. Acceptance clears the "watchScan" flag, posts FinishEvent, and then either runs a
 * firmware version check or posts a sticky MessageEvent carrying the AC_GOTO_WHERE target.
 * Rejection disconnects and unbinds the device on the server through cancelDevice. The title back
 * arrow asks first and then disconnects and unbinds, while the hardware back key only disconnects.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.bratador.base.activity.blue;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.blueorder.BlueOrderResult;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.CommonResponse;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.event.BlueFirstEvent;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.util.HardWareUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseBlueNoticeActivity extends MyBaseActivity {

    private TextView macAddView,batteryView;
    private ImageView titleLeftView;
    private TextView titleCenterView;
    private RelativeLayout titleRightView;
    /**
     * Destination code from the AC_GOTO_WHERE extra, 0 when absent. It is passed unchanged to the
     * version check or to the sticky MessageEvent.
     */
    private int gowhere;
    CommonDialogView commonDialogView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_blue_notice);
        LogPackage.saveLog(this, "跳转到手表连接确认页");
        // receiveResult only receives events while registered, so this call must stay paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);


        Intent intent = getIntent();
        gowhere = intent.getIntExtra("AC_GOTO_WHERE",0);
        commonDialogView = new CommonDialogView();
        initView();
    }

    private void getBattery(){
        // On success the watch's reply is shown with a percent sign, so "80" becomes 电量：80%. On
        // failure the view keeps its layout text.
        BlueOrderUtil.getBatteryOrder(new BlueOrderResult() {
            @Override
            public void orderSuccess(String result) {
                batteryView.setText("电量："+result+"%");
            }

            @Override
            public void orderFail(String msg) {

            }
        });
    }


    /**
     * Returns Build.MODEL, or a fixed fallback label if reading it throws.
     */
    private String getSystemModel() {
        try {
            String manufacturer = Build.MODEL;
            return manufacturer;
        } catch (Exception e) {
            e.printStackTrace();
            return "手机";
        }
    }

    private void initView(){
        macAddView = findViewById(R.id.mac_blue_address_view);
        titleLeftView = findViewById(R.id.header_go_back_img);
        titleCenterView = findViewById(R.id.header_title);
        titleRightView = findViewById(R.id.id_header_share_area);
        batteryView = findViewById(R.id.mac_blue_battery_view);
        titleRightView.setVisibility(View.GONE);
        titleCenterView.setText("蓝牙连接");

        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    commonDialogView.showTips(BaseBlueNoticeActivity.this, "手表端未确认，是否取消连接？", new CommonDialogView.OnCloseListener() {
                        @Override
                        public void sureClick() {
                            // Disconnects first, then sets forceUpdateBack and resets SDK_VERSIONS
                            // to -1, and unbinds on the server only when a device name is stored.
                            // "no" is the stored sentinel for "no device".
                            YCBTClient.disconnectBle();
                            MyApplication.getInstance().forceUpdateBack = true;
                            BangleUtil.getInstance().SDK_VERSIONS = -1;
                            String deviceName = (String) UserSPHelper.get(BaseBlueNoticeActivity.this, "devicename", "no");
                            if (!deviceName.equals("no")) {
                                cancelDevice(deviceName);
                            }
                            // Finishes straight after starting the unbind request. The request's
                            // success callback also opens the device list and calls finish on its
                            // own.
                            finish();

                        }

                        @Override
                        public void closeClick() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Same "no" sentinel: the label keeps its layout text until a device name has been stored.
        String deviceName = (String) UserSPHelper.get(this, "devicename", "no");
        if (!deviceName.equals("no")){
            macAddView.setText("设备："+deviceName);
        }
        Log.e("TimeSetActivity2","........这里设置了。。。。。。。。");
        // watchScan stays 1 while the watch is deciding and is set back to 0 on acceptance.
        // sdktype 3 is reset to 0 only when cancelDevice succeeds.
        UserSPHelper.setParam(BaseBlueNoticeActivity.this,"watchScan",1);
        UserSPHelper.setParam(this,"sdktype",3);

        getBattery();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void receiveResult(BlueFirstEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType()==0){
            Log.e("TimeSetActivity", "用户连接。。。");
            UserSPHelper.setParam(BaseBlueNoticeActivity.this,"watchScan",0);
            // 第一次连接成功
            String watchUpdate = (String) UserSPHelper.get(BaseBlueNoticeActivity.this, "watchUpdate", "no");
            EventBus.getDefault().post(new FinishEvent());
            // Only the exact string "1" triggers the version check. Otherwise gowhere goes out as
            // a sticky event, so a subscriber that registers later still receives it.
            if (watchUpdate.equals("1")){
                HardWareUtil.getWareVersionTwo(BaseBlueNoticeActivity.this,gowhere);
                Log.e("sdktypeTwoss", "sdktypeTwo,,,...1111。。。。");
                finish();
            }else{
                Log.e("sdktypeTwoss", "sdktypeTwo,,,...2222。。。。");
                EventBus.getDefault().postSticky(new MessageEvent(gowhere));
                finish();
            }

        } else {
            // The reject path does not call finish here. The screen closes only if cancelDevice
            // succeeds, so with no stored device name it stays open.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("TimeSetActivity", "用户点击拒绝。。。");
                    YCBTClient.disconnectBle();
                    BangleUtil.getInstance().SDK_VERSIONS = -1;
                    String deviceName = (String) UserSPHelper.get(BaseBlueNoticeActivity.this, "devicename", "no");
                    if (!deviceName.equals("no")) {
                        cancelDevice(deviceName);
                    }
                }
            });
        }
    }


    /**
     * 取消绑定设备
     */
    public void cancelDevice(String deviceName) {
        // Missing values fall back to userId 0 and token "no". The token goes out both as the
        // Authorization header and as a form field in a multipart post.
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId",userId);
        params.put("deviceName",deviceName);
        params.put("token",token);
        // Tagging with this activity groups the request under it for OkGo's tag-based
        // cancellation.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String resp = response.body();
                            if (resp != null) {
                                Gson gson = new Gson();
                                try {
                                    CommonResponse commonResponse = gson.fromJson(resp, CommonResponse.class);
                                    if (commonResponse != null) {
                                        // Status 0 clears the stored device name and sdktype,
                                        // opens the generation-four device list, and closes this
                                        // screen. Any other status whose message mentions "token"
                                        // sends the user to the login route.
                                        if (commonResponse.getStatus() == 0) {
                                            UserSPHelper.setParam(BaseBlueNoticeActivity.this, "devicename", "no");
                                            UserSPHelper.setParam(BaseBlueNoticeActivity.this, "sdktype", 0);
                                            Intent intent = new Intent(BaseBlueNoticeActivity.this, EEListDeviceFourActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else if (commonResponse.getMessage().contains("token")) {
                                            StartActivityUtil.startActivity("/mine/LoginActivity");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only disconnects and finishes on confirm. Unlike the title arrow,
        // it neither unbinds on the server nor resets SDK_VERSIONS.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Recreated if null so the dialog can always be shown from the back key.
                if(commonDialogView==null){
                    commonDialogView = new CommonDialogView();
                }
                commonDialogView.showTips(this, "手表端未确认，是否取消连接？", new CommonDialogView.OnCloseListener() {
                    @Override
                    public void sureClick() {
                        YCBTClient.disconnectBle();
                        finish();
                    }

                    @Override
                    public void closeClick() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // super is skipped for the back key, so the default back handling does not run and the
            // dialog decides whether to leave.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TimeSetActivity", "用户点击拒绝。onDestroy。。");
        // Unregistering here matches the register in onCreate, so no further BlueFirstEvent
        // reaches this instance.
        EventBus.getDefault().unregister(this);
    }
}
