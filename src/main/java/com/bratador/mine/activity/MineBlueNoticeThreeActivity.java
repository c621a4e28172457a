/*
 * Binds a scanned watch address to the logged-in account on the server, then opens a Bluetooth
 * connection to it and moves on to a watch blood test page. onCreate reads the "macval" extra, and
 * initView ends by calling bindMac. Only a server code of "200" leads to collectDevice, which
 * connects through BlueOrderUtil and, on success, opens the test route and finishes. The fields
 * macVal, realMacVal and name2 carry the address between these steps, and one loading dialog
 * covers the request while the other covers the connection. The header back icon and the hardware
 * back key both ask before disconnecting and closing.
 */
package com.bratador.mine.activity;

import android.app.Dialog;
import android.os.Bundle;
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
import com.bratador.base.application.MyApplication;
import com.bratador.base.blueorder.BlueOrderResult;
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.BindDeviceResponse;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.event.BlueFirstEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.mine.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineBlueNoticeThreeActivity extends MyBaseActivity{
    private TextView titleCenterView,macAddView,batteryView;
    private ImageView titleLeftView;
    private RelativeLayout titleRightView;

    /**
     * Raw "macval" extra; the address is the text after its last "?", or the whole string when it
     * has no "?".
     */
    private String macVal;
    /**
     * Address cut from macVal inside collectDevice and handed to BlueOrderUtil.blueConnect.
     */
    private String realMacVal;
    /**
     * mDialogThree covers the Bluetooth connect and mDialogFour the bind request; both are built
     * in initView, so neither can be shown before it runs.
     */
    private Dialog mDialogThree,mDialogFour;
    /**
     * Confirmation helper shared by the header back icon and onKeyDown.
     */
    CommonDialogView commonDialogView;
    /**
     * Name sent to the server and saved as "devicename"; bindMac sets it only when the address has
     * six colon-separated parts, otherwise it stays empty.
     */
    String name2 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_notice);
        // Registering needs the @Subscribe method further down, and it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Null when the extra is absent; bindMac then throws at substring inside its try, only
        // prints the trace, and sends nothing.
        macVal = getIntent().getStringExtra("macval");
        commonDialogView = new CommonDialogView();
        // sdktype 3 is written here and again in collectDevice and after a successful bind.
        UserSPHelper.setParam(this,"sdktype",3);
        // Must come last: initView ends in bindMac, which reads macVal and shows a dialog.
        initView();
    }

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
        try {
            return android.os.Build.MODEL;
        }catch (Exception e){
            e.printStackTrace();
            return "手机";
        }

    }

    private void initView() {
        macAddView = findViewById(R.id.mac_blue_address_view);
        titleLeftView = findViewById(R.id.header_go_back_img);
        titleCenterView = findViewById(R.id.header_title);
        titleRightView = findViewById(R.id.id_header_share_area);
        batteryView = findViewById(R.id.mac_blue_battery_view);

        //通过工厂的方式实现Dialog，当然也可以直接New
        mDialogThree = CustomProgressDialog.createLoadingDialog(this, "加载中...");
        // Both dialogs exist before bindMac runs at the end of this method and shows mDialogFour
        // at once.
        mDialogFour = CustomProgressDialog.createLoadingDialog(this, "加载中...");

        // selecttype 4 is rewritten to preferences on every entry to this screen.
        UserSPHelper.setParam(this,"selecttype",4);
        titleRightView.setVisibility(View.GONE);
        titleCenterView.setText("蓝牙连接");
        // The header back icon does not close directly; it asks first, because the watch has not
        // yet confirmed.
        titleLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    commonDialogView.showTips(MineBlueNoticeThreeActivity.this, "手表端未确认，是否取消连接？", new CommonDialogView.OnCloseListener() {
                        @Override
                        public void sureClick() {

                            // The link is dropped before finish, so no connection stays open after
                            // leaving. forceUpdateBack is raised only on this path, not by the
                            // back key.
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
        // The server bind starts right away; the Bluetooth connection waits for its success inside
        // collectDevice.
        bindMac();
    }
    /**
     * Connects only if no device is saved (default "no") or the saved name contains this address;
     * any other saved device gets a toast instead. bindMac calls it just after saving name2, which
     * ends in "/" plus the address, so that call takes the connect branch: "SHW100
     * EEFF/AA:BB:CC:DD:EE:FF" contains "AA:BB:CC:DD:EE:FF".
     */
    private void collectDevice(){
        if(macVal != null){
            realMacVal = macVal.substring(macVal.lastIndexOf("?")+1,macVal.length());
            macAddView.setText("设备：SHW100 "+realMacVal);
            // watchScan 1 and sdktype 3 are stored before the connect attempt, whatever its
            // outcome.
            UserSPHelper.setParam(this,"watchScan",1);
            UserSPHelper.setParam(this,"sdktype",3);
            String lasttime = (String) UserSPHelper.get(this, "devicename", "no");
            if(!lasttime.equals("no")){
                if(lasttime.contains(realMacVal)){
                    mDialogThree.show();
                    // On success the dialog closes, the watch blood test route opens and this
                    // screen finishes; orderFail does nothing.
                    BlueOrderUtil.blueConnect(realMacVal, new BlueOrderResult() {
                        @Override
                        public void orderSuccess(String s) {
                            mDialogThree.dismiss();
                            StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity");
                            finish();
                        }

                        @Override
                        public void orderFail(String s) {

                        }
                    });


                }else{
                    Toast.makeText(this,"您已绑定其他设备，请先解绑",Toast.LENGTH_SHORT).show();
                }

            }else{
                mDialogThree.show();

                BlueOrderUtil.blueConnect(realMacVal, new BlueOrderResult() {
                    @Override
                    public void orderSuccess(String s) {
                        mDialogThree.dismiss();
                        StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity");
                        finish();
                    }

                    @Override
                    public void orderFail(String s) {

                    }
                });
            }
        }

    }

    /**
     * Builds the device name from the address and posts it with user id and token as a multipart
     * form, also sending the token in the Authorization header. Any exception before the request
     * is caught at the end and only printed.
     */
    private void bindMac() {
        try{
            // Missing preferences fall back to user id 0 and token "no", and these defaults are
            // still sent.
            int userid = (int) UserSPHelper.get(this,"userid",0);
            String token = (String) UserSPHelper.get(this,"token","no");
            String mac32 = macVal.substring(macVal.lastIndexOf("?")+1,macVal.length());
            String mac2[] = mac32.split(":");
            // An address without exactly six parts returns before any dialog shows, so nothing is
            // requested.
            if(mac2.length != 6){
                return;
            }
            // Example: "AA:BB:CC:DD:EE:FF" splits into six parts, giving "EEFF" here and "SHW100
            // EEFF/AA:BB:CC:DD:EE:FF" on the next line.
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
                                // Dismiss is wrapped because the reply can arrive after this
                                // activity's window is gone, and dismissing then can throw.
                                mDialogFour.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            if(response != null){
                                String data = response.body();
                                if(data != null){
                                    BindDeviceResponse bind_device_response= new Gson().fromJson(data, BindDeviceResponse.class);
                                    if(bind_device_response != null){
                                        // Only the code string "200" counts as success. The name
                                        // is saved before collectDevice because collectDevice
                                        // compares the saved name with the address.
                                        if(bind_device_response.getCode().equals("200")){
                                            UserSPHelper.setParam(MineBlueNoticeThreeActivity.this,"sdktype",3);
                                            UserSPHelper.setParam(MineBlueNoticeThreeActivity.this,"devicename",name2);
                                            collectDevice();
                                            // The purpose value is stored as "istest" only when
                                            // data is present, after the connection has already
                                            // been started.
                                            if(bind_device_response.getData() != null){
                                                //存储测试设备信息
                                                UserSPHelper.setParam(MineBlueNoticeThreeActivity.this,"istest",bind_device_response.getData().getPurpose());
                                            }
                                        }else{
                                            // A failure message containing "token" disconnects and
                                            // opens the login route; any other message is shown as
                                            // a toast.
                                            if(bind_device_response.getMessage().contains("token")){
                                                //token过期跳转到登录页面
                                                YCBTClient.disconnectBle();
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
                                            }else{
                                                Toast.makeText(MineBlueNoticeThreeActivity.this,bind_device_response.getMessage(),Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A network or HTTP failure closes the request dialog and shows a
                            // generic error toast; nothing is retried.
                            super.onError(response);
                            try{
                                mDialogFour.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Toast.makeText(MineBlueNoticeThreeActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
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
        // Back is handled here without calling super, so the activity closes only if the user
        // confirms. Unlike the header icon, confirming does not set forceUpdateBack.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(BlueFirstEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
