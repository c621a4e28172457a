/*
 * Scans for nearby watches of one device type, lists them, and binds the one the user picks.
 * onCreate checks the Bluetooth and location switches, then the location permission, and only then
 * starts the scan. Each scan result becomes a DeviceModel row in the adapter; a row matching the
 * saved device name is preselected. The connect button stops the scan, checks the selection and
 * signal strength, asks whether the device is already bound, then binds it and opens the next
 * page. The help button fetches help text over HTTP and shows it in a dialog that can rescan or
 * open a chat page.
 */
package com.bratador.device_holder.scan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.bean.DeviceNotFoundHelpResp;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CustomProgressDialog;
import com.bratador.base.dialog.DialogUtilKt;
import com.bratador.base.permission.PermissionManager;
import com.bratador.base.util.HealthHousekeeperUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.bluetooth.Device2AppMsgListener;
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.adapter.DeviceListAdapter;

public class EEListDeviceFourActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {

    /**
     * Read from the "AC_GOTO_WHERE" extra, default 0; after a successful bind, 4000001 opens the
     * measure-prepare page and any other value opens the device main page.
     */
    private int gowhere;
    private RelativeLayout backView;
    private TextView titleView;
    private ListView listView;
    private TextView bindBtn, notFoundBtn;
    private ImageView headerOneImg, headerTwoImg, handleImgView;
    private DeviceListAdapter adapter = new DeviceListAdapter(this);

    private Dialog mLoadingDialog;

    private IBleService bleService = IBleService.getImpl();
    private IDeviceService deviceService = IDeviceService.getImpl();
    /**
     * The row the connect button will bind; set by a tap in clickItem or by the scan when a result
     * matches the saved name, and null until one of those happens.
     */
    DeviceModel selectModel;

    /**
     * Closes the page when the message carries dataType 1031 with data 0; the null checks run
     * first so that unboxing a missing key cannot throw.
     */
    private Device2AppMsgListener device2AppMsgListener = messageData -> {

        Integer dataType = messageData.get("dataType");
        Integer data = messageData.get("data");
        if (dataType != null && data != null
                && dataType == 1031 && data == 0) {
            finish();
        }
    };


    private HealthHousekeeperUtil healthHousekeeperUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device_four);


        LogPackage.saveLog(this, "进入手表搜索列表");

        // Paired with the unregister call in onDestroy.
        bleService.registerDeviceMsgListener(device2AppMsgListener);

        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        initView();

        healthHousekeeperUtil = new HealthHousekeeperUtil(this, getApplicationContext());


        // If the switch check fails the page closes; if the permission is denied the page stays
        // open with an empty list and no scan. The null returns satisfy callbacks that expect a
        // value.
        deviceService.checkBleAndLocationSwitchWithRequest(this, isSuccess -> {
            if (!isSuccess) {
                finish();
                return null;
            }
            PermissionManager.checkAndRequestLocation(this, new PermissionManager.IPermissionAuthCallback() {
                @Override
                public void onAuthCallback(boolean granted, String[] permissions) {
                    if (!granted) {
                        return;
                    }
                    searchDevice();
                }
            });
            return null;
        });
    }


    /**
     * 界面初始化
     */
    private void initView() {

        backView = findViewById(R.id.title_back);
        titleView = getView(R.id.header_titletx);
        titleView.setText("搜索附近设备");
        headerOneImg = findViewById(R.id.header_right_one_img);
        notFoundBtn = findViewById(R.id.tv_not_found);
        headerTwoImg = findViewById(R.id.header_right_two_img);
        Glide.with(getApplicationContext()).load(R.mipmap.blue_img_dong_gif).into(headerTwoImg);
        handleImgView = findViewById(R.id.list_device_handle_img);
        handleImgView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.one_circle_select_four));
        mLoadingDialog = CustomProgressDialog.createLoadingDialog(this, "蓝牙连接中...", false);
        listView = findViewById(R.id.dev_list_view);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        bindBtn = getView(R.id.dev_list_btn);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindBtn.setText("开始连接");
        bindBtn.setEnabled(true);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start two binds; every path below,
                // early return or callback, turns it back on.
                bindBtn.setEnabled(false);

                // Stopping the scan first keeps the list from changing while a row is being bound.
                stopScan();
                if (selectModel == null) {
                    Toast.makeText(EEListDeviceFourActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND, Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                    return;
                }

                // Weak signal shows its own dialog inside checkRssi, so this branch only restores
                // the button.
                if (!checkRssi(selectModel.getDeviceRssi())) {
                    bindBtn.setEnabled(true);
                    return;

                }

                // The loading dialog is shown once, and a main-thread timer dismisses it after
                // 10000 ms in case no callback arrives; the isDestroyed check avoids touching a
                // dialog of a closed page.
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        if (!isDestroyed()) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    }, 10000);
                }

                // getDeviceVal holds the "name/mac" string built in searchDevice, so the bind
                // check and the bind both use name and MAC together.
                deviceService.checkDeviceIsBind(selectModel.getDeviceVal(), isBind -> {
                    if (isBind) {
                        if (!isDestroyed()) {
                            if (mLoadingDialog.isShowing()) {
                                mLoadingDialog.dismiss();
                            }
                        }
                        // Already bound to another account: the dialog is closed and the button
                        // restored, and no bind is attempted.
                        ToastUtil.showText("设备已被其他用户绑定");
                        bindBtn.setEnabled(true);
                    } else {
                        deviceService.bindDevice(EEListDeviceFourActivity.this, DeviceType.FourthWatch.INSTANCE, selectModel.getDeviceVal(), b -> {
                            if (!isDestroyed()) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                            if (b) {
                                // Stores sdktype 3 in the user preferences only after a successful
                                // bind.
                                UserSPHelper.setParam(EEListDeviceFourActivity.this, "sdktype", 3);
                                ToastUtil.showText("连接成功");

                                if (gowhere == 4000001) {
                                    StartActivityUtil.startActivity("/bundlehealthy/MeasurePrepareActivity");
                                } else {
                                    StartActivityUtil.startActivity("/device/deviceMainTwoActivity");
                                }

                                finish();
                            }
                            // Runs on success and on failure; a failed bind shows no toast here.
                            bindBtn.setEnabled(true);
                            return null;
                        });
                    }
                    return null;
                });

            }
        });

        headerOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reScanSearch();
            }
        });

        notFoundBtn.setOnClickListener(v -> {
            stopScan();
            // Logs the help-tap analytics event before fetching the help text.
            UmengUtils.commonEvent(this, "Nearby_Help_Click", "附近设备_帮助_点击");
            requestDialogContentAndShow();
        });
    }

    /**
     * Puts the header back into the scanning state, empties the list, and scans again; any
     * exception is printed and not rethrown.
     */
    private void reScanSearch() {
        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);

        try {
            if (adapter != null) {
                adapter.emptyNotify();
            }
            searchDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestDialogContentAndShow() {
        // The stored token, or "no" if none is saved, is sent as the Authorization header.
        String token = (String) UserSPHelper.get(this, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/content/help/getDeviceReason")
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A missing response or body goes to onError, which shows the generic
                        // failure toast.
                        if (response == null || response.body() == null) {
                            onError(response);
                            return;
                        }
                        DeviceNotFoundHelpResp result = new Gson().fromJson(response.body(), DeviceNotFoundHelpResp.class);
                        // Only a code equal to the string "200" with non-null data counts as
                        // success; anything else falls to the same error path.
                        if (result == null || !"200".equals(result.getCode()) || result.getData() == null) {
                            onError(response);
                            return;
                        }

                        DeviceNotFoundHelpResp.DeviceNotFoundHelp data = result.getData();


                        // The content is rendered as HTML; the first button logs an event and
                        // rescans, the second logs an event and opens the chat page.
                        DialogUtilKt.showSampleDialog(EEListDeviceFourActivity.this, Html.fromHtml(data.getContent()), data.getTitle(), "再次尝试", "联系松小果",
                                () -> {
                                    UmengUtils.commonEvent(EEListDeviceFourActivity.this, "Nearby_Help_Again", "附近设备_帮助_再次尝试");
                                    reScanSearch();
                                    return null;
                                }, () -> {
                                    UmengUtils.commonEvent(EEListDeviceFourActivity.this, "Nearby_Help_Service", "附近设备_帮助_联系松小果");
                                    healthHousekeeperUtil.jump2ChatPage();
                                    return null;
                                }, false, Gravity.START, true);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showText("操作失败，请重试");
                    }
                });
    }


    /**
     * 搜索设备
     */
    private void searchDevice() {

        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);

        // The callback is called once per found device, and once with isStop true when the scan
        // ends, which switches the header icons back to idle.
        deviceService.startScan(DeviceType.FourthWatch.INSTANCE, 15, (isStop, deviceInstance) -> {
            if (isStop) {
                headerOneImg.setVisibility(View.VISIBLE);
                headerTwoImg.setVisibility(View.GONE);
                return null;
            }

            // deviceVal joins name and MAC with a slash, for example name "W1" and MAC "11:22"
            // give "W1/11:22"; this is the string compared below and sent when binding.
            String name = deviceInstance.getDeviceName() + "/" + deviceInstance.getDeviceMac();
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setName("松果健康手表");
            deviceModel.setDeviceVal(name);
            deviceModel.setDeviceRssi(deviceInstance.getDeviceRssi());
            deviceModel.setMacName(deviceInstance.getDeviceName());
            // The saved name is matched ignoring case; a match marks the row as bound and selected
            // and preselects it, so the connect button can be used without tapping a row.
            String bindDeviceName = SaveKV.getInstance("saveKv_device").get("deviceName", "");
            if (bindDeviceName != null && bindDeviceName.equalsIgnoreCase(name)) {
                deviceModel.setSign(1);
                deviceModel.setIsBind(1);
                // With several matching results the last one found becomes the selection.
                selectModel = deviceModel;
            } else {
                deviceModel.setSign(0);
                deviceModel.setIsBind(0);
            }

            adapter.addItemVal(deviceModel);

            return null;
        });

    }


    /**
     * Stops the scan through the BLE service and shows the refresh icon in place of the scanning
     * animation.
     */
    private void stopScan() {
        bleService.stopScan();

        headerOneImg.setVisibility(View.VISIBLE);
        headerTwoImg.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The scan is not restarted on resume; the user taps the refresh icon to scan again.
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any scan still running, drops the adapter reference, closes the loading dialog and
        // removes the message listener registered in onCreate.
        stopScan();
        if (adapter != null) {
            adapter = null;
        }
        if (!isDestroyed()) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        bleService.unRegisterDeviceMsgListener(device2AppMsgListener);

    }


    @Override
    public void clickItem(DeviceModel item) {
        // Tapping a row freezes the list by stopping the scan and records that row for the connect
        // button.
        stopScan();
        selectModel = item;
    }


    /**
     * Accepts a signal when its absolute value is below 80: -65 gives 65 and passes, while -85
     * gives 85, shows the weak-signal dialog and returns false.
     */
    private boolean checkRssi(int rssi) {
        if (Math.abs(rssi) < 80) {
            return true;
        }

        // 信号弱时弹窗提示，可重新搜索或联系客服
        DialogUtilKt.showSampleDialog(this, Html.fromHtml("<font color=#58B5BF>可能导致的原因:</font><br/>" +
                "       <font color=#58B5BF>1.</font> 手机与设备距离过远<br/>       " +
                "<font color=#58B5BF>2.</font> 手机蓝牙搜索功率受限<br/> " +
                "      <font color=#58B5BF>3.</font> 设备硬件受损"), "蓝牙信号弱，无法连接该设备", "重新搜索", "联系松小果", () -> {
            // The weak-signal dialog offers the same two actions as the help dialog: scan again,
            // or open the chat page.
            reScanSearch();
            return null;
        }, () -> {
            healthHousekeeperUtil.jump2ChatPage();
            return null;
        }, false, Gravity.START, true, true);

        // The caller reads false as "do not bind" and re-enables its button.
        return false;
    }
}
