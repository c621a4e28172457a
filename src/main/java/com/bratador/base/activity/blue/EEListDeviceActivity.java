/*
 * Scans for nearby Bluetooth LE wristbands through YCBTClient, lists the matching ones, and binds
 * and connects the one the user picks. Each resume checks that Bluetooth is on and that location
 * permissions are granted before scanSearch starts a scan. handleDevice filters and de-duplicates
 * the results into the DeviceListAdapter. The connect button goes through localBindCheck: an
 * unbound account binds on the server and then connects, the already-bound device connects
 * directly, and a different device first has the old binding cancelled on the server. Connection
 * outcomes arrive as EventBus events, which close the loading dialogs and route onward by the
 * AC_GOTO_WHERE extra.
 */
package com.bratador.base.activity.blue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lanrovio.ycbtsdk.Bean.ScanDeviceBean;
import com.lanrovio.ycbtsdk.Response.BleConnectResponse;
import com.lanrovio.ycbtsdk.Response.BleScanResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.adapter.DeviceListAdapter;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.comm.mod.response.BindDeviceResponse;
import com.bratador.base.comm.mod.response.CommonResponse;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.dialog.PermissionDialog;
import com.bratador.base.dialog.YearReportUpdateDialogView;
import com.bratador.base.mod.event.BlueConnectEvent;
import com.bratador.base.mod.event.BlueConnectFailEvent;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.BlueUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's item click so that a tapped row becomes selectModel, the device the
 * connect button acts on.
 */
public class EEListDeviceActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {

    private RelativeLayout backView;
    private TextView bindBtn;
    private DeviceListAdapter adapter;

    /**
     * Bound device value, read once in initView from the "devicename" preference with "no" as
     * default. It is compared case-insensitively with scanned "name/MAC" strings and is not reread
     * after cancelDevice or bindDevice rewrite the preference.
     */
    private String bindVal;
    private Dialog mDialog;
    private TextView titleView;
    private ImageView headerOneImg, headerTwoImg,handleImgView;

    /**
     * MAC addresses already listed during the current scan, so that repeated advertisements of one
     * device add only one row.
     */
    private List<String> deviceName = new ArrayList<>();
    private ListView listView;
    /**
     * Device the connect button acts on: set by a row tap, or automatically when a scanned device
     * equals bindVal. It stays null until either happens, and the button then only shows a toast.
     */
    DeviceModel selectModel;
    /**
     * mDialogTwo is shown after a successful server bind, and mDialogThree while a BLE connection
     * is in progress; both connection events dismiss both.
     */
    private Dialog mDialogTwo;
    private Dialog mDialogThree;

    CommonDialogView commonDialogView;

    private Dialog scanDialogView;
    private String netConnectAddress;
    private int fromType = 2;
    private int findDfu = 0;

    /**
     * Carries the 15000 ms connection timeout runnable posted in localConnectHandler; the connect
     * callbacks remove it.
     */
    private Handler closeDlgHandler = new Handler();

    /**
     * Counts every onResume; if Bluetooth is still off on any resume after the first, the activity
     * finishes instead of asking again.
     */
    private int checkOnece = 0;
    /**
     * Counts resumes that still await the permission outcome. Trace: the first resume sets it to 1
     * and requests permissions. If they are granted, onRequestPermissionsResult resets it to 0, so
     * the next resume makes it 1 again and scans. If they are denied, it stays 1, so the next
     * resume makes it 2 and finishes.
     */
    private int checkTwo = 0;
    /**
     * Requested together under request code 3458, which onRequestPermissionsResult matches.
     */
    private String[] permissionArray = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Route code from the AC_GOTO_WHERE extra, read in onBleConnectStateChange after a connection.
     * The default 0 matches no branch, so the activity then stays open.
     */
    private int gowhere = 0;

    private int scanDeviceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device);
        LogPackage.saveLog(this,"进入手环搜索列表");
        // Needed for the @Subscribe connection handlers below; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        fromType = getIntent().getIntExtra("type", 2);
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        initView();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) getView(R.id.header_titletx);
        titleView.setText("附近设备");

        headerOneImg = (ImageView) findViewById(R.id.header_right_one_img);
        headerTwoImg = (ImageView) findViewById(R.id.header_right_two_img);
        // The animated image in the second header icon is shown while a scan runs, and the first
        // icon is shown between scans.
        Glide.with(getApplicationContext()).load(R.mipmap.blue_img_dong_gif).into(headerTwoImg);

        handleImgView = (ImageView) findViewById(R.id.list_device_handle_img);
        handleImgView.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.icon_machinemain_img01));

        adapter = new DeviceListAdapter(this);
        listView = (ListView) findViewById(R.id.dev_list_view);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        bindBtn = (TextView) getView(R.id.dev_list_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // "no" is the sentinel for no bound device that localBindCheck tests for.
        bindVal = (String) UserSPHelper.get(this, "devicename", "no");
        XLog.e("bindvalss", "bindVal=" + bindVal);
        bindBtn.setText("开始链接");
        bindBtn.setEnabled(true);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectModel == null) {
                    Toast.makeText(EEListDeviceActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND, Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                } else {
                    // A value that matches one of these three spellings makes the click do
                    // nothing; any other value goes on to the bind and connect flow.
                    if(selectModel.getDeviceVal().contains("Dfu") || selectModel.getDeviceVal().contains("dfu") || selectModel.getDeviceVal().contains("DFU")){
                        //DFU模式的设备不处理
                    }
                    else{
                        localBindCheck();
                    }
                }
            }
        });

        headerOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the header to the scanning icon and clears the current rows before a
                // manual rescan.
                headerOneImg.setVisibility(View.GONE);
                headerTwoImg.setVisibility(View.VISIBLE);
                try {
                    if (adapter != null) {
                        adapter.emptyNotify();
                    }
                    scanSearch();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ++checkOnece;
        // Scanning starts only from checkPermission, so every resume with Bluetooth on either
        // scans, waits for a permission result, or finishes.
        if (BlueUtil.btIsOpen()) {
            if (Build.VERSION.SDK_INT >= 23) {//6.0及以上,动态权限的判定
                ++checkTwo;
                if (checkTwo > 1) {
                    finish();
                } else {
                    checkPermission();
                }
            } else {
                checkPermission();
            }
        } else {//蓝牙没打开
            if (checkOnece > 1) {
                finish();
            } else {
                // On the first resume with Bluetooth off, openBlue is asked to turn it on; the
                // resume that follows re-enters this method.
                openBlue();
            }
        }
    }

    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // When this returns true, the counter is reset and scanning starts. Otherwise scanning
            // waits for the resume that follows the permission result.
            if (PermissionUtils.checkPermissionArray(this, permissionArray, 3458)) {
                checkTwo = 0;
                scanSearch();
            }
        } else {
            checkTwo = 0;
            scanSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3458) {
            // An empty result array leaves checkTwo unchanged, so the next resume finishes the
            // activity.
            if (grantResults.length > 0) {
                List<String> denyPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denyPermissions.add(permissions[i]);
                    }
                }
                // All granted: resetting the counter lets the following onResume call
                // checkPermission again, and that call now scans.
                if (denyPermissions.isEmpty()) {
                    checkTwo = 0;
                } else {
                    // Any denied permission shows a dialog whose confirm button closes this
                    // activity.
                    PermissionDialog permissionDialog = new PermissionDialog();
                    permissionDialog.showTips(this, "搜索" +
                            "蓝牙设备需获取您的位置权限" +
                            "您可以在系统设置中打开松果健康" +
                            "位置权限", new PermissionDialog.OnCloseListener() {
                        @Override
                        public void sureClick() {
                            try {
                                finish();
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a loading dialog that handleDevice closes on the first matching device, or that a null
     * scan result closes.
     */
    private void scanSearch() {
        // The MAC de-duplication list and the adapter are reset on every scan so rows are not
        // doubled.
        deviceName.clear();
        if (adapter != null) {
            adapter.emptyNotify();
        }
        try {
            scanDialogView = CustomProgressDialog.createLoadingDialog(this, "设备搜索中...");
            scanDialogView.show();
            searchDevice();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void searchDevice() {
        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);
        // Results arrive one device at a time in the callback below; 15 is passed to the SDK as
        // the scan length.
        YCBTClient.startScanBle(new BleScanResponse() {
            @Override
            public void onScanResponse(int i, ScanDeviceBean scanDeviceBean) {
                // A null bean closes the search dialog without adding a row.
                if(scanDeviceBean !=null) {
                    handleDevice(scanDeviceBean);
                }
                else{
                    if (scanDialogView != null) {
                        scanDialogView.dismiss();
                    }
                }
            }
        }, 15);

        // After 15000 ms the header returns to the static icon, whose click starts a new scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    headerOneImg.setVisibility(View.VISIBLE);
                    headerTwoImg.setVisibility(View.GONE);
                    Log.e("mainActivityss", "....15...do...");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        },15000);
    }

    private void handleDevice(ScanDeviceBean scanDeviceBean) {
        // Builds the "name/MAC" value used everywhere else, e.g. "E68-01/AA:BB:CC:DD:EE:FF". Later
        // code splits it on "/" and takes index 1 as the MAC.
        String bluVal = scanDeviceBean.getDeviceName() + "/" + scanDeviceBean.getDeviceMac();
        // Accepts names containing "E68" unless they also contain "SHW", and any containing
        // "Sungo3". So "E68-01" passes and "SHW-E68" is dropped.
        if ((bluVal.contains("E68") && !bluVal.contains("SHW")) || bluVal.contains("Sungo3")) {
            LogPackage.saveLog(EEListDeviceActivity.this, "搜索到3代手环");
            if (++scanDeviceCount > 0) {
                try {
                    // A matching device closes the search dialog, so the list shows while the scan
                    // goes on.
                    if (scanDialogView != null && scanDialogView.isShowing()) {
                        scanDialogView.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (scanDialogView != null ) {
                                scanDialogView.dismiss();
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                },15000);
            }
            try {
                // Keeps only devices with |RSSI| below 80, e.g. -72 is kept and -85 is dropped,
                // and only MACs not yet listed in this scan.
                if (Math.abs(scanDeviceBean.getDeviceRssi()) < 80 && !deviceName.contains(scanDeviceBean.getDeviceMac())) {
                    deviceName.add(scanDeviceBean.getDeviceMac());

                    DeviceModel deviceModel = new DeviceModel();
                    deviceModel.setName("松果健康圈");
                    deviceModel.setDeviceVal(bluVal);
                    deviceModel.setMacName(scanDeviceBean.getDeviceName());
                    if (bindVal != null) {
                        // A case-insensitive match with the stored bound value marks the row as
                        // bound and preselects it, so the user can press connect without tapping.
                        if (bindVal.equalsIgnoreCase(bluVal)) {
                            deviceModel.setSign(1);
                            deviceModel.setIsBind(1);
                            selectModel = deviceModel;
                        } else {
                            deviceModel.setSign(0);
                            deviceModel.setIsBind(0);
                        }
                    } else {
                        deviceModel.setSign(0);
                        deviceModel.setIsBind(0);
                    }
                    adapter.addItemVal(deviceModel);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops scanning when the activity leaves the foreground; onResume starts a new scan
        // through checkPermission.
        YCBTClient.stopScanBle();
    }

    //连接失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectFail(BlueConnectFailEvent event) {
        // Closes both connect dialogs and re-enables the button so the user can retry.
        try {
            if (mDialogTwo != null) {
                mDialogTwo.dismiss();
            }
            if(mDialogThree!=null){
                mDialogThree.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bindBtn.setEnabled(true);
    }

    //连接成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChange(BlueConnectEvent event) {
        // Runs for any BlueConnectEvent without reading its contents. It marks the SDK type as 2
        // and shows a toast.
        try {
            if (mDialogTwo != null) {
                mDialogTwo.dismiss();
            }
            if(mDialogThree!=null){
                mDialogThree.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bindBtn.setEnabled(true);
        UserSPHelper.setParam(this, "sdktype", 2);
        ToastUtil.showText("连接成功");
        // Route codes: 4000001, 400002 and 400003 post a sticky MessageEvent with the same code
        // and finish; 400004 opens the heart screen route and finishes.
        if (gowhere == 4000001) {
            // Sticky, so a subscriber that registers after this activity finishes still receives
            // the code.
            EventBus.getDefault().postSticky(new MessageEvent(4000001));
            finish();
        } else if (gowhere == 400002) {
            EventBus.getDefault().postSticky(new MessageEvent(400002));
            finish();
        } else if (gowhere == 400004) {
            StartActivityUtil.startActivity("/bundlemine/MineHeartActivity");
            finish();
        } else if (gowhere == 400003) {
            EventBus.getDefault().postSticky(new MessageEvent(gowhere));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickItem(DeviceModel deviceModel) {
        // Only records the choice; connecting waits for the connect button.
        selectModel = deviceModel;
        return;
    }

    //判断手环是否绑定了, 先取消上一个绑定的手环，再绑定本次连接的手环
    private void localBindCheck() {
        // No bound device: bind on the server first. The button stays disabled until the request's
        // onFinish.
        if (bindVal == null || bindVal.contains("no")) {
            bindBtn.setEnabled(false);
            bindDevice();
        } else {
            // The selected device is the one already bound, so the server is skipped and the BLE
            // connection starts directly.
            if (bindVal.equalsIgnoreCase(selectModel.getDeviceVal())) {//连接的手环地址和库内保存的地址一致
                bindBtn.setEnabled(false);
                localConnectHandle();
            } else {//切换手环
                try {
                    LogPackage.saveLog(this,"换绑设备为："+selectModel.getMacName());
                    // The confirm button cancels the old binding and then binds the new device;
                    // the cancel button does nothing.
                    YearReportUpdateDialogView yearReportUpdateDialogView = new YearReportUpdateDialogView();
                    yearReportUpdateDialogView.showTips(this, "您已有绑定设备，是否换绑为"+selectModel.getMacName(), "取消", "确认",
                            new YearReportUpdateDialogView.OnCloseListener() {
                                @Override
                                public void sureClick() {
                                    cancelDevice(bindVal);
                                }
                                @Override
                                public void closeClick() {}
                            });
                }catch (Exception ex){
                    ex.printStackTrace();
                    // If the dialog cannot be shown, the cancel-and-rebind path runs without
                    // asking.
                    cancelDevice(bindVal);
                }
            }
        }
    }


    /**
     * Unbinds deviceName on the server for the stored user. On success it chains into bindDevice
     * for selectModel.
     */
    public void cancelDevice(String deviceName) {
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        // The token is sent both as the Authorization header and as a form field.
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("deviceName", deviceName);
        params.put("token", token);

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL)
                .headers("Authorization",token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null == response) {
                            return;
                        }
                        String str = response.body();
                        if (str == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        CommonResponse response1;
                        try {
                            response1 = gson.fromJson(str, CommonResponse.class);
                            if (response1 == null) {
                                return;
                            }
                            // Status 0: the stored value is reset to "no" before the new bind
                            // request. The bindVal field keeps the old value.
                            if (response1.getStatus() == 0) {
                                UserSPHelper.setParam(EEListDeviceActivity.this, "devicename", "no");
                                bindDevice();
                            } else if (response1.getStatus() == 1) {
                                // Status 1 with exactly this message sends the user to the login
                                // route; other statuses do nothing here.
                                if (response1.getMsg() != null && response1.getMsg().equals("token匹配错误")) {
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Runs localConnectHandler once more if the first call throws.
     */
    private void localConnectHandle(){
        try {
            localConnectHandler();
        }catch (Exception ex){
            ex.printStackTrace();
            localConnectHandler();
        }
    }


    private void localConnectHandler() {
        // Only E68 and Sungo3 values connect here; any other value returns without showing a
        // dialog.
        if(selectModel.getDeviceVal().contains("E68") || selectModel.getDeviceVal().contains("Sungo3")){
            LogPackage.saveLog(this,"本地3代手环直接连接："+selectModel.getDeviceVal());
            try {
                mDialogThree = CustomProgressDialog.createLoadingDialog(this, "蓝牙连接中...");
                mDialogThree.show();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            UserSPHelper.setParam(this,"sdktype",2);
            // Index 1 of the split value is the MAC, e.g. "E68-01/AA:BB:CC:DD:EE:FF" gives
            // "AA:BB:CC:DD:EE:FF".
            YCBTClient.connectBle(selectModel.getDeviceVal().split("/")[1], new BleConnectResponse() {
                @Override
                public void onConnectResponse(int i) {
                    // Any response code closes the dialog and cancels the timeout. The
                    // BlueConnectEvent or BlueConnectFailEvent handlers act on the outcome.
                    if(mDialogThree !=null){
                        mDialogThree.dismiss();
                    }
                    closeDlgHandler.removeCallbacks(runnable);
                }
            });
            // If the SDK has not answered within 15000 ms, runnable closes the dialog and posts
            // its timeout event.
            closeDlgHandler.postDelayed(runnable,15000);
        }
    }

    private void bindDevice() {
        // The SDK type is written before the null check, so it changes even when there is nothing
        // to bind.
        UserSPHelper.setParam(this,"sdktype",2);
        if (selectModel == null)
            return;
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("token", token);
        params.put("deviceName", selectModel.getDeviceVal());
        try {
            mDialog = CustomProgressDialog.createLoadingDialog(this, "蓝牙连接中...");
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogPackage.saveLog(EEListDeviceActivity.this,"绑定列表选择设备："+selectModel.getDeviceVal());
        // Binds selectModel to the user on the server. On code "200" it stores the binding and
        // starts the BLE connection through newsdkConnect.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL)
                .headers("Authorization",token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (null == response) {
                            return;
                        }
                        String str = response.body();
                        if (str == null)
                            return;
                        BindDeviceResponse response1 = new Gson().fromJson(str, BindDeviceResponse.class);
                        if (response1 == null) {
                            return;
                        }
                        // The code is compared as the string "200"; every other code goes to the
                        // error branch below.
                        if (response1.getCode().equals("200")) {
                            LogPackage.saveLog(EEListDeviceActivity.this,"绑定成功："+selectModel.getDeviceVal());
                            // The stored SDK type depends on the name: 2 for E68 or Sungo3 values
                            // and 0 otherwise.
                            BangleUtil.getInstance().SDK_VERSIONS = 3;
                            UserSPHelper.setParam(EEListDeviceActivity.this, "devicename", selectModel.getDeviceVal());//绑定成功，将绑定手表值存进data
                            if(selectModel.getDeviceVal().contains("E68") || selectModel.getDeviceVal().contains("Sungo3")){
                                UserSPHelper.setParam(EEListDeviceActivity.this,"sdktype",2);
                            }
                            else {
                                UserSPHelper.setParam(EEListDeviceActivity.this,"sdktype",0);
                            }
                            if (response1.getData() != null) {
                                // The bind response's purpose value is stored under "istest" only
                                // when data is present.
                                int purpose = response1.getData().getPurpose();
                                UserSPHelper.setParam(EEListDeviceActivity.this, "istest", purpose);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // The MAC is stored upper-cased in netConnectAddress,
                                        // while newsdkConnect splits selectModel's value again
                                        // itself.
                                        netConnectAddress = selectModel.getDeviceVal().split("/")[1];
                                        if (netConnectAddress != null) {
                                            netConnectAddress = netConnectAddress.toUpperCase();
                                        }
                                        // Scanning is stopped before connecting to the device.
                                        YCBTClient.stopScanBle();
                                        newsdkConnect();
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                        newsdkConnect();
                                    }
                                }
                            });
                            try {
                                mDialogTwo = CustomProgressDialog.createLoadingDialog(EEListDeviceActivity.this, "蓝牙连接中...");
                                mDialogTwo.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-200 message containing "token" sends the user to log in; any
                            // other message is shown as a toast.
                            if (response1.getMessage().contains("token")) {
                                LogPackage.saveLog(EEListDeviceActivity.this,"绑定过程中,token异常");
                                StartActivityUtil.startActivity("/mine/LoginActivity");
                            } else {
                                LogPackage.saveLog(EEListDeviceActivity.this,"绑定过程中,其他异常");
                                Toast.makeText(EEListDeviceActivity.this, response1.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(EEListDeviceActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            bindBtn.setEnabled(true);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }

                            if (mDialogTwo != null) {
                                mDialogTwo.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Connects to the MAC taken from selectModel after a server bind, showing mDialogThree
     * meanwhile.
     */
    private void newsdkConnect(){
        try {
            mDialogThree = CustomProgressDialog.createLoadingDialog(this, "蓝牙连接中...");
            mDialogThree.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try {
            YCBTClient.connectBle(selectModel.getDeviceVal().split("/")[1], new BleConnectResponse() {
                @Override
                public void onConnectResponse(int i) {
                    // Any connect response closes the dialog, cancels the timeout runnable and
                    // finishes the activity; the connection events report the outcome.
                    if(mDialogThree !=null){
                        mDialogThree.dismiss();
                    }
                    closeDlgHandler.removeCallbacks(runnable);
                    finish();
                }
            });

            // Fallback that only closes mDialogThree after 15000 ms, without posting any event.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(mDialogThree!=null) {
                            mDialogThree.dismiss();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            },15000);
        }catch (Exception ex){
            ex.printStackTrace();
            // If connecting throws, the dialog is closed right away so the screen is not left
            // blocked.
            if (mDialogThree != null) {
                mDialogThree.dismiss();
            }
        }

    }

    //蓝牙连接超时：15s后关闭进度条并发送超时事件
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mDialogThree != null) {
                    mDialogThree.dismiss();
                }
                // Posted non-sticky, so only subscribers registered at that moment receive the
                // code.
                MessageEvent messageEvent = new MessageEvent(82000800);
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return super.onKeyDown(keyCode, event);
    }
}
