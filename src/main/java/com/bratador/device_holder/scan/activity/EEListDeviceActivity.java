/*
 * Scans for third-generation wristbands, lists what it finds, and binds the device the user picks.
 * onCreate checks the Bluetooth and location switches, then the location permission, and starts a
 * scan only when both pass. Each scan result becomes a DeviceModel in the adapter. A result whose
 * name/MAC value matches the saved device is preselected. The connect button stops the scan and
 * checks signal strength. It then asks the device service whether the device is already bound, and
 * only if it is not does it call bindDevice and navigate on. selectModel is shared state: the scan
 * callback and item taps both set it. The refresh icon, the not-found help dialog and the
 * weak-signal dialog all start a new scan through reScanSearch.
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
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleService;
import com.bratador.bluetooth.model.DeviceScanInfo;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;
import com.bratador.base.comm.mod.DeviceModel;
import com.bratador.base.adapter.DeviceListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class EEListDeviceActivity extends MyBaseActivity implements DeviceListAdapter.ItemClickListener {
    private RelativeLayout backView;
    private TextView titleView;
    private ListView listView;
    private TextView bindBtn;
    private ImageView handleImgView;
    /**
     * Built during field initialization with this activity as its context, before onCreate runs;
     * onDestroy sets it to null.
     */
    private DeviceListAdapter adapter = new DeviceListAdapter(this);
    /**
     * headerOneImg acts as the refresh icon and headerTwoImg as the animated searching image;
     * stopScan, reScanSearch and searchDevice each show one and hide the other.
     */
    private ImageView headerOneImg, headerTwoImg;
    private TextView notFoundBtn;//未找到设备
    private HealthHousekeeperUtil healthHousekeeperUtil;
    private int gowhere;
    private Dialog mLoadingDialog;
    /**
     * Both service instances are looked up once, when the activity object is constructed.
     */
    private IBleService bleService = IBleService.getImpl();
    private IDeviceService deviceService = IDeviceService.getImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_device);
        LogPackage.saveLog(this, "进入手环搜索列表");
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        //初始化
        initView();
        healthHousekeeperUtil = new HealthHousekeeperUtil(this, EEListDeviceActivity.this.getApplicationContext());

        // 检查蓝牙和定位开关
        deviceService.checkBleAndLocationSwitchWithRequest(this, ok -> {
            if (!ok) {
                finish();
                return null; // 检查蓝牙和定位开关不通过，退出当前界面
            }
            // 检查蓝牙和定位权限
            PermissionManager.checkAndRequestLocation(EEListDeviceActivity.this, new PermissionManager.IPermissionAuthCallback() {
                @Override
                public void onAuthCallback(boolean result, String[] permissions) {
                    if (!result) {
                        // A denied permission leaves the screen open with an empty list and no
                        // scan running.
                        return; // 权限未授权，不扫描
                    }
                    // 蓝牙和定位权限检查通过，开始扫描设备
                    searchDevice();
                }
            });
            return null;
        });
    }

    private void initView() {
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleView = (TextView) getView(R.id.header_titletx);
        titleView.setText("搜索附近设备");
        headerOneImg = (ImageView) findViewById(R.id.header_right_one_img);
        headerTwoImg = (ImageView) findViewById(R.id.header_right_two_img);
        notFoundBtn = (TextView) findViewById(R.id.tv_not_found);
        //添加搜索图片
        Glide.with(this.getApplicationContext()).load(R.mipmap.blue_img_dong_gif).into(headerTwoImg);

        handleImgView = (ImageView) findViewById(R.id.list_device_handle_img);
        handleImgView.setImageDrawable(ContextCompat.getDrawable(EEListDeviceActivity.this, R.mipmap.icon_machinemain_img01));
        listView = (ListView) findViewById(R.id.dev_list_view);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        bindBtn = (TextView) getView(R.id.dev_list_btn);
        // Created once and reused for every bind attempt made from this screen.
        mLoadingDialog = CustomProgressDialog.createLoadingDialog(this, "蓝牙连接中...", false);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bindBtn.setText("开始连接");
        bindBtn.setEnabled(true);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once to block repeat taps; each branch below that does not finish
                // the activity enables it again.
                bindBtn.setEnabled(false);
                stopScan();
                //是否选择设备
                if (selectModel == null) {
                    Toast.makeText(EEListDeviceActivity.this, ToastNoticeContent.DEVICE_SELECTED_BIND, Toast.LENGTH_SHORT).show();
                    bindBtn.setEnabled(true);
                } else {
                    //停止扫描
                    stopScan();
                    //绑定时 如果信号弱 不能连接  需要提示
                    if (!checkRssi(selectModel.getDeviceRssi())) {
                        bindBtn.setEnabled(true);
                        return;
                    }
                    if (!mLoadingDialog.isShowing()) {
                        mLoadingDialog.show();
                        // This 10000 ms timer closes the dialog even if the bind callbacks never
                        // arrive; the isDestroyed check keeps it from touching a dialog after the
                        // activity is gone.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (!isDestroyed()) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                        }, 10000);
                    }
                    // Checking the bind state first means a device already bound to another
                    // account is rejected before bindDevice is ever called.
                    deviceService.checkDeviceIsBind(selectModel.getDeviceVal(), isBind -> {
                        if (isBind) {
                            if (!isDestroyed()) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                            ToastUtil.showText("设备已被其他用户绑定");
                            bindBtn.setEnabled(true);
                            return null;
                        }
                        deviceService.bindDevice(EEListDeviceActivity.this, DeviceType.ThirdWristband.INSTANCE, selectModel.getDeviceVal(), ok -> {
                            if (!isDestroyed()) {
                                if (mLoadingDialog.isShowing()) {
                                    mLoadingDialog.dismiss();
                                }
                            }
                            if (ok) {
                                // Stores 2 under "sdktype" in user preferences after a successful
                                // bind.
                                UserSPHelper.setParam(EEListDeviceActivity.this, "sdktype", 2);
                                ToastUtil.showText("连接成功");
                                // An AC_GOTO_WHERE of 4000001 opens the measure-prepare route; any
                                // other value, including the default 0, opens the device main
                                // route.
                                if (gowhere == 4000001) {
                                    StartActivityUtil.startActivity("/bundlehealthy/MeasurePrepareActivity");
                                } else {
                                    StartActivityUtil.startActivity("/device/deviceMainActivity");
                                }
                                finish();
                            }
                            // Also reached when ok is false, so the user can retry after a failed
                            // bind.
                            bindBtn.setEnabled(true);
                            return null;
                        });
                        return null;
                    });
                }
            }
        });
        //右侧刷新
        headerOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reScanSearch();
            }
        });
        //未搜索到
        notFoundBtn.setOnClickListener(view -> {
            // Scanning stops before the help request so the list does not change behind the
            // dialog.
            stopScan();
            UmengUtils.commonEvent(this, "Nearby_Help_Click", "附近设备_帮助_点击");
            requestDialogContentAndShow();
        });
    }

    private void stopScan() {
        bleService.stopScan();
        // Besides a finished scan callback, this is the only place that brings back the refresh
        // icon.
        headerOneImg.setVisibility(View.VISIBLE);
        headerTwoImg.setVisibility(View.GONE);
    }

    private void reScanSearch() {
        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);
        //重新搜索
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
        // The token comes from user preferences, with "no" as the default; it is sent unchanged as
        // the Authorization header.
        String token = (String) UserSPHelper.get(EEListDeviceActivity.this, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/content/help/getDeviceReason")
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response or body is sent to onError so the user still gets the
                        // failure toast.
                        if (response == null || response.body() == null) {
                            onError(response);
                            return;
                        }
                        Gson gson = new Gson();
                        DeviceNotFoundHelpResp deviceNotFoundHelpResp = gson.fromJson(response.body(), DeviceNotFoundHelpResp.class);
                        // Only a code equal to the string "200" with non-null data counts as
                        // success; anything else, including a parse that yields null, shows the
                        // failure toast.
                        if (deviceNotFoundHelpResp == null || !"200".equals(deviceNotFoundHelpResp.getCode()) || deviceNotFoundHelpResp.getData() == null) {
                            onError(response);
                            return;
                        }
                        DeviceNotFoundHelpResp.DeviceNotFoundHelp content = deviceNotFoundHelpResp.getData();
                        // The help text is HTML rendered by Html.fromHtml. The left button logs an
                        // event and rescans; the right one logs an event and opens the chat page.
                        DialogUtilKt.showSampleDialog(EEListDeviceActivity.this, Html.fromHtml(content.getContent()), content.getTitle(), "再次尝试", "联系松小果",
                                () -> {
                                    UmengUtils.commonEvent(EEListDeviceActivity.this, "Nearby_Help_Again", "附近设备_帮助_再次尝试");//友盟埋点
                                    reScanSearch();
                                    return null;
                                },
                                () -> {
                                    UmengUtils.commonEvent(EEListDeviceActivity.this, "Nearby_Help_Service", "附近设备_帮助_联系松小果");//友盟埋点
                                    healthHousekeeperUtil.jump2ChatPage();
                                    return null;
                                }, false, Gravity.START);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showText("操作失败，请重试");
                    }
                });
    }

    private void searchDevice() {
        headerOneImg.setVisibility(View.GONE);
        headerTwoImg.setVisibility(View.VISIBLE);
        // A scanRes of true carries no device and only switches the icons back to refresh. A
        // scanRes of false carries one found device in scanInfo.
        deviceService.startScan(DeviceType.ThirdWristband.INSTANCE, 15, new Function2<Boolean, DeviceScanInfo, Unit>() {
            @Override
            public Unit invoke(Boolean scanRes, DeviceScanInfo scanInfo) {
                if (scanRes) {
                    headerOneImg.setVisibility(View.VISIBLE);
                    headerTwoImg.setVisibility(View.GONE);
                    return null;
                }
                // Builds the device key as name/MAC; a device named B3 at AA:BB:CC:DD:EE:FF gives
                // "B3/AA:BB:CC:DD:EE:FF". That key is passed to checkDeviceIsBind and bindDevice
                // and is compared with the saved name below.
                String deviceVal = scanInfo.getDeviceName() + "/" + scanInfo.getDeviceMac();
                DeviceModel devModel = new DeviceModel();
                devModel.setName("松果健康圈");
                devModel.setDeviceVal(deviceVal);
                devModel.setDeviceRssi(scanInfo.getDeviceRssi());
                devModel.setMacName(scanInfo.getDeviceName());
                String saveDevName = SaveKV.getInstance("saveKv_device").get("deviceName", "");
                // The case-insensitive match marks the entry as bound and preselects it, so
                // connect works without a tap. The empty default never matches, because deviceVal
                // always contains "/".
                if (saveDevName != null && saveDevName.equalsIgnoreCase(deviceVal)) {
                    devModel.setSign(1);
                    devModel.setIsBind(1);
                    selectModel = devModel;
                } else {
                    devModel.setSign(0);
                    devModel.setIsBind(0);
                }
                // Each callback adds a model, whether or not it was preselected.
                adapter.addItemVal(devModel);
                return null;
            }
        });
    }

    @Override
    protected void onPause() {
        // Scanning stops whenever the screen leaves the foreground; the icons switch back to
        // refresh at the same time.
        super.onPause();
        //页面暂停扫描
        stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        // The adapter is cleared after stopScan, so later code in this class would find it null;
        // reScanSearch checks for that.
        if (adapter != null) {
            adapter = null;
        }
        //页面关闭
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The device the connect button will bind. It stays null until a list item is tapped or a scan
     * result matches the saved device, and a later match or tap replaces it.
     */
    DeviceModel selectModel;

    @Override
    public void clickItem(DeviceModel device) {
        //接口回调 选择指定设备
        //停止扫描
        stopScan();
        // A tap stops the scan and makes this device the bind target; nothing is bound until the
        // connect button is pressed.
        selectModel = device;
    }

    /**
     * true 表示信号正常
     */
    private boolean checkRssi(int nowRssi) {
        // The absolute value is compared with 80. An RSSI of -65 gives 65 and passes. An RSSI of
        // -85 gives 85, which fails and shows the dialog below.
        if (Math.abs(nowRssi) < 80) {
            return true;
        }

        // 用于显示蓝牙信号弱时操作引导
        DialogUtilKt.showSampleDialog(EEListDeviceActivity.this,
                Html.fromHtml("<font color=#58B5BF>可能导致的原因:</font><br/>" +
                        "       <font color=#58B5BF>1.</font> 手机与设备距离过远 <br/>" +
                        "       <font color=#58B5BF>2.</font> 手机蓝牙搜索功率受限 <br/>" +
                        "       <font color=#58B5BF>3.</font> 设备硬件受损"),
                "蓝牙信号弱，无法连接该设备", "重新搜索", "联系松小果",
                () -> {
                    reScanSearch();
                    return null;
                },
                () -> {
                    healthHousekeeperUtil.jump2ChatPage();
                    return null;
                },
                false, Gravity.START, true, true);
        // False makes the connect handler re-enable its button and stop before any bind lookup.
        return false;
    }
}
