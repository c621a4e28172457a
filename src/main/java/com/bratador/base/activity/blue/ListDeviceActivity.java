/*
 * Lists nearby wristbands found by a Bluetooth LE scan, lets the user pick one, binds it to the
 * user's account on the server and then connects to it over BLE. onResume checks Bluetooth and
 * location permission, then scanSearch starts the scan. Its callback filters devices by name and
 * adds each new name once to the adapter. Tapping the button goes through localBindCheck: the
 * already-bound device is connected directly, a different device first goes through cancelDevice
 * and then bindDevice, and a first-time bind calls bindDevice. The connection observer closes the
 * progress dialogs and, on success, starts BackService and routes by the gowhere extra, all
 * sharing selectModel, bindVal and two progress dialogs.
 */
package com.bratador.base.activity.blue;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrifen.sdk.blesdk.base.callback.BleConnectionObserver;
import com.norrifen.sdk.blesdk.base.callback.ILeScanCallback;
import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;
import com.norrifen.sdk.blesdk.base.callback.IStopScanBleCallback;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.adapter.DeviceListAdapter;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.comm.mod.response.BindDeviceResponse;
import com.bratador.base.comm.mod.response.CommonResponse;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.dialog.PermissionDialog;
import com.bratador.base.dialog.YearReportUpdateDialogView;
import com.bratador.base.service.BackService;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.BlueUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 附近设备列表
 */
public class ListDeviceActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {
    private TextView titleView;
    private RelativeLayout backView;
    private ListView listView;
    private DeviceListAdapter adapter;
    private TextView bindBtn;
    /**
     * Names already listed in the current scan. onLeScan adds a row only when the name is absent,
     * so two devices advertising the same name show as one row.
     */
    private List<String> deviceName = new ArrayList<>();
    /**
     * Loading dialog for the current scan. scanSearch replaces it each time, and it is dismissed
     * by the first matching result, by a scan failure or by the 15-second timer.
     */
    private Dialog scanDialogView;
    /**
     * Holds the stored "name/address" string read once in initView from the "devicename"
     * preference, or "no" when nothing is bound. Each scanned device string is compared with it
     * ignoring case.
     */
    private String bindVal;//上一次绑定的设备
    CommonDialogView commonDialogView;
    /**
     * Set by clickItem, or set automatically when a scanned device matches bindVal. The bind
     * button does nothing but show a toast while it is null.
     */
    DeviceModel selectModel;//选择的设备
    private int fromType = 2;
    /**
     * bindDevice shows mDialogTwo and localConnectHandler shows mDialogThree. Every connection
     * callback dismisses both, and a failed bind also dismisses mDialogTwo.
     */
    private Dialog mDialogTwo;//绑定以后的连接dialog
    private Dialog mDialogThree;//本地连接手环dialog
    /**
     * Upper-cased address part of the selected device string. The delayed connect calls run after
     * a successful server bind and read it from here.
     */
    private String netConnectAddress;

    /**
     * Read from the AC_GOTO_WHERE extra, default 0. onConnectSuccess navigates and finishes only
     * for four specific values, so 0 or any other value leaves this screen open after connecting.
     */
    private int gowhere;//跳转到哪个activity
    /**
     * Read from the version extra, default 1. After connecting, only the value 2 stores "OK" under
     * AC_IS_VERSON_2; any other value stores "no".
     */
    private int version;//手环版本标识

    /**
     * Location permissions requested together under request code 3458. On Android 6.0 and above a
     * BLE scan delivers results only when location access is granted.
     */
    private String[] permissionArray = new String[]{ android.Manifest.permission.ACCESS_COARSE_LOCATION
            , android.Manifest.permission.ACCESS_FINE_LOCATION };

    private ImageView handleImgView;//底部手环图标

    /**
     * Observer on the presenter held statically by MyApplication. It is registered in initView and
     * unregistered in onDestroy, so it receives events for as long as the activity exists.
     */
    BleConnectionObserver bleConnectionObserver = new BleConnectionObserver() {


        @Override
        public void onDisconnected() {
            // Closes whichever progress dialog is open. A dismiss error is caught and printed, so
            // the callback never throws.
            try {
                if (mDialogTwo != null) {
                    mDialogTwo.dismiss();
                }
                if (mDialogThree != null) {
                    mDialogThree.dismiss();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectSuccess(BluetoothDevice bluetoothDevice) {
            try{
                // runOnUiThread moves the dialog, service and navigation work onto the main
                // thread, which Android requires for view changes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mDialogTwo != null) {
                                mDialogTwo.dismiss();
                            }
                            if (mDialogThree != null) {
                                mDialogThree.dismiss();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Starts BackService once the wristband is connected. Calling startService
                        // on a service that is already running only delivers another start
                        // request.
                        Intent intent = new Intent(ListDeviceActivity.this, BackService.class);
                        startService(intent);
                        // Records 1 in the BangleUtil singleton's SDK_VERSIONS field, matching the
                        // sdktype value of 1 stored in preferences before the connect.
                        BangleUtil.getInstance().SDK_VERSIONS = 1;

                        if (version==2){
                            ac.put("AC_IS_VERSON_2","OK");
                        }else {
                            ac.put("AC_IS_VERSON_2","no");
                        }

                        // Routes by the gowhere extra. Three values open a screen and one posts a
                        // sticky MessageEvent carrying the value, and each of these four finishes
                        // the activity. With any other value, such as the default 0, the list
                        // stays open.
                        if (gowhere == 4000001) {
                            //去测一测
                            StartActivityUtil.startActivity("/bundlehealthy/BlooTestActivity");
                            finish();
                        } else if (gowhere == 400002) {
                            Intent intent1 = new Intent(ListDeviceActivity.this, DeviceMainActivity.class);
                            startActivity(intent1);
                            finish();
                        } else if (gowhere == 400004) {
                            StartActivityUtil.startActivity("/bundlemine/MineHeartActivity");
                            finish();
                        } else if (gowhere == 400003) {
                            // postSticky keeps the event in EventBus, so a subscriber that
                            // registers later still receives it.
                            EventBus.getDefault().postSticky(new MessageEvent(gowhere));
                            finish();
                        }
                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectFaild() {
            // Closes the dialogs and re-enables the button that localBindCheck disabled, so the
            // user can pick again. It then shows the bind-failed toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDialogTwo != null) {
                            mDialogTwo.dismiss();
                        }
                        if (mDialogThree != null) {
                            mDialogThree.dismiss();
                        }

                        bindBtn.setEnabled(true);

                        Toast.makeText(ListDeviceActivity.this, ToastNoticeContent.DEVICE_BIND_FAIlED, Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device);

        LogPackage.saveLog(this,"进入2代手环搜索列表");

        // Intent extras: "type" with default 2, "AC_GOTO_WHERE" with default 0 and "version" with
        // default 1. They are read before initView registers the observer that uses gowhere and
        // version.
        fromType = getIntent().getIntExtra("type", 2);
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        version = getIntent().getIntExtra("version",1);
        initView();

        new HealthHousekeeperUtil(this,getApplicationContext());
    }

    private void initView() {
        // Registered before any scan or connect starts, so no connection event is missed. The
        // matching unregister call is in onDestroy.
        MyApplication.mBlePresenter.registerBleConnectionObserver(bleConnectionObserver);

        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) getView(R.id.header_titletx);
        titleView.setText("附近设备");

        handleImgView = (ImageView)findViewById(R.id.list_device_handle_img);
        // The stored "selecttype" preference, default 1, chooses the bottom icon: 1 gives one
        // image and every other value gives the secondary image.
        int selectType = (int)UserSPHelper.get(this,"selecttype",1);
        if (selectType==1){
            handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.one_circle_select));
        }else if (selectType==2){
            handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.secondary_circle_select));
        }else {
            handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.secondary_circle_select));
        }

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

        //如果已经绑定过了显示开始连接,否则显示开始绑定
        bindVal = (String) UserSPHelper.get(this, "devicename", "no");
        // bindVal defaults to "no", which marks that no device is bound. cancelDevice writes the
        // same marker back to preferences after a successful unbind.
        if (bindVal.equals("no")) {
            bindBtn.setText("开始绑定");
        } else {
            bindBtn.setText("开始连接");
        }
        bindBtn.setEnabled(true);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the only effect is a toast, and the button stays enabled.
                if (selectModel==null){
                    Toast.makeText(ListDeviceActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND,Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                }else {
                    //点击开始绑定开始连接之后
                    localBindCheck();
                }
            }
        });
    }

    public void checkPermission(){
        // The scan starts only when permission is already held, or on versions below 6.0 where no
        // runtime check exists. A pending request with code 3458 is answered in
        // onRequestPermissionsResult. Resetting checkTwo to 0 makes the next onResume behave as a
        // first visit and rescan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermissionArray(this, permissionArray, 3458)) {
                checkTwo = 0;
                scanSearch();
            }
        }else {
            checkTwo = 0;
            scanSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3458) {
            // An empty result array, as from an interrupted request, changes nothing.
            if (grantResults.length > 0) {

                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        String permission = permissions[i];
                        deniedPermissions.add(permission);
                    }
                }

                // With nothing denied, checkTwo is reset to 0. The onResume that follows the
                // system dialog then raises it to 1 and starts the scan instead of finishing.
                if (deniedPermissions.isEmpty()){
                    checkTwo = 0;
                }else {

                    // Any denied permission shows a tips dialog whose confirm button finishes the
                    // activity. checkTwo stays at 1, so the next onResume also finishes.
                    new PermissionDialog().showTips(this, "搜索蓝牙设备需获取您的位置权限您可以在系统设置中打开松果健康位置权限"
                            , new PermissionDialog.OnCloseListener() {

                                @Override
                                public void sureClick() {
                                    try{
                                        finish();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            });
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan whenever the activity leaves the foreground, and onResume starts a fresh
        // one, so the list is rebuilt after returning. Results of the stop request are ignored.
        try {
            MyApplication.mBlePresenter.stopScanBle(scanCallback, new IStopScanBleCallback() {
                @Override
                public void onOperationFailed(int i) {

                }

                @Override
                public void onStopedScan() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the activity, the scan is stopped and the
        // adapter field cleared. scanSearch checks the field for null before emptying it.
        super.onBackPressed();
        MyApplication.getInstance();
        MyApplication.mBlePresenter.stopScanBle(scanCallback, new IStopScanBleCallback() {
            @Override
            public void onOperationFailed(int i) {

            }

            @Override
            public void onStopedScan() {

            }
        });
        if (adapter != null) {
            adapter = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyApplication.getInstance();
        // Unregisters the observer so the app-wide presenter no longer calls into this finished
        // activity.
        MyApplication.mBlePresenter.unregisterBleConnectionObserver(bleConnectionObserver);
    }

    /**
     * 查找设备
     */
    private void scanSearch() {

        // Clears the name list used for de-duplication so a rescan can list devices again. The
        // adapter's rows are cleared too.
        deviceName.clear();
        if (adapter != null) {
            adapter.emptyNotify();
        }
        // The scan starts before the dialog is shown, and results arrive in scanCallback.
        MyApplication.mBlePresenter.startScanBle(scanCallback);

        try {
            // The timer captures its own dialog in searchDialog. A later scanSearch that replaces
            // scanDialogView therefore has its new dialog closed only by its own timer or by a
            // result, not by an older timer.
            scanDialogView = CustomProgressDialog.createLoadingDialog(ListDeviceActivity.this, "设备搜索中...");
            scanDialogView.show();
            final Dialog searchDialog = scanDialogView;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (searchDialog.isShowing()) {
                            searchDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 15000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkOnece counts every onResume and is never reset. The Bluetooth-off branch therefore
     * offers openBlue once and finishes on the next resume. checkTwo counts resumes on API 23 and
     * above with Bluetooth on, and is reset to 0 whenever permission is confirmed.
     */
    private int checkOnece = 0;
    private int checkTwo = 0;

    @Override
    protected void onResume() {
        super.onResume();

        checkOnece++;
        // Below API 23 with Bluetooth on, checkPermission starts the scan directly.
        if (BlueUtil.btIsOpen()) {
            //打开以后蓝牙搜索功能
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //android6.0以上需要动态申请定位权限
                checkTwo++;
                // Example: the first resume sets checkTwo to 1 and calls checkPermission. If
                // permission was missing and the user grants it, the result handler resets
                // checkTwo to 0, the next resume makes it 1 and the scan starts. If the user
                // denies it, the next resume makes it 2 and the activity finishes.
                if (checkTwo > 1) {
                    finish();
                } else {
                    checkPermission();
                }
            } else {
                checkPermission();
            }
        } else {
            //还未打开蓝牙,弹出打开蓝牙
            if (checkOnece > 1) {
                finish();
            } else {
                openBlue();
            }
        }
    }


    /**
     * The same instance is passed to startScanBle and to every stopScanBle call in this activity.
     */
    ILeScanCallback scanCallback = new ILeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] bytes) {
            // Builds the "name/address" string used throughout this screen: for matching against
            // bindVal, as the server's deviceName parameter and, split on "/", as the connect
            // address. A device without a name yields "null/" followed by its address.
            String deviceStr = device.getName() + "/" + device.getAddress();
            XLog.e("listBacks","..device.."+deviceStr);
            // Keeps devices whose string contains one of four markers (case-sensitive, with OTA
            // listed in both cases), then the inner check drops any containing "Sungo3".
            if (deviceStr.contains("OneBand") || deviceStr.contains("Sungo")||deviceStr.contains("OTA")||deviceStr.contains("ota")) {
                //只列出2代手环,排除Sungo3
                if (!deviceStr.contains("Sungo3")) {
                    scanDeviceCount++;
                    LogPackage.saveLog(ListDeviceActivity.this,"搜索到2代手环");

                    // scanDeviceCount has just been incremented, so the loading dialog is closed
                    // as soon as the first matching device arrives.
                    if (scanDeviceCount > 0) {
                        try {
                            if (scanDialogView.isShowing()) {
                                scanDialogView.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (scanDialogView != null) {
                                        scanDialogView.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 15000);
                    }

                    try {
                        // Rows are de-duplicated by device name, not by address. When the device
                        // string equals bindVal ignoring case, the row is marked selected and
                        // bound and becomes selectModel, so the user can press the button without
                        // tapping a row.
                        if (!deviceName.contains(device.getName())) {
                            deviceName.add(device.getName());
                            DeviceModel model = new DeviceModel();
                            model.setName("松果健康圈");
                            model.setDeviceVal(deviceStr);
                            //手环名称
                            model.setMacName(device.getName());
                            //如果绑定设备不为空
                            if (bindVal != null) {
                                if (bindVal.equalsIgnoreCase(deviceStr)) {
                                    //与已绑定设备相同,默认选中
                                    model.setSign(1);
                                    model.setIsBind(1);//1表示已绑定 0未绑定

                                    selectModel = model;

                                } else {
                                    model.setSign(0);
                                    model.setIsBind(0);
                                }
                            } else {
                                model.setSign(0);
                                model.setIsBind(0);
                            }
                            adapter.addItemVal(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onOperationFailed(int i) {

            try {
                if (scanDialogView != null) {
                    scanDialogView.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //如果搜索失败的话
            EventBus.getDefault().postSticky(new MessageEvent(82000801));
        }
    };

    /**
     * Counts matching devices over the activity's life. scanSearch does not reset it.
     */
    private int scanDeviceCount = 0;//计算是否搜索到2代手环


    @Override
    public void clickItem(final DeviceModel val) {
        // Device strings containing "OTA" or "ota" are listed but cannot be selected. Tapping one
        // keeps the previous selection.
        if (val.getDeviceVal().contains("OTA")|| val.getDeviceVal().contains("ota")){
            //是OTA设备模式不能选
        }else {
            selectModel = val;
        }

    }

    private void localBindCheck() {
        //是否切换绑定

        if (bindVal != null && !bindVal.equals("no")) {

            if (bindVal.equalsIgnoreCase(selectModel.getDeviceVal())) {
                //绑定设备号一样，直接连接
                bindBtn.setEnabled(false);
                localConnectHandle();
            } else {
                //是否切换绑定编号
                try {
                    LogPackage.saveLog(ListDeviceActivity.this,"换绑手环编号为："+selectModel.getMacName());

                    // Confirming runs cancelDevice with the old bound string, and its success path
                    // then calls bindDevice. Cancelling leaves everything unchanged.
                    new YearReportUpdateDialogView().showTips(this, "您已有绑定设备，是否换绑为" + selectModel.getMacName(), "取消", "确认", new YearReportUpdateDialogView.OnCloseListener() {
                        @Override
                        public void closeClick() {
                            //关闭
                        }

                        @Override
                        public void sureClick() {
                            //确定
                            cancelDevice(bindVal);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the dialog cannot be shown, the unbind and rebind go ahead without
                    // asking.
                    cancelDevice(bindVal);
                }

            }
        } else {
            //第一次绑定
            bindBtn.setEnabled(false);
            bindDevice();
        }
    }

    /**
     * 解绑设备
     */
    public void cancelDevice(String deviceVal) {
        // Posts a multipart unbind request with the stored userid (default 0), and the token
        // (default "no") goes in the Authorization header. Status 0 resets devicename to "no",
        // disconnects the current band and continues with bindDevice. Status 1 with the
        // token-mismatch message opens the login screen, and other statuses or parse errors give
        // no feedback.
        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("deviceName", deviceVal);

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL)     // 请求方式和请求url
                .headers("Authorization", token)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        if (response != null) {
                            String res = response.body();
                            if (res != null) {
                                Gson gson = new Gson();
                                try {
                                    CommonResponse comentResponse = gson.fromJson(res, CommonResponse.class);

                                    if (comentResponse != null) {
                                        if (comentResponse.getStatus() == 0) {
                                            //解绑成功
                                            UserSPHelper.setParam(ListDeviceActivity.this, "devicename", "no");

                                            //取消之前的连接
                                            MyApplication.mBlePresenter.disconnect();

                                            //开始绑定新的手环
                                            bindDevice();

                                        } else if (comentResponse.getStatus() == 1) {
                                            //token不对
                                            if (comentResponse.getMsg() != null && comentResponse.getMsg().equals("token匹配错误")) {
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
                                            }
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

    private void localConnectHandle() {

        //停止搜索后直接连接
        try {
            MyApplication.getInstance();
            MyApplication.mBlePresenter.stopScanBle(scanCallback, new IStopScanBleCallback() {
                @Override
                public void onOperationFailed(int i) {
                    localConnectHandler();
                }

                @Override
                public void onStopedScan() {
                    localConnectHandler();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            localConnectHandler();
        }
    }

    private void localConnectHandler() {
        //本地连接
        localAddressVal = selectModel.getDeviceVal().split("/")[1];
        if (localAddressVal != null) {
            localAddressVal = localAddressVal.toUpperCase();
        }

        try {
            mDialogThree = CustomProgressDialog.createLoadingDialog(ListDeviceActivity.this, "蓝牙连接中...");
            mDialogThree.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //是否2代手环
        UserSPHelper.setParam(ListDeviceActivity.this, "sdktype", 1);

        // Connects 1000 ms later. Failures reported through the monitor are ignored, so
        // mDialogThree stays open until an observer callback dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                LogPackage.saveLog(ListDeviceActivity.this,"本地手环直接连接："+selectModel.getDeviceVal());

                MyApplication.getInstance();
                MyApplication.mBlePresenter.connect(localAddressVal, new IOperationMonitor() {
                    @Override
                    public void onOperationFailed(int i) {

                    }
                });
            }
        }, 1000);
    }

    /**
     * Written by localConnectHandler just before the delayed connect reads it.
     */
    private String localAddressVal;//本地直接连接手环

    /**
     * 设备绑定
     */
    private void bindDevice() {

        // Returns at once when nothing is selected. Otherwise it shows mDialogTwo and posts the
        // multipart bind request with userid, token and the selected "name/address" string.
        if (selectModel == null) {
            return;
        }

        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("deviceName", selectModel.getDeviceVal());


        try {
            mDialogTwo = CustomProgressDialog.createLoadingDialog(ListDeviceActivity.this, "蓝牙连接中...");
            mDialogTwo.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogPackage.saveLog(this,"绑定选择列表设备为："+selectModel.getDeviceVal());

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL)     // 请求方式和请求url
                .headers("Authorization", token)
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        if (response != null) {
                            String res = response.body();
                            if (res != null) {
                                Gson gson = new Gson();
                                BindDeviceResponse comentResponse = gson.fromJson(res, BindDeviceResponse.class);
                                if (comentResponse != null) {
                                    // A code of "200" saves the device string as devicename and
                                    // sets sdktype to 1. When data is present, it also stores its
                                    // purpose as istest, then stops the scan and connects.
                                    if (comentResponse.getCode().equals("200")) {
                                        //绑定成功
                                        LogPackage.saveLog(ListDeviceActivity.this,"绑定成功："+selectModel.getDeviceVal());
                                        UserSPHelper.setParam(ListDeviceActivity.this, "devicename", selectModel.getDeviceVal());

                                        //是否2代手环
                                        UserSPHelper.setParam(ListDeviceActivity.this, "sdktype", 1);

                                        //是否测试模式
                                        if (comentResponse.getData() != null) {
                                            UserSPHelper.setParam(ListDeviceActivity.this, "istest", comentResponse.getData().getPurpose());
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //连接手环
                                                try {
                                                    // Kept in a field so that the delayed runnables
                                                    // below read the address computed here. Whether the
                                                    // scan stop succeeds, fails or throws, the same
                                                    // connect runs 1000 ms later.
                                                    netConnectAddress = selectModel.getDeviceVal().split("/")[1];
                                                    if (netConnectAddress != null) {
                                                        netConnectAddress = netConnectAddress.toUpperCase();
                                                    }

                                                    MyApplication.getInstance();
                                                    MyApplication.mBlePresenter.stopScanBle(scanCallback, new IStopScanBleCallback() {
                                                        @Override
                                                        public void onOperationFailed(int i) {

                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    MyApplication.getInstance();
                                                                    MyApplication.mBlePresenter.connect(netConnectAddress, new IOperationMonitor() {
                                                                        @Override
                                                                        public void onOperationFailed(int i) {

                                                                        }
                                                                    });
                                                                }
                                                            }, 1000);

                                                        }

                                                        @Override
                                                        public void onStopedScan() {

                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    MyApplication.getInstance();
                                                                    MyApplication.mBlePresenter.connect(netConnectAddress, new IOperationMonitor() {
                                                                        @Override
                                                                        public void onOperationFailed(int i) {

                                                                        }
                                                                    });
                                                                }
                                                            }, 1000);

                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    e.printStackTrace();

                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MyApplication.getInstance();
                                                            MyApplication.mBlePresenter.connect(netConnectAddress, new IOperationMonitor() {
                                                                @Override
                                                                public void onOperationFailed(int i) {

                                                                }
                                                            });
                                                        }
                                                    }, 1000);

                                                }

                                            }
                                        });

                                    } else {

                                        // Any other code closes the dialog. A message containing
                                        // "token" sends the user to the login screen; otherwise
                                        // the server's message is shown as a toast.
                                        try {
                                            if (mDialogTwo != null) {
                                                mDialogTwo.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (comentResponse.getMessage().contains("token")) {
                                            LogPackage.saveLog(ListDeviceActivity.this,"绑定过程，token异常");
                                            //token异常,重新登录
                                            StartActivityUtil.startActivity("/mine/LoginActivity");
                                        } else {
                                            //其他错误
                                            LogPackage.saveLog(ListDeviceActivity.this,"绑定过程，其他异常");
                                            Toast.makeText(ListDeviceActivity.this, comentResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a network or HTTP failure, closes the dialog and shows a generic
                        // error toast.
                        try {
                            if (mDialogTwo != null) {
                                mDialogTwo.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ListDeviceActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the button is enabled again
                        // whatever the outcome of the request.
                        try {
                            bindBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, runs onBackPressed, which also stops the scan, and finish before the
        // default handling. Other keys go straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
