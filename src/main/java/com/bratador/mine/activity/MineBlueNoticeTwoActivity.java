/*
 * Binds a scanned watch address to the logged-in account, connects to the watch over Bluetooth,
 * then waits for the wearer to accept or refuse on the watch. initView starts bindMac. A server
 * code of "200" saves the device name and runs collectDevice, whose successful connect sends the
 * phone model to the watch and reads its battery. The answer arrives as a BlueFirstEvent on the
 * main thread. Acceptance checks for newer firmware and opens either the device home or the
 * firmware update screen, while refusal disconnects and returns to scanning.
 */
package com.bratador.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.DeviceMainTwoActivity;
import com.bratador.base.activity.blue.DfuUpdateThreeActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.blueorder.BlueOrderResult;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.BindDeviceResponse;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.dialog.HardWareDialog;
import com.bratador.base.event.BlueFirstEvent;
import com.bratador.base.util.HardWareUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBlueNoticeTwoActivity extends MyBaseActivity{
    private TextView titleCenterView,macAddView,batteryView;
    private ImageView titleLeftView;
    private RelativeLayout titleRightView;

    /**
     * Raw "macval" extra from the launching intent; may be null, in which case bindMac fails
     * inside its try and no request is made.
     */
    private String macVal;
    /**
     * Address part of macVal, set in collectDevice and used both for the connect and for the
     * saved-device check.
     */
    private String realMacVal;
    /**
     * mDialogThree covers the Bluetooth connect and mDialogFour the bind request; both are created
     * in initView.
     */
    private Dialog mDialogThree,mDialogFour;
    CommonDialogView commonDialogView;
    /**
     * Device name built by bindMac and saved as "devicename" on success; stays empty if the
     * address is not six colon-separated parts.
     */
    String name2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_notice);
        // Must precede any BlueFirstEvent post, since receiveResult is where the watch's answer
        // arrives; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        macVal = getIntent().getStringExtra("macval");
        commonDialogView = new CommonDialogView();
        UserSPHelper.setParam(this,"sdktype",3);
        // initView ends by calling bindMac, so everything bindMac reads has to be set above.
        initView();
    }

    /**
     * Asks the watch for its battery level: a reply of "80" shows "电量：80%". A failed order leaves
     * the text as it was.
     */
    private void getBattery() {
        BlueOrderUtil.getBatteryOrder(new BlueOrderResult() {
            @Override
            public void orderSuccess(String s) {
                batteryView.setText("电量："+s+"%");
            }

            @Override
            public void orderFail(String s) {

            }
        });
    }
    //获取手机型号
    private String getSystemModel() {
        // The catch returns the fallback "手机" if reading Build.MODEL throws.
        try {
            return android.os.Build.MODEL;
        }catch (Exception e){
            e.printStackTrace();
            return "手机";
        }

    }

    /**
     * Finds views, builds both loading dialogs, wires the header back icon, then calls bindMac;
     * the dialogs must exist first because bindMac shows mDialogFour.
     */
    private void initView() {
        macAddView = findViewById(R.id.mac_blue_address_view);
        titleLeftView = findViewById(R.id.header_go_back_img);
        titleCenterView = findViewById(R.id.header_title);
        titleRightView = findViewById(R.id.id_header_share_area);
        batteryView = findViewById(R.id.mac_blue_battery_view);

        //通过工厂的方式实现Dialog，当然也可以直接New
        mDialogThree = CustomProgressDialog.createLoadingDialog(this, "加载中...");
        mDialogFour = CustomProgressDialog.createLoadingDialog(this, "加载中...");

        UserSPHelper.setParam(this,"selecttype",4);
        titleRightView.setVisibility(View.GONE);
        titleCenterView.setText("蓝牙连接");
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    commonDialogView.showTips(MineBlueNoticeTwoActivity.this, "手表端未确认，是否取消连接？", new CommonDialogView.OnCloseListener() {
                        @Override
                        public void sureClick() {
                            // Disconnects before finishing so no link outlives this screen;
                            // forceUpdateBack is set on this path only, not on the back key.
                            YCBTClient.disconnectBle();
                            MyApplication.getInstance().forceUpdateBack = true;
                            finish();
                        }

                        @Override
                        public void closeClick() {

                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The bind request goes out immediately; the Bluetooth connection is started only from its
        // success reply.
        bindMac();
    }
    /**
     * Connects when no device is saved ("no") or the saved name contains this address, else shows
     * a toast. When reached from bindMac, "devicename" was just set to name2, which ends in "/"
     * plus this address, so the connect branch runs.
     */
    private void collectDevice(){
        if(macVal != null){
            // Example: "xyz?AA:BB:CC:DD:EE:FF" gives "AA:BB:CC:DD:EE:FF"; with no "?", lastIndexOf
            // is -1, so the start is 0 and the whole string is kept.
            realMacVal = macVal.substring(macVal.lastIndexOf("?")+1,macVal.length());
            macAddView.setText("设备：SHW100 "+realMacVal);
            UserSPHelper.setParam(this,"watchScan",1);
            UserSPHelper.setParam(this,"sdktype",3);
            // The "no" default marks that no device name has been saved yet.
            String lasttime = (String) UserSPHelper.get(this, "devicename", "no");
            if(!lasttime.equals("no")){
                if(lasttime.contains(realMacVal)){
                    mDialogThree.show();
                    // Success sends the phone model, logs it, starts a battery read and closes the
                    // dialog. The screen then stays open until the watch answers through
                    // receiveResult; orderFail does nothing.
                    BlueOrderUtil.blueConnect(realMacVal, new BlueOrderResult() {
                        @Override
                        public void orderSuccess(String s) {
                            //发送手机型号给表。
                            BlueOrderUtil.sendMobile(getSystemModel(),null);
                            LogPackage.saveLog(MineBlueNoticeTwoActivity.this,"蓝牙确认页面，蓝牙连接成功，下发手机型号给手表");
                            getBattery();
                            mDialogThree.dismiss();
                        }

                        @Override
                        public void orderFail(String s) {

                        }
                    });


                }else{
                    // A different saved device blocks the connect; only this toast is shown and
                    // the screen stays open.
                    Toast.makeText(this,"您已绑定其他设备，请先解绑",Toast.LENGTH_SHORT).show();
                }

            }else{
                mDialogThree.show();

                BlueOrderUtil.blueConnect(realMacVal, new BlueOrderResult() {
                    @Override
                    public void orderSuccess(String s) {
                        //发送手机型号给表。
                        BlueOrderUtil.sendMobile(getSystemModel(),null);
                        LogPackage.saveLog(MineBlueNoticeTwoActivity.this,"蓝牙确认页面，蓝牙连接成功，下发手机型号给手表");
                        getBattery();
                        mDialogThree.dismiss();
                    }

                    @Override
                    public void orderFail(String s) {

                    }
                });
            }
        }

    }

    /**
     * Sends the user id, token and built device name as a multipart POST, with the token also in
     * the Authorization header. Any exception before the request is caught at the end and printed.
     */
    private void bindMac() {
        try{
            // Missing preferences fall back to user id 0 and token "no", which are still sent.
            int userid = (int) UserSPHelper.get(this,"userid",0);
            String token = (String) UserSPHelper.get(this,"token","no");
            String mac32 = macVal.substring(macVal.lastIndexOf("?")+1,macVal.length());
            String mac2[] = mac32.split(":");
            // Fewer or more than six parts returns early, before the dialog is shown.
            if(mac2.length != 6){
                return;
            }
            // Example: "AA:BB:CC:DD:EE:FF" gives "EEFF" here and then "SHW100
            // EEFF/AA:BB:CC:DD:EE:FF".
            name2 = mac2[4]+mac2[5];
            name2 = "SHW100 "+name2+"/"+mac32;

            HttpParams params = new HttpParams();
            params.put("userId",userid);
            params.put("token",token);
            params.put("deviceName",name2);
            try {
                mDialogFour.show();
            }catch (Exception e){
                e.printStackTrace();
            }

            OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL)
                    .headers("Authorization",token)
                    .tag(this)
                    .params(params)
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try{
                                // Guarded because the reply may arrive after this activity's
                                // window is gone, when dismissing can throw.
                                mDialogFour.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            if(response != null){
                                String data = response.body();
                                if(data != null){
                                    BindDeviceResponse bind_device_response= new Gson().fromJson(data, BindDeviceResponse.class);
                                    if(bind_device_response != null){
                                        // Only "200" is success. The name is saved first because
                                        // collectDevice reads it back to decide whether to
                                        // connect.
                                        if(bind_device_response.getCode().equals("200")){
                                            UserSPHelper.setParam(MineBlueNoticeTwoActivity.this,"sdktype",3);
                                            UserSPHelper.setParam(MineBlueNoticeTwoActivity.this,"devicename",name2);
                                            collectDevice();
                                            // "istest" is saved from the response data's purpose
                                            // only when data is present.
                                            if(bind_device_response.getData() != null){
                                                //存储测试设备信息
                                                UserSPHelper.setParam(MineBlueNoticeTwoActivity.this,"istest",bind_device_response.getData().getPurpose());
                                            }
                                        }else{
                                            // A message containing "token" disconnects and opens
                                            // the login route; any other server message is shown
                                            // as a toast.
                                            if(bind_device_response.getMessage().contains("token")){
                                                //token过期跳转到登录页面
                                                YCBTClient.disconnectBle();
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
                                            }else{
                                                Toast.makeText(MineBlueNoticeTwoActivity.this,bind_device_response.getMessage(),Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Closes the request dialog and shows a generic network error toast;
                            // nothing is retried.
                            super.onError(response);
                            mDialogFour.dismiss();
                            Toast.makeText(MineBlueNoticeTwoActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled without calling super, so leaving needs the confirmation. Unlike the
        // header icon, confirming does not set forceUpdateBack.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            try{
                if(commonDialogView == null){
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
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the watch's answer on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(BlueFirstEvent event) {
        if (event != null) {
            // Type 0 is logged as the wearer confirming on the watch; every other type is logged
            // as a refusal.
            if(event.getType() == 0){
                // needUpdateWare reports whether newer firmware exists and the update notes. The
                // result is posted with runOnUiThread before any dialog or activity is started.
                HardWareUtil.needUpdateWare(this, new HardWareUtil.HardWareInterface() {
                    @Override
                    public void isUpdate(boolean isThanNow, String updateContent) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isThanNow){
                                    // Both dialog choices save today as "todayshow" before leaving
                                    // and finish this screen.
                                    HardWareDialog hardWareDialog = new HardWareDialog();
                                    hardWareDialog.showTips(MineBlueNoticeTwoActivity.this, new HardWareDialog.HardWareInterface() {
                                        @Override
                                        public void closeDialog() {
                                            UserSPHelper.setParam(MineBlueNoticeTwoActivity.this,"todayshow", TimeUtil.currentDay());
                                            LogPackage.saveLog(MineBlueNoticeTwoActivity.this, "用户在手表上点击-确认");
                                            // Closing the dialog goes to DeviceMainTwoActivity,
                                            // the same place as when no update exists.
                                            Intent go_home_intent = new Intent(MineBlueNoticeTwoActivity.this, DeviceMainTwoActivity.class);
                                            startActivity(go_home_intent);
                                            finish();
                                        }

                                        @Override
                                        public void updateDialog() {
                                            UserSPHelper.setParam(MineBlueNoticeTwoActivity.this,"todayshow", TimeUtil.currentDay());
                                            // The update choice opens DfuUpdateThreeActivity with
                                            // ftype "0".
                                            Intent updateIntent = new Intent(MineBlueNoticeTwoActivity.this, DfuUpdateThreeActivity.class);
                                            updateIntent.putExtra("ftype","0");
                                            startActivity(updateIntent);
                                            finish();
                                        }
                                    },updateContent);
                                }else{
                                    // No newer firmware: logs the confirmation and goes straight
                                    // to the device home without saving "todayshow".
                                    LogPackage.saveLog(MineBlueNoticeTwoActivity.this, "用户在手表上点击-确认");
                                    Intent go_home_intent = new Intent(MineBlueNoticeTwoActivity.this, DeviceMainTwoActivity.class);
                                    startActivity(go_home_intent);
                                    finish();
                                }
                            }
                        });

                    }
                });
            }else{
                Log.e("TimeSetActivity","用户点击拒绝。。。");
                // Refusal drops the Bluetooth link, then reopens ScanCodeActivity with fromType 3
                // and finishes.
                YCBTClient.disconnectBle();
                LogPackage.saveLog(MineBlueNoticeTwoActivity.this, "用户在手表上点击-拒绝");
                Intent intent = new Intent(MineBlueNoticeTwoActivity.this, ScanCodeActivity.class);
                intent.putExtra("fromType",3);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
