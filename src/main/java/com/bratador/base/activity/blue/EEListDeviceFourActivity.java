/*
 * Lists nearby watches found by a Bluetooth scan, and binds and connects the one the user picks.
 * Each resume first checks that Bluetooth is on and location permission is granted, then starts a
 * scan through YCBTClient; scan results fill DeviceListAdapter, and a tap stores the selection in
 * selectModel. Pressing the button either reconnects the already bound watch, or asks the server
 * to unbind the old one and bind the new one, and then connects. Connection results come back both
 * through SDK callbacks and through EventBus events. Shared preferences ("devicename",
 * "watchScan", "sdktype") and the unbind and jumpSign flags decide whether the first-bind route or
 * the ordinary post-connect route runs.
 */
package com.bratador.base.activity.blue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.Log;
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
import com.bratador.base.blueorder.BlueOrderUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.comm.mod.response.BindDeviceResponse;
import com.bratador.base.comm.mod.response.CommonResponse;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.dialog.HardWareDialog;
import com.bratador.base.dialog.YearReportUpdateDialogView;
import com.bratador.base.event.BlueFirstEvent;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.mod.event.BlueConnectEvent;
import com.bratador.base.mod.event.BlueConnectFailEvent;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.BlueUtil;
import com.bratador.base.util.HardWareUtil;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.BangleUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the adapter's item click listener, so a tapped row lands in clickItem.
 */
public class EEListDeviceFourActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {

    private RelativeLayout backView;
    private TextView titleView;

    /**
     * Holds MAC addresses, not names, and is used only to drop repeat scan results; it is cleared
     * before each new scan.
     */
    private List<String> deviceName = new CopyOnWriteArrayList<String>();
    private DeviceListAdapter adapter;
    private ListView listView;
    private TextView bindBtn;

    /**
     * mDialog covers the bind request, mDialogTwo is shown after the server accepts the bind, and
     * mDialogThree covers a Bluetooth connect attempt.
     */
    private Dialog mDialog, mDialogTwo, mDialogThree;

    /**
     * Saved "name/MAC" string of the bound watch, or "no" when none is saved. It is read once in
     * initView and compared with scan results and with the selection.
     */
    private String bindVal;

    private ImageView headerOneImg, headerTwoImg;

    CommonDialogView commonDialogView;

    private int fromType = 2;
    /**
     * Set from the saved value in initView, reset to 0 after a server unbind, and set to 1 by the
     * first successful connect in newsdkConnect.
     */
    private int unbind = 0;//没有绑定过手表
    /**
     * Set to 1 just before the first-bind route leaves this screen, so that a later
     * BlueConnectEvent is ignored.
     */
    private int jumpSign = 0;
    /**
     * Runs the shared connect-timeout runnable; the same handler instance must be used to post and
     * to remove it.
     */
    private Handler closeDlgHandler = new Handler();
    private ImageView handleImgView;

    /**
     * Requested together under request code 3458 before any scan starts.
     */
    private String[] permissionArray = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private int gowhere;
    /**
     * Both counters are raised in onResume and let the screen close on a second resume that still
     * lacks Bluetooth or permission.
     */
    private int checkOnece = 0;
    private int checkTwo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device_four);
        // Stores "sdktype" as 3 on entry; bindDevice later overwrites it depending on the chosen
        // device's name.
        UserSPHelper.setParam(this, "sdktype", 3);
        LogPackage.saveLog(this,"进入手表搜索列表");
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only while the activity exists.
        EventBus.getDefault().register(this);
        fromType = getIntent().getIntExtra("type", 2);
        // gowhere picks the destination in normalJump and is passed on to BaseBlueNoticeActivity;
        // it defaults to 0.
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        initView();
        new HealthHousekeeperUtil(this, getApplicationContext());
    }

    /**
     * 检查权限
     */
    public void checkPermission() {
        // On API 23 and up the scan starts only when checkPermissionArray reports both location
        // permissions already held; otherwise the scan waits for a later resume. Resetting
        // checkTwo to 0 keeps the next onResume from treating the permission as refused.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.checkPermissionArray(this, permissionArray, 3458)) {
                checkTwo = 0;
                Log.e("getWeather", "...dialog..show..。。dodo.....");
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
        // Trace for a first visit with permission missing: onResume sets checkTwo to 1 and the
        // system prompt appears. If every permission is granted, checkTwo goes back to 0, and the
        // resume that follows raises it to 1 again and scans. If any is refused, a toast is shown,
        // checkTwo stays 1, and the next resume raises it to 2 and finishes. An empty grantResults
        // array (a cancelled request) changes nothing.
        if (requestCode == 3458) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        String permission = permissions[i];
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    Log.e("getWeather", "...dialog..show..。。dodo..all.....");
                    checkTwo = 0;
                } else {
                    Toast.makeText(this, "搜索蓝牙设备需获取您的位置权限您可以在系统设置中打开青禾位置权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initView() {
        backView = findViewById(R.id.title_back);
        titleView = (TextView) getView(R.id.header_titletx);
        titleView.setText("附近设备");
        headerOneImg = findViewById(R.id.header_right_one_img);
        headerTwoImg = findViewById(R.id.header_right_two_img);
        Glide.with(getApplicationContext()).load(R.mipmap.blue_img_dong_gif).into(headerTwoImg);
        handleImgView = findViewById(R.id.list_device_handle_img);
        handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.one_circle_select_four));

        adapter = new DeviceListAdapter(this);
        listView = (ListView) findViewById(R.id.dev_list_view);
        listView.setAdapter(adapter);
        //添加监听
        adapter.setItemClickListener(this);

        bindBtn = (TextView) getView(R.id.dev_list_btn);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Any saved value other than exactly "no" counts as an existing bind.
        bindVal = (String) UserSPHelper.get(EEListDeviceFourActivity.this, "devicename", "no");
        if (bindVal.equals("no")) {
            unbind = 0;
        } else {
            unbind = 1;
        }
        bindBtn.setText("开始链接");
        bindBtn.setEnabled(true);

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("halftest11", ".....abc...click.....");
                // With no row tapped and no bound watch seen in the scan, selectModel is still
                // null and only a toast is shown.
                if (selectModel == null) {
                    Toast.makeText(EEListDeviceFourActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND, Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                } else {
                    // Device strings containing "Dfu", "dfu" or "DFU" are ignored by the button,
                    // so neither a bind nor a connect starts.
                    if (selectModel.getDeviceVal().contains("Dfu") || selectModel.getDeviceVal().contains("dfu") || selectModel.getDeviceVal().contains("DFU")) {
                        //升级模式下的设备不进行绑定
                    } else {
                        localBindCheck();
                    }
                }
            }
        });
        // The refresh icon swaps to the animated icon and restarts the scan from an empty list.
        headerOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerOneImg.setVisibility(View.GONE);
                headerTwoImg.setVisibility(View.VISIBLE);
                try {
                    if (adapter != null) {
                        adapter.emptyNotify();
                    }
                    scanSearch();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkOnece counts every resume, Bluetooth on or off. With Bluetooth off, the first
        // resume calls openBlue and any later resume with Bluetooth still off closes the screen.
        checkOnece += 1;
        if (!BlueUtil.btIsOpen()) {
            if (checkOnece > 1) {
                finish();
            } else {
                openBlue();
            }
        } else {
            // On API 23 and up, checkTwo must be back at 0 by the next resume. checkPermission and
            // onRequestPermissionsResult reset it once permission is held; otherwise this screen
            // finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkTwo += 1;
                if (checkTwo > 1) {
                    finish();
                } else {
                    checkPermission();
                }
            } else {
                checkPermission();
            }
        }
    }

    //扫描蓝牙设备
    private void scanSearch() {
        // Clearing both the MAC list and the adapter keeps devices seen in an earlier scan from
        // being filtered out as repeats.
        deviceName.clear();
        if (adapter != null) {
            adapter.emptyNotify();
        }
        try {
            searchDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchDevice() {
        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);
        // Null results are dropped here, so handleDevice always gets a bean.
        YCBTClient.startScanBle(new BleScanResponse() {
            @Override
            public void onScanResponse(int i, ScanDeviceBean scanDeviceBean) {
                if (scanDeviceBean != null) {
                    handleDevice(scanDeviceBean);
                }
            }
        }, 15);
        // The timer is set to the same 15 used for the scan, in milliseconds, and swaps the icons
        // back so the user can scan again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    headerOneImg.setVisibility(View.VISIBLE);
                    headerTwoImg.setVisibility(View.GONE);
                    Log.e("mainActivityss", "....15...do...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 15 * 1000);
    }

    private int scanDeviceCount = 0;

    private void handleDevice(ScanDeviceBean scanDeviceBean) {
        // Entries are "name/MAC" strings. Only names or MACs containing "SHW" are kept; later code
        // splits on "/" to get the MAC back out.
        String devVal = scanDeviceBean.getDeviceName() + "/" + scanDeviceBean.getDeviceMac();
        if (devVal.contains("SHW")) {
            LogPackage.saveLog(this,"搜索到手表");
            scanDeviceCount += 1;
            if (scanDeviceCount <= 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            headerOneImg.setVisibility(View.VISIBLE);
                            headerTwoImg.setVisibility(View.GONE);
                            Log.e("mainActivityss", "....15...do...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 15 * 1000);
            }
            try {
                // Signal filter on the absolute RSSI: -65 passes, while -80 and -85 are dropped.
                if (Math.abs(scanDeviceBean.getDeviceRssi()) < 80) {
                    // A MAC already in the list is skipped, so each watch shows up once per scan.
                    if (!(deviceName.contains(scanDeviceBean.getDeviceMac()))) {
                        deviceName.add(scanDeviceBean.getDeviceMac());
                        DeviceModel model = new DeviceModel();
                        model.setName("青禾手表");
                        model.setDeviceVal(devVal);
                        model.setDeviceRssi(scanDeviceBean.getDeviceRssi());
                        model.setMacName(scanDeviceBean.getDeviceName());
                        // A scanned device matching the saved bind string, ignoring case, is
                        // marked as bound and becomes the selection, so the button works without a
                        // tap.
                        if (bindVal != null) {
                            if (bindVal.equalsIgnoreCase(devVal)) {
                                model.setSign(1);
                                model.setIsBind(1);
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the scan here pairs with the fresh scan started from onResume.
        YCBTClient.stopScanBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectFail(BlueConnectFailEvent bleConnectFailEvent) {
        // A failed connect closes whichever connect dialogs are open and re-enables the button so
        // the user can retry.
        try {
            if (mDialogTwo != null) {
                mDialogTwo.dismiss();
            }
            if (mDialogThree != null) {
                mDialogThree.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindBtn.setEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backFinish(FinishEvent finishEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChange(BlueConnectEvent event) {
        // Skipped while "watchScan" is 1, which newsdkConnect sets during a first bind. It is also
        // skipped after the first-bind route has already jumped away.
        if ((int) UserSPHelper.get(this, "watchScan", 0) == 1) {
            return;
        }
        if (jumpSign == 1) {
            return;
        }
        try {
            if (mDialogTwo != null) {
                mDialogTwo.dismiss();
            }
            if (mDialogThree != null) {
                mDialogThree.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindBtn.setEnabled(true);
        ToastUtil.showText("连接成功");
        // After 1 s the "watchScan" flag is checked again, then the firmware check runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((int) UserSPHelper.get(EEListDeviceFourActivity.this, "watchScan", 0) == 1) {
                    return;
                }
                HardWareUtil.needUpdateWare(EEListDeviceFourActivity.this, new HardWareUtil.HardWareInterface() {
                    @Override
                    public void isUpdate(boolean update, String content) {
                        // The firmware check's answer is handled on the UI thread because it shows
                        // a dialog or starts an activity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (update) {
                                    new HardWareDialog().showTips(EEListDeviceFourActivity.this, new HardWareDialog.HardWareInterface() {
                                        @Override
                                        public void closeDialog() {
                                            // Both dialog choices store today's value under
                                            // "todayshow" before moving on.
                                            UserSPHelper.setParam(EEListDeviceFourActivity.this, "todayshow", TimeUtil.currentDay());
                                            normalJump();
                                        }

                                        @Override
                                        public void updateDialog() {
                                            UserSPHelper.setParam(EEListDeviceFourActivity.this, "todayshow", TimeUtil.currentDay());
                                            // Choosing update opens DfuUpdateThreeActivity with
                                            // ftype "0" and closes this screen instead of calling
                                            // normalJump.
                                            Intent intent = new Intent(EEListDeviceFourActivity.this, DfuUpdateThreeActivity.class);
                                            intent.putExtra("ftype", "0");
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, content);
                                } else {
                                    normalJump();
                                }
                            }
                        });
                    }
                });
            }
        }, 1000);


    }

    private void normalJump() {
        // Routes by the AC_GOTO_WHERE extra. 4000001 and 400003 post a sticky MessageEvent with
        // that code, 400002 opens DeviceMainTwoActivity, and 400004 goes through
        // StartActivityUtil; each then finishes. Any other value, such as the default 0, does
        // nothing and the screen stays open.
        if (gowhere == 4000001) {
            EventBus.getDefault().postSticky(new MessageEvent(4000001));
            finish();
        } else if (gowhere == 400002) {
            Intent intent = new Intent(this, DeviceMainTwoActivity.class);
            startActivity(intent);
            finish();
        } else if (gowhere == 400004) {
            StartActivityUtil.startActivity("/bundlemine/MineHeartActivity");
            finish();
        } else if (gowhere == 400003) {
            EventBus.getDefault().postSticky(new MessageEvent(gowhere));
            finish();
        }
    }


    //返回事件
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
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Current choice, set by a row tap or by a scan match with the saved bind; every bind and
     * connect path reads its device string.
     */
    DeviceModel selectModel;

    @Override
    public void clickItem(DeviceModel selectModel) {
        // Only stores the choice; nothing starts until the button is pressed.
        this.selectModel = selectModel;
    }

    /**
     * 本地绑定，点击开始链接逻辑
     */
    private void localBindCheck() {
        // With a saved bind, picking the same device only reconnects. Picking a different one asks
        // before replacing the old bind, and with no saved bind it binds directly.
        if (bindVal != null && !bindVal.contains("no")) {
            if (bindVal.equalsIgnoreCase(selectModel.getDeviceVal())) {
                //绑定的和选择的一样
                localConnectHandle();
            } else {
                try {
                    LogPackage.saveLog(this,"换绑手表操作" + selectModel.getMacName());
                    // Cancel does nothing. Confirm unbinds the saved device on the server, whose
                    // success handler then binds the selection.
                    new YearReportUpdateDialogView().showTips(this, "您已有绑定设备，是否换绑为" + selectModel.getMacName(), "取消", "确认", new YearReportUpdateDialogView.OnCloseListener() {
                        @Override
                        public void closeClick() {

                        }

                        @Override
                        public void sureClick() {
                            cancelDevice(bindVal);
                        }
                    });
                } catch (Exception e) {
                    // If the confirm dialog cannot be shown, the unbind goes ahead without asking.
                    e.printStackTrace();
                    cancelDevice(bindVal);
                }
            }
        } else {
            bindDevice();
        }
    }

    public void cancelDevice(String devName) {
        // Sends a multipart POST with userId, deviceName and token, and also puts the token in the
        // Authorization header. The "no" and 0 defaults are sent as they are when nothing is
        // stored.
        int id = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", id);
        params.put("deviceName", devName);
        params.put("token", token);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String result = response.body();
                            if (result != null) {
                                Gson gson = new Gson();
                                try {
                                    CommonResponse loginResponse = gson.fromJson(result, CommonResponse.class);
                                    if (loginResponse != null) {
                                        // Status 0 counts as success. The saved bind is cleared
                                        // and unbind reset before bindDevice runs, so
                                        // newsdkConnect takes the first-bind route.
                                        if (loginResponse.getStatus() == 0) {
                                            UserSPHelper.setParam(EEListDeviceFourActivity.this, "devicename", "no");
                                            unbind = 0;
                                            bindDevice();
                                        } else {
                                            // A failure message containing "token" opens the login
                                            // screen; other failures and JSON parse errors do
                                            // nothing visible.
                                            if (loginResponse.getMessage().contains("token")) {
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
        try {
            // If the first call throws, the method is run once more; an exception from that second
            // call is not caught.
            localConnectHandler();
        } catch (Exception e) {
            e.printStackTrace();
            localConnectHandler();
        }
    }

    private void localConnectHandler() {
        //判断是否获取到手表
        if (selectModel.getDeviceVal().contains("SHW")) {
            // Only device strings containing "SHW" connect; for others no dialog and no connect
            // start.
            try {
                LogPackage.saveLog(this,"本地手表直接连接：" + selectModel.getDeviceVal());
                mDialogThree = CustomProgressDialog.createLoadingDialog(EEListDeviceFourActivity.this, "蓝牙连接中...");
                mDialogThree.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Index 1 after splitting on "/" is the MAC built in handleDevice. The callback
            // dismisses the dialog and cancels the 15000 ms timeout posted right after this call.
            YCBTClient.connectBle(selectModel.getDeviceVal().split("/")[1], new BleConnectResponse() {
                @Override
                public void onConnectResponse(int i) {
                    if (mDialogThree != null) {
                        mDialogThree.dismiss();
                    }
                    //连接成功的时候，断开连接计时的handler
                    closeDlgHandler.removeCallbacks(runnable);
                }
            });
            //设置连接超时后，自动断开连接
            closeDlgHandler.postDelayed(runnable, 15000);
        }
    }

    /**
     * 绑定设备
     */
    private void bindDevice() {
        // Without a selection no request is sent and no dialog is shown.
        if (selectModel == null) {
            return;
        }
        // Bind request fields mirror cancelDevice, with the selected "name/MAC" string as
        // deviceName.
        int id = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        XLog.e("TimeSetActivity2", "deviceval=" + selectModel.getDeviceVal());
        HttpParams params = new HttpParams();
        params.put("userId", id);
        params.put("token", token);
        params.put("deviceName", selectModel.getDeviceVal());
        try {
            LogPackage.saveLog(this,"绑定选择的设备：" + selectModel.getDeviceVal());
            mDialog = CustomProgressDialog.createLoadingDialog(EEListDeviceFourActivity.this, "蓝牙连接中...");
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OkGo calls onFinish after onSuccess or onError. The dialogs opened here and in onSuccess
        // are therefore dismissed there, and the button is re-enabled.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String result = response.body();
                            if (result != null) {
                                Gson gson = new Gson();
                                BindDeviceResponse loginResponse = gson.fromJson(result, BindDeviceResponse.class);
                                if (loginResponse != null) {
                                    // Success here is the string code "200", unlike the numeric
                                    // status 0 that cancelDevice checks.
                                    if (loginResponse.getCode().equals("200")) {
                                        LogPackage.saveLog(EEListDeviceFourActivity.this,"绑定设备成功");
                                        // The new bind is saved before connecting. "sdktype"
                                        // becomes 3 for devices containing "SHW" and 0 otherwise.
                                        BangleUtil.getInstance().SDK_VERSIONS = 3;
                                        UserSPHelper.setParam(EEListDeviceFourActivity.this, "devicename", selectModel.getDeviceVal());
                                        if (selectModel.getDeviceVal().contains("SHW")) {
                                            UserSPHelper.setParam(EEListDeviceFourActivity.this, "sdktype", 3);
                                        } else {
                                            UserSPHelper.setParam(EEListDeviceFourActivity.this, "sdktype", 0);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Stops any running scan before connecting. If the
                                                    // address step throws, newsdkConnect still runs.
                                                    netConnectAddress = selectModel.getDeviceVal().split("/")[1];
                                                    if (netConnectAddress != null) {
                                                        netConnectAddress = netConnectAddress.toUpperCase();
                                                    }
                                                    YCBTClient.stopScanBle();
                                                    newsdkConnect();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    newsdkConnect();
                                                }
                                            }
                                        });
                                        // Shown after the connect is queued to the UI thread, and
                                        // dismissed by onFinish.
                                        try {
                                            mDialogTwo = CustomProgressDialog.createLoadingDialog(EEListDeviceFourActivity.this, "蓝牙连接中...");
                                            mDialogTwo.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (loginResponse.getMessage().contains("token")) {
                                            LogPackage.saveLog(EEListDeviceFourActivity.this,"绑定过程，token异常");
                                            StartActivityUtil.startActivity("/mine/LoginActivity");
                                        } else {
                                            LogPackage.saveLog(EEListDeviceFourActivity.this,"绑定过程，其他异常");
                                            Toast.makeText(EEListDeviceFourActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network failures show a toast; onFinish still runs to dismiss dialogs
                        // and re-enable the button.
                        Toast.makeText(EEListDeviceFourActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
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


    private String netConnectAddress;

    /**
     * Falls back to the preset default string only if reading Build.MODEL throws.
     */
    private String getSystemModel() {
        String mobile = "手机";
        try {
            mobile = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobile;
    }

    /**
     * Connect timeout shared by localConnectHandler, newsdkConnect and receiveResult. If it fires,
     * it closes mDialogThree and posts MessageEvent 82000800 to other subscribers.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mDialogThree != null) {
                    mDialogThree.dismiss();
                }
                MessageEvent messageEvent = new MessageEvent(82000800);
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Connects to the freshly bound device. On a first bind (unbind == 0) that connects, the
     * callback sends the phone model to the watch and opens BaseBlueNoticeActivity; one that fails
     * stays here. Otherwise it just closes the screen.
     */
    private void newsdkConnect() {
        // Replaces any earlier mDialogThree reference with a new dialog.
        try {
            mDialogThree = CustomProgressDialog.createLoadingDialog(EEListDeviceFourActivity.this, "蓝牙连接中...");
            mDialogThree.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String address = selectModel.getDeviceVal().split("/")[1];
            // Set only for a first bind, so that onBleConnectStateChange stays out of the way
            // while this callback handles the result.
            if (unbind == 0) {
                UserSPHelper.setParam(EEListDeviceFourActivity.this, "watchScan", 1);
            }
            YCBTClient.connectBle(address, new BleConnectResponse() {
                @Override
                public void onConnectResponse(int i) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK callback fires for any response code i. A failed first
                            // bind only closes the dialog and stays on this screen. unbind is
                            // flipped to 1 so that only the first success takes the first-bind
                            // route.
                            if (unbind == 0 && i != 0) {
                                if (mDialogThree != null) {
                                    mDialogThree.dismiss();
                                }
                            } else if (unbind == 0) {
                                unbind = 1;
                                BlueOrderUtil.sendMobile(getSystemModel(), null);
                                if (mDialogThree != null) {
                                    mDialogThree.dismiss();
                                }
                                jumpSign = 1;
                                Intent intent = new Intent(EEListDeviceFourActivity.this, BaseBlueNoticeActivity.class);
                                intent.putExtra("AC_GOTO_WHERE", gowhere);
                                startActivity(intent);
                                finish();
                            } else {
                                if (mDialogThree != null) {
                                    mDialogThree.dismiss();
                                }
                                //连接成功的时候，断开连接计时的handler
                                closeDlgHandler.removeCallbacks(runnable);
                                finish();
                            }
                        }
                    });
                }
            });
            // Whatever the SDK does, the connect dialog is closed after 15 s; the screen stays
            // open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDialogThree != null) {
                            mDialogThree.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 15 * 1000);
        } catch (Exception e) {
            // A split or connect exception, such as a device string without "/", only closes the
            // dialog.
            e.printStackTrace();
            if (mDialogThree != null) {
                mDialogThree.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(BlueFirstEvent event) {
        // Type 0 cancels the pending connect timeout before closing; other types are ignored.
        if (event != null) {
            if (event.getType() == 0) {
                try {
                    closeDlgHandler.removeCallbacks(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(FinishEvent event) {
        finish();
    }


}
