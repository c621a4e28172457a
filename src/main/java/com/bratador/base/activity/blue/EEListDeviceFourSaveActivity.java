/*
 * Scans over Bluetooth LE for watches whose "name/mac" value contains "SHW", lists each one once,
 * and links the chosen one to the user's account before connecting to it. onResume checks that
 * Bluetooth is on and the location permission is granted, then starts a scan; each hit goes
 * through handleDevice into the adapter. The button goes through localBindCheck to one of three
 * paths: connect directly, bind, or unbind the old device and then bind. selectModel, bindVal, the
 * loading dialogs and the closeDlgHandler timeout are shared across these steps. EventBus events
 * from elsewhere close the dialogs and finish the screen.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bratador.base.dialog.PermissionTwoDialog;
import com.bratador.base.dialog.YearReportUpdateDialogView;
import com.bratador.base.event.BlueFirstEvent;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.mod.event.BlueConnectEvent;
import com.bratador.base.mod.event.BlueConnectFailEvent;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.BlueUtil;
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
 * The adapter reports list taps through clickItem, which is the only place a tap changes
 * selectModel.
 */
public class EEListDeviceFourSaveActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {

    private RelativeLayout backView;
    private DeviceListAdapter adapter;
    private TextView titleView;
    private ListView listView;
    /**
     * Holds the MAC addresses already added to the list, so repeated scan reports of one device
     * are dropped; scanSearch clears it before each new scan.
     */
    private List<String> deviceName = new ArrayList<>();
    private TextView bindBtn;
    /**
     * Null until the user taps a row, or until a scanned value equals the stored bound value; the
     * button shows a toast and stops while it is null.
     */
    DeviceModel selectModel;
    private ImageView handleImgView;
    /**
     * scanDialogView covers the scan, mDialog covers the bind request, mDialogTwo is shown after a
     * bind succeeds, and mDialogThree covers a BLE connect; both connect event handlers dismiss
     * mDialogTwo and mDialogThree.
     */
    private Dialog scanDialogView;
    private Dialog mDialog;
    private Dialog mDialogTwo;
    private Dialog mDialogThree;

    /**
     * The stored "devicename" value, read once in initView with "no" as the default when nothing
     * is bound; it is compared against "name/mac" item values.
     */
    private String bindVal;
    /**
     * Set to the upper-cased MAC part of the selected value once a bind succeeds.
     */
    private String netConnectAddress;

    /**
     * Created on the main thread with the activity, so the timeout runnable it posts touches
     * dialogs on that thread.
     */
    private Handler closeDlgHandler = new Handler();
    CommonDialogView commonDialogView;
    /**
     * Location permissions that must be granted on API 23+ before the scan starts.
     */
    private String[] permissionArray = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * checkOnece counts every onResume, and checkTwo counts resumes with Bluetooth on under API
     * 23+. When checkTwo reaches 2 the screen finishes, unless onRequestPermissionsResult reset it
     * to 0 after a full grant.
     */
    private int checkOnece = 0;
    private int checkTwo = 0;

    /**
     * Counts scan hits whose value contains "SHW".
     */
    private int scanDeviceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device_four_save);
        LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "进入手表搜索列表");
        // Registration has to happen before any event can arrive at the @Subscribe methods;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * On API 23+ the scan starts only when PermissionUtils.checkPermissionArray returns true; when
     * it returns false nothing scans here. 3458 is the request code that
     * onRequestPermissionsResult matches. Below API 23 the scan starts at once.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermissionArray(EEListDeviceFourSaveActivity.this, permissionArray, 3458)) {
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
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Results with another request code are ignored, and so is an empty grantResults array,
        // such as a cancelled request.
        if (code == 3458) {
            if (grantResults.length > 0) {
                List<String> rejectList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        rejectList.add(permissions[i]);
                    }
                }

                // This does not scan by itself. It resets checkTwo so that the onResume after the
                // permission dialog counts as the first one again and calls checkPermission, which
                // now passes and scans.
                if (rejectList.isEmpty()) {
                    Log.e("getWeather", "...dialog..show..。。dodo..all.....");
                    checkTwo = 0;
                } else {
                    // If any permission is denied, a tip dialog opens whose confirm button closes
                    // this screen.
                    PermissionTwoDialog dialog = new PermissionTwoDialog();
                    dialog.showTips(this, "搜索蓝牙设备需获取您的位置权限您可以在系统设置中打开松果健康位置权限", new PermissionTwoDialog.OnCloseListener() {
                        @Override
                        public void sureClick() {
                            try {
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }


    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) getView(R.id.header_titletx);
        titleView.setText("安全模式");
        try {
            // If creating the dialog throws, scanDialogView stays null; every later use checks for
            // null, so scanning still works without a dialog.
            scanDialogView = CustomProgressDialog.createLoadingDialog(this, "设备搜索中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleImgView = (ImageView) findViewById(R.id.list_device_handle_img);
        handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.one_circle_select_four));
        adapter = new DeviceListAdapter(this);
        listView = (ListView) findViewById(R.id.dev_list_view);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        bindBtn = (TextView) getView(R.id.dev_list_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        // localBindCheck treats a null value, or any value containing "no", as having no bound
        // device.
        bindVal = (String) UserSPHelper.get(EEListDeviceFourSaveActivity.this, "devicename", "no");
        bindBtn.setText("开始链接");
        bindBtn.setEnabled(true);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("halftest11", ".....zqh...click.....");
                // With nothing selected a toast is shown and nothing is sent.
                if (selectModel == null) {
                    Toast.makeText(EEListDeviceFourSaveActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND, Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                    return;
                }
                // Selected values that contain "Dfu", "dfu" or "DFU" do nothing on click; every
                // other value goes through localBindCheck.
                if (!(selectModel.getDeviceVal().contains("Dfu") || selectModel.getDeviceVal().contains("dfu") || selectModel.getDeviceVal().contains("DFU"))) {
                    localBindCheck();
                }
            }
        });
    }

    /**
     * Example: Bluetooth is off, so the first resume sets checkOnece to 1 and calls openBlue. If
     * the user comes back with Bluetooth still off, checkOnece becomes 2 and the screen finishes.
     * Below API 23 no counter is kept, and each resume calls checkPermission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkOnece++;
        if (!BlueUtil.btIsOpen()) {
            if (checkOnece > 1) {
                finish();
            } else {
                openBlue();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                checkTwo++;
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

    private void scanSearch() {
        // The dedup list and the adapter are both emptied so that a repeated scan starts from an
        // empty list.
        deviceName.clear();
        if (adapter != null) {
            adapter.emptyNotify();
        }
        try {
            if (scanDialogView != null) {
                if (!scanDialogView.isShowing()) {
                    // The dialog is shown only if it is not already showing, so repeated scans do
                    // not stack dialogs.
                    scanDialogView.show();
                    Log.e("getWeather", "...dialog..show....");
                }
            }

            searchDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void searchDevice() {
        // Each non-null bean is passed to handleDevice. A callback with a null bean dismisses the
        // scan dialog. The 15 is passed to the SDK as given.
        YCBTClient.startScanBle(new BleScanResponse() {
            @Override
            public void onScanResponse(int i, ScanDeviceBean scanDeviceBean) {
                if (scanDeviceBean != null) {
                    handleDevice(scanDeviceBean);
                } else {
                    if (scanDialogView != null) {
                        Log.e("getWeather", "...dialog..dis.1....");
                        scanDialogView.dismiss();
                    }

                }
            }
        }, 15);

    }


    private void handleDevice(ScanDeviceBean scanDeviceBean) {
        // Item value is "name/mac"; the mac part is used to connect later
        final String itemVal = scanDeviceBean.getDeviceName() + "/" + scanDeviceBean.getDeviceMac();
        // Only values containing "SHW" are listed; every other device reported by the scan is
        // ignored.
        if (itemVal.contains("SHW")) {
            LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "搜索到手表");
            // The counter is raised before the check, so the first matching device already
            // dismisses the scan dialog and shows the list.
            scanDeviceCount++;
            if (scanDeviceCount > 0) {


                try {
                    if (scanDialogView != null) {
                        if (scanDialogView.isShowing()) {
                            Log.e("getWeather", "...dialog..dis.3....");
                            scanDialogView.dismiss();
                        }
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
                // Devices are deduplicated by MAC. A device that reports again adds no row, even
                // if its name changed.
                if (!deviceName.contains(scanDeviceBean.getDeviceMac())) {
                    deviceName.add(scanDeviceBean.getDeviceMac());
                    DeviceModel model = new DeviceModel();
                    model.setName("松果健康手表");
                    model.setDeviceVal(itemVal);
                    model.setMacName(scanDeviceBean.getDeviceName());
                    if (bindVal != null) {
                        // The comparison ignores case. For example, stored "SHW-1/AA:BB" matches
                        // scanned "shw-1/aa:bb"; that row is marked bound and becomes selectModel
                        // without a tap.
                        if (bindVal.equalsIgnoreCase(itemVal)) {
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
                    // A failure here, such as an adapter error, is printed and the device is left
                    // out.
                    adapter.addItemVal(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, including for the system permission dialog, stops the scan; the next
        // onResume starts a new one through checkPermission.
        YCBTClient.stopScanBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectFail(BlueConnectFailEvent mBleConnectFailEvent) {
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
    public void backFinish(FinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleConnectStateChange(BlueConnectEvent mBleConnectBackEvent) {
        Log.e("TimeSetActivity2222", "....连接成功。。onBleConnectStateChange。。。");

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

        EventBus.getDefault().postSticky(new MessageEvent(4000001));

        finish();

    }


    @Override
    public void onBackPressed() {
        // The adapter reference is dropped only after the default back handling has run.
        super.onBackPressed();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickItem(DeviceModel deviceModel) {
        selectModel = deviceModel;
    }

    /**
     * Example: bindVal "no" leads to bindDevice. A bindVal equal to the selected value, ignoring
     * case, leads to a direct local connect with no network call. Any other value asks for
     * confirmation, and confirm runs cancelDevice then bindDevice, while cancel does nothing. If
     * the dialog throws, the unbind runs without asking.
     */
    private void localBindCheck() {
        if (bindVal == null || bindVal.contains("no")) {
            bindDevice();
        } else {
            if (bindVal.equalsIgnoreCase(selectModel.getDeviceVal())) {

                localConnectHandle();
            } else {
                try {
                    LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "换绑手表操作" + selectModel.getMacName());
                    YearReportUpdateDialogView dialog = new YearReportUpdateDialogView();
                    dialog.showTips(EEListDeviceFourSaveActivity.this, "您已有绑定设备，是否换绑为" + selectModel.getMacName(), "取消", "确认", new YearReportUpdateDialogView.OnCloseListener() {
                        @Override
                        public void sureClick() {
                            cancelDevice(bindVal);
                        }

                        @Override
                        public void closeClick() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelDevice(bindVal);
                }
            }
        }
    }

    /**
     * Sends a multipart POST that unbinds deviceVal, with the token both as a parameter and as the
     * Authorization header. Status 0 stores "no" as devicename and then binds the selected device.
     * A message containing "token" opens the login route. Other answers and parse errors have no
     * visible effect.
     */
    public void cancelDevice(final String deviceVal) {
        // When nothing is stored, userId falls back to 0 and the token falls back to "no".
        final int userId = (int) UserSPHelper.get(EEListDeviceFourSaveActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(EEListDeviceFourSaveActivity.this, "token", "no");
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        httpParams.put("deviceName", deviceVal);
        httpParams.put("token", token);
        PostRequest postRequest = OkGo.post(Urls.BASE_URL_NEW + Urls.PATH_DEVICE_CANCEL_URL).headers("Authorization", token).tag(this);
        ((PostRequest) postRequest.params(httpParams)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response != null) {
                    String result = response.body();
                    if (result != null) {
                        Gson gson = new Gson();
                        try {
                            CommonResponse commonObject = gson.fromJson(result, CommonResponse.class);
                            if (commonObject != null) {
                                if (commonObject.getStatus() == 0) {
                                    UserSPHelper.setParam(EEListDeviceFourSaveActivity.this, "devicename", "no");
                                    bindDevice();
                                } else {
                                    if (commonObject.getMessage().contains("token")) {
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

    /**
     * If the first attempt throws, it is called once more; an exception from the second attempt is
     * not caught here.
     */
    private void localConnectHandle() {
        try {
            localConnectHandler();
        } catch (Exception e) {
            e.printStackTrace();
            localConnectHandler();
        }

    }

    private void localConnectHandler() {
        // Only values containing "SHW" connect. The MAC is the text after "/", so "SHW-1/AA:BB"
        // connects to "AA:BB", and a value with no "/" throws when it is split.
        if (selectModel.getDeviceVal().contains("SHW")) {
            try {
                LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "本地手表直接连接：" + selectModel.getDeviceVal());
                mDialogThree = CustomProgressDialog.createLoadingDialog(EEListDeviceFourSaveActivity.this, "蓝牙连接中...");
                mDialogThree.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            YCBTClient.connectBle(selectModel.getDeviceVal().split("/")[1], new BleConnectResponse() {
                @Override
                public void onConnectResponse(int resultCode) {
                    if (mDialogThree != null) {
                        mDialogThree.dismiss();
                    }
                    // Any response, whatever the result code, dismisses the dialog and cancels the
                    // pending timeout.
                    closeDlgHandler.removeCallbacks(runnable);
                }
            });

            // The timeout is posted after connectBle returns. If no response arrives within 15000
            // ms, runnable dismisses the dialog and posts MessageEvent 82000800.
            closeDlgHandler.postDelayed(runnable, 15000);
        }
    }


    private void bindDevice() {

        // With no selection, no request is sent and no dialog is shown.
        if (selectModel == null) {
            return;
        }
        final int userId = (int) UserSPHelper.get(EEListDeviceFourSaveActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(EEListDeviceFourSaveActivity.this, "token", "no");
        XLog.e("TimeSetActivity2", "deviceval=" + selectModel.getDeviceVal());
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        httpParams.put("token", token);
        httpParams.put("deviceName", selectModel.getDeviceVal());
        try {

            LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "绑定选择的设备：" + selectModel.getDeviceVal());
            mDialog = com.bratador.base.dialog.CustomProgressDialog.createLoadingDialog(EEListDeviceFourSaveActivity.this, "蓝牙连接中...");
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built like the unbind request: multipart POST, token in both the parameters and the
        // Authorization header, with the full "name/mac" value as deviceName.
        PostRequest postRequest = OkGo.post(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL).headers("Authorization", token).tag(this);
        ((PostRequest) postRequest.params(httpParams)).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                if (response != null) {
                    String result = response.body();
                    if (result != null) {
                        Gson gson = new Gson();
                        BindDeviceResponse bindObject = gson.fromJson(result, BindDeviceResponse.class);
                        if (bindObject != null) {
                            // Success is the string code "200". It sets the SDK version on
                            // BangleUtil to 3, stores the bound value, and stores sdktype 3 for
                            // "SHW" values or 0 for any other.
                            if (bindObject.getCode().equals("200")) {
                                LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "绑定设备成功");
                                BangleUtil.getInstance().SDK_VERSIONS = 3;
                                UserSPHelper.setParam(EEListDeviceFourSaveActivity.this, "devicename", selectModel.getDeviceVal());
                                if (selectModel.getDeviceVal().contains("SHW")) {
                                    UserSPHelper.setParam(EEListDeviceFourSaveActivity.this, "sdktype", 3);
                                } else {
                                    UserSPHelper.setParam(EEListDeviceFourSaveActivity.this, "sdktype", 0);
                                }
                                // The scan is stopped before connecting. If reading the address
                                // throws, for example because the value has no "/", the connect is
                                // still attempted once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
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
                                try {
                                    // This dialog is dismissed in onFinish and by the connect
                                    // event handlers.
                                    mDialogTwo = CustomProgressDialog.createLoadingDialog(EEListDeviceFourSaveActivity.this, "蓝牙连接中...");
                                    mDialogTwo.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A message containing "token" opens the login route; any other
                                // failure shows the server's message in a toast.
                                if (bindObject.getMessage().contains("token")) {
                                    LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "绑定过程，token异常");
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                } else {
                                    LogPackage.saveLog(EEListDeviceFourSaveActivity.this, "绑定过程，其他异常");
                                    Toast.makeText(EEListDeviceFourSaveActivity.this, bindObject.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or HTTP failures only show a toast; onFinish still runs afterwards.
                Toast.makeText(EEListDeviceFourSaveActivity.this, "请求网络数据出错", Toast.LENGTH_SHORT).show();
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
     * Returns Build.MODEL, or the default string if reading it throws.
     */
    private String getSystemModel() {
        String deviceModel = "手机";
        try {
            deviceModel = android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    /**
     * Timeout for localConnectHandler. Connect responses remove it, and so does a BlueFirstEvent
     * of type 0, so it fires only when neither came within 15000 ms.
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
     * Shows the connect dialog and connects to the MAC part of the selected value. Any response,
     * whatever the result code, closes the dialog, cancels runnable and finishes the screen on the
     * UI thread. A separate 15000 ms delay only closes the dialog; it posts no event and nothing
     * removes it.
     */
    private void newsdkConnect() {
        try {
            mDialogThree = CustomProgressDialog.createLoadingDialog(EEListDeviceFourSaveActivity.this, "蓝牙连接中...");
            mDialogThree.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            YCBTClient.connectBle(selectModel.getDeviceVal().split("/")[1], new BleConnectResponse() {
                @Override
                public void onConnectResponse(int resultCode) {
                    EEListDeviceFourSaveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogThree != null) {
                                mDialogThree.dismiss();
                            }
                            closeDlgHandler.removeCallbacks(runnable);
                            finish();
                        }
                    });
                }
            });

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
            }, 15000);
        } catch (Exception e) {
            // A throw, such as a value with no "/", closes the connect dialog so it does not stay
            // on screen.
            e.printStackTrace();

            if (mDialogThree != null) {
                mDialogThree.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResult(BlueFirstEvent firstEvent) {
        if (firstEvent != null) {
            if (firstEvent.getType() == 0) {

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
    public void receiveResult(FinishEvent firstEvent) {
        finish();
    }
}
