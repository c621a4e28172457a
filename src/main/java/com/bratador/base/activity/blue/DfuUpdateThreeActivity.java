/*
 * Checks with the server whether the watch needs new firmware, downloads the image and flashes it
 * to the watch over Bluetooth through the realsil GattDfuAdapter. onCreate reads the battery level
 * and version from ACache and calls checkUpdate, which fills hardWareUrl and sets up the update
 * button. A tap passes the 50% battery gate and goes through startUpdate and downHaredWareFile to
 * dfuInit, which configures the adapter. From then on mDfuHelperCallback drives the flow: it
 * connects, starts the OTA procedure, updates the progress UI and finishes the activity. The state
 * these steps share is the button's enabled flag, the three progress dialogs, updateIng and
 * fromType, which changes how back and low battery are handled.
 */
package com.bratador.base.activity.blue;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;
import com.realsil.sdk.dfu.utils.BaseDfuAdapter;
import com.realsil.sdk.dfu.utils.ConnectParams;
import com.realsil.sdk.dfu.utils.GattDfuAdapter;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HardWareRequestBean;
import com.bratador.base.bean.HardWareResponse;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UpdateApkResponse;
import com.bratador.base.dialog.CommonDialogView;
import com.bratador.base.dialog.WareUpdateDialogView;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base.widget.CircleLoadingView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class DfuUpdateThreeActivity extends MyBaseActivity {
    private String hardWareUrl;
    private String firmwareRevision;
    private String modelNumber;
    CommonDialogView commonDialogView;
    private int mNeedUpdate = -1;
    private ImageView defaultImg;
    private TextView updateBtn;
    private CircleLoadingView loadingView;
    private TextView batteryView;
    private TextView deviceView;
    private RelativeLayout backView;
    private TextView titleContent;
    private TextView rightView;
    private TextView warnContentView;
    private TextView oneNoticeView;
    private TextView twoNoticeView;
    private BaseProgressDialog progressDialog;
    private BaseProgressDialog twoDialog;
    private BaseProgressDialog threeDialog;
    /**
     * Cache shared with the rest of the app; this class reads the AC_BLUE_ELECTRIC battery
     * percentage and the AC_BLUE_VERSION firmware version string from it.
     */
    private ACache ac  = ACache.get(MyApplication.getContext());
    private String deviceNameVal = "";
    /**
     * Taken from the "ftype" intent extra when present. "1" makes back presses show the exit
     * dialog and set forceUpdateBack, and makes a low-battery tap disconnect the watch and close;
     * any other value just finishes on back.
     */
    String fromType = "0";
    /**
     * Set to 1 by onProgressChanged once the transfer reports progress; showUpdateDialog reads it
     * to pick which exit warning to show.
     */
    int updateIng = 0;//0=没有升级，1=升级中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three dialogs below are all non-cancellable, so the user cannot dismiss them by
        // tapping. progressDialog covers checkUpdateApk, twoDialog the download and threeDialog
        // the DFU preparation up to the first progress report.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        String ftype = getIntent().getStringExtra("ftype");
        if (ftype != null) {
            fromType = ftype;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        twoDialog = new ProgressDialog(this);
        twoDialog.setCancelable(false);
        twoDialog.setCanceledOnTouchOutside(false);

        threeDialog = new ProgressDialog(this);
        threeDialog.setCancelable(false);
        threeDialog.setCanceledOnTouchOutside(false);

        updateBtn = (TextView) findViewById(R.id.b_update);
        loadingView = (CircleLoadingView) findViewById(R.id.circle_load);
        batteryView = (TextView) findViewById(R.id.device_battery_num);
        deviceView = (TextView) findViewById(R.id.device_device_num);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        titleContent = (TextView) findViewById(R.id.header_titletx);
        rightView = (TextView) findViewById(R.id.common_right);
        warnContentView = (TextView) findViewById(R.id.dfu_warn_content);
        oneNoticeView = (TextView) findViewById(R.id.dfu_notice_content_one);
        twoNoticeView = (TextView) findViewById(R.id.dfu_notice_content_two);
        warnContentView.setText("检测到新的手表固件版本，请点击升级以支持新功能");
        defaultImg = (ImageView) findViewById(R.id.circle_default_img);
        defaultImg.setImageResource(R.mipmap.icon_machinemain_img00);
        commonDialogView = new CommonDialogView();

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button and the hardware back key (onKeyDown) share this same
                // branching, so both must stay in step.
                if(fromType.equals("1")){
                    MyApplication.getInstance().forceUpdateBack = true;
                    showUpdateDialog();
                }else{
                    finish();
                }
            }
        });

        // A missing or non-numeric cached battery value throws here; the exception is only
        // printed, and batteryVal keeps its default of 11.
        try {
            batteryVal = Integer.parseInt(ac.getAsString("AC_BLUE_ELECTRIC"));
        }catch (Exception e){
            e.printStackTrace();
        }

        titleContent.setText("固件升级");
        // Starts the server version check; the button text, colour, enabled state and hardWareUrl
        // are all set later from its response.
        checkUpdate();

        if (ac.getAsString("AC_BLUE_ELECTRIC") != null) {
            batteryView.setText("电量：" + ac.getAsString("AC_BLUE_ELECTRIC") + "%");
            batteryView.setVisibility(View.VISIBLE);
        } else {
            batteryView.setVisibility(View.INVISIBLE);
        }

        deviceView.setText("固件版本号：SHW100  v" + ac.getAsString("AC_BLUE_VERSION"));

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates are refused below 50%. Example: a cache value of "45" gives batteryVal
                // 45, so a toast is shown instead of startUpdate.
                if (batteryVal < 50) {
                    Toast.makeText(DfuUpdateThreeActivity.this, "您的手表电量低于50%，请充电后再进行固件升级。", Toast.LENGTH_SHORT).show();
                    // In the "1" flow a low battery ends the session: the BLE link is dropped and
                    // the activity closes rather than staying on screen.
                    if(fromType.equals("1")){
                        YCBTClient.disconnectBle();
                        finish();
                        MyApplication.getInstance().forceUpdateBack = true;
                    }
                } else {
                    startUpdate();
                }
            }
        });
    }

    private void startUpdate() {
        // hardWareUrl is filled only by a server response that offers an upgrade. A tap before
        // that response arrives, or after a reply with no upgrade mode, lands here.
        if (hardWareUrl == null || hardWareUrl.trim().length() == 0) {
            Toast.makeText(this, "固件地址不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until a download error, a failed dfuInit, a DFU error or DFU
        // success turns it back on, which prevents a second concurrent download.
        updateBtn.setEnabled(false);
        LogPackage.saveLog(DfuUpdateThreeActivity.this, "开始固件升级");
        downHaredWareFile(hardWareUrl, DfuUpdateThreeActivity.this);
    }

    /**
     * The default 11 is below the 50% threshold, so when the cache held no usable battery value
     * the update is always refused.
     */
    private int batteryVal = 11;

    /**
     * Both branches disconnect BLE, post FinishEvent and finish on close. They differ only in
     * wording and in what the confirm button does: it does nothing while updating, or it retries
     * the battery-gated start when idle.
     */
    private void showUpdateDialog() {
        if (updateIng==1) {
            WareUpdateDialogView wareUpdateDialogView = new WareUpdateDialogView();
            wareUpdateDialogView.showTips(this, "固件升级未完成，现在退出将断开手表蓝牙连接，是否继续升级？", "继续升级", new WareUpdateDialogView.OnCloseListener() {
                @Override
                public void closeClick() {
                    YCBTClient.disconnectBle();
                    EventBus.getDefault().post(new FinishEvent());
                    finish();
                }

                @Override
                public void sureClick() {
                }
            });
        } else {
            WareUpdateDialogView wareUpdateDialogView = new WareUpdateDialogView();
            wareUpdateDialogView.showTips(this, "未进行固件升级，现在退出将断开手表蓝牙连接，是否升级？", "点击升级", new WareUpdateDialogView.OnCloseListener() {
                @Override
                public void closeClick() {
                    YCBTClient.disconnectBle();
                    EventBus.getDefault().post(new FinishEvent());
                    finish();
                }

                @Override
                public void sureClick() {
                    // The same 50% gate as the update button, checked again because this dialog
                    // path bypasses that click handler.
                    if (batteryVal >= 50) {
                        startUpdate();
                    } else {
                        Toast.makeText(DfuUpdateThreeActivity.this, "您的手表电量低于50%，请充电后再进行固件升级。", Toast.LENGTH_SHORT).show();
                        LogPackage.saveLog(DfuUpdateThreeActivity.this, "手表电量低于50%，暂无法升级");
                        if(fromType.equals("1")){
                            MyApplication.getInstance().forceUpdateBack = true;
                            YCBTClient.disconnectBle();
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * The single location for the firmware file. downHaredWareFile writes SHW.bin here and dfuInit
     * reads it from here, so both always resolve the same path through this method.
     */
    private File getFirmwareDir() {
        return new File(getFilesDir(), "zqh/file");
    }

    public void downHaredWareFile(String url, Context context) {
        File file = getFirmwareDir();
        // The downloader writes into this directory, so it is created on the first run, parents
        // included.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Exceptions from show() are printed and ignored, so the download still starts.
            twoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(file.getAbsolutePath(), "SHW.bin") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        XLog.e("downimg", "......固件正在下载中.......");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // respFile is built only for the log line below; dfuInit locates the file
                        // again through getFirmwareDir.
                        File respFile = new File(response.body().toString());
                        // Records in SharedPreferences that a firmware download completed.
                        SPHelper.setParam(context, "dfudown", "yes");
                        try {
                            twoDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        LogPackage.saveLog(DfuUpdateThreeActivity.this, "固件下载完毕，开始初始化，进行升级");
                        // Hands over to the DFU step only after the file is fully written; dfuInit
                        // returns early if SHW.bin is missing.
                        dfuInit();
                        XLog.e("downimg", "......固件下载完成......." + respFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        Toast.makeText(DfuUpdateThreeActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                        XLog.e("downimg", "......固件下载出错.......");
                        try {
                            twoDialog.dismiss();
                            // Re-enabling the button lets the user retry the whole download with
                            // the same hardWareUrl.
                            updateBtn.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }

                });

    }

    // ota相关的初始化方法
    BinInfo mBinInfo;
    /**
     * Built in dfuInit and later read by mDfuHelperCallback for the connect address and the OTA
     * start, so it must be set before the adapter reports its states.
     */
    DfuConfig mDfuConfig;
    protected String mFilePath;
    protected boolean isDfuModeOpened;
    ConnectParams.Builder connectParamsBuilder;
    /**
     * When null, dfuInit falls back to protocol type 0 and passes null device info to LoadParams.
     */
    OtaDeviceInfo mOtaDeviceInfo;
    GattDfuAdapter mDfuAdapter;

    /** Closes the progress dialog and lets the user tap the update button again. */
    private void stopDfuInit() {
        try {
            threeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateBtn.setEnabled(true);
    }

    private void dfuInit() {
        // Must match the name given to FileCallback in downHaredWareFile.
        File file = new File(getFirmwareDir(), "SHW.bin");
        String filePath = file.getAbsolutePath();
        if (!file.exists()) {
            updateBtn.setEnabled(true);
            return;
        }

        try {
            threeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored value is split as "name/address" and the part after the first slash is used
        // as the Bluetooth address. The default "no" has no slash, giving one element, so the
        // method stops there.
        String[] devicenameval = ((String) UserSPHelper.get(this, "devicename", "no")).split("/");
        if (devicenameval.length < 2) {
            stopDfuInit();
            return;
        }
        String mDeviceAddress = devicenameval[1];
        connectParamsBuilder = new ConnectParams.Builder()
                .address(mDeviceAddress)
                .reconnectTimes(3);

        mDfuAdapter = GattDfuAdapter.getInstance(this);
        // The callback's first state change triggers connectDevice with mDfuConfig's address, so
        // the config below must be filled in before that state arrives.
        mDfuAdapter.initialize(mDfuHelperCallback);

        mDfuConfig = new DfuConfig();
        mDfuConfig.setAddress(mDeviceAddress);
        if (mOtaDeviceInfo != null) {
            mDfuConfig.setProtocolType(mOtaDeviceInfo.getProtocolType());
        } else {
            mDfuConfig.setProtocolType(0);
        }

        // Loading the image here checks the IC and version against the device info before anything
        // is sent. A file that fails to parse or check gives a null or throwing result and ends
        // the attempt through stopDfuInit.
        LoadParams.Builder paramBuilder = new LoadParams.Builder()
                .with(this)
                .setFilePath(filePath)
                .setFileSuffix("bin")
                .setOtaDeviceInfo(mOtaDeviceInfo)
                .setIcCheckEnabled(true)
                .setSectionSizeCheckEnabled(false)
                .setVersionCheckEnabled(true);


        try {
            mBinInfo = BinFactory.loadImageBinInfo(paramBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            mBinInfo = null;
        }
        if (mBinInfo == null) {
            stopDfuInit();
            return;
        }

        int fileLocation = 0;

        // Breakpoint resume and automatic activation are switched on, and the SDK's own battery
        // check is off because the activity already enforced 50%. The threshold of 30 stays set
        // but goes unused while that check is disabled.
        mDfuConfig.setBreakpointResumeEnabled(true);
        mDfuConfig.setAutomaticActiveEnabled(true);
        mDfuConfig.setBatteryCheckEnabled(false);
        mDfuConfig.setLowBatteryThreshold(30);
        // Version checking is off in the config, although it was on in LoadParams above, so the
        // version comparison is made only while loading the image.
        mDfuConfig.setVersionCheckEnabled(false);
        mDfuConfig.setIcCheckEnabled(true);
        mDfuConfig.setSectionSizeCheckEnabled(true);
        mDfuConfig.setWaitActiveCmdAckEnabled(false);
        mDfuConfig.setFileLocation(fileLocation);
        mDfuConfig.setFileSuffix("bin");
        mDfuConfig.setSpeedControlEnabled(false);
        mDfuConfig.setControlSpeed(0);
        // The path comes from the loaded BinInfo, not from filePath, so the OTA sends exactly the
        // file that BinFactory accepted.
        mDfuConfig.setFilePath(mBinInfo.path);
    }

    /**
     * Receives adapter callbacks in this order: initialized, then connect, then prepared, then OTA
     * start, then progress, then success or error. It moves the flow forward and updates the UI,
     * so it reads mDfuAdapter and mDfuConfig, which dfuInit must have set first.
     */
    BaseDfuAdapter.DfuHelperCallback mDfuHelperCallback = new BaseDfuAdapter.DfuHelperCallback() {
        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // adapter initialized: connect to the watch
            if (state == 258) {
                XLog.e("TimeSetActivity", "...初始化OK......");
                mDfuAdapter.connectDevice(mDfuConfig.getAddress());
            }
            // prepared: start the OTA procedure
            if (state == 1024) {
                XLog.e("TimeSetActivity", "...STATE_PREPARED......");
                // The work mode is set here, just before starting, rather than in dfuInit;
                // startOtaProcedure then uses the full mDfuConfig built earlier.
                mDfuConfig.setOtaWorkMode(16);
                boolean openAdapter = mDfuAdapter.startOtaProcedure(mDfuConfig);
                // A false return is only logged here; the dialog and button keep their current
                // state.
                if (!openAdapter) {
                    XLog.e("TimeSetActivity", "...打开失败......");
                    LogPackage.saveLog(DfuUpdateThreeActivity.this, "手表升级失败");
                } else {
                    XLog.e("TimeSetActivity", "...打开成功......");
                }
            } else if (state == 2049 || state == 2050) {
                XLog.e("TimeSetActivity", "...connection disconnected......");
            }
        }

        @Override
        public void onProcessStateChanged(int processState, Throughput throughput) {
            super.onProcessStateChanged(processState, throughput);
            // This value is the completion branch: it logs success, posts FinishEvent for other
            // listeners and closes the screen. All other values are only logged, except 523, which
            // is skipped.
            if (processState == 258) {
                updateBtn.setEnabled(true);
                LogPackage.saveLog(DfuUpdateThreeActivity.this, "手表升级成功");
                EventBus.getDefault().post(new FinishEvent());
                finish();
                XLog.e("TimeSetActivity", "...dfu..update..success......");
            } else if (processState == 514) {
                XLog.e("TimeSetActivity", "...progress......3");
            } else if (processState == 521) {
                XLog.e("TimeSetActivity", "...progress......2");
            } else if (processState != 523) {
                XLog.e("TimeSetActivity", "...progress......1");
            }
        }

        @Override
        public void onProgressChanged(DfuProgressInfo progressInfo) {
            super.onProgressChanged(progressInfo);
            int progress = progressInfo.getProgress();
            // The UI switches from the idle image to the progress ring only when the reported
            // progress equals exactly 1. If the first report skips that value, for example 0 then
            // 2, the ring stays hidden while setProgress still runs.
            if (progress == 1) {
                try {
                    threeDialog.dismiss();
                    defaultImg.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    warnContentView.setVisibility(View.VISIBLE);
                    oneNoticeView.setVisibility(View.VISIBLE);
                    twoNoticeView.setVisibility(View.VISIBLE);
                    warnContentView.setVisibility(View.GONE);
                    updateBtn.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loadingView.setProgress(progress);
            // Set on every progress report, so from the first report on, leaving shows the
            // unfinished-update warning.
            updateIng = 1;
            XLog.e("TimeSetActivity", "...progress......33=" + progressInfo.getProgress());
        }

        @Override
        public void onError(int type, int code) {
            super.onError(type, code);
            // Every error type, whatever its value, closes the preparation dialog and re-enables
            // the button so the user can retry.
            try {
                threeDialog.dismiss();
                updateBtn.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only type 65536 shows the failure dialog, which closes the activity on confirm; type
            // 0 and any other type are only logged.
            if (type == 0) {
                XLog.e("TimeSetActivity", "...DfuException.Type.CONNECTION......");
            } else if (type == 65536) {
                showDialog();
                XLog.e("TimeSetActivity", "...DfuException.Type.OTA......");
            }
        }
    };

    /**
     * Reuses the single commonDialogView built in onCreate. Confirm finishes the activity and
     * close does nothing.
     */
    private void showDialog() {
        try {
            commonDialogView.showTips(this, "下载失败，请重试。", new CommonDialogView.OnCloseListener() {
                @Override
                public void closeClick() {
                }

                @Override
                public void sureClick() {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //访问接口，检查固件硬件是否需要更新
    private void checkUpdate() {
        // The cached version string is scaled to an integer for the server. Example: "1.25" gives
        // Math.round(125.0) = 125. A null, "" or "no" value sends 10, and a non-numeric string
        // throws and is caught by the outer catch.
        try {
            String versionVal = ac.getAsString("AC_BLUE_VERSION");
            int localVersion;
            if (versionVal != null && !versionVal.equals("") && !versionVal.equals("no")) {
                float linefloat = Float.parseFloat(versionVal);
                localVersion = Math.round(linefloat * 100);
            } else {
                localVersion = 10;
            }

            String token = (String) UserSPHelper.get(DfuUpdateThreeActivity.this, "token", "no");
            HardWareRequestBean hardWareRequestBean = new HardWareRequestBean();
            hardWareRequestBean.setPackType(2);
            hardWareRequestBean.setCurrentVersion(localVersion);
            hardWareRequestBean.setDeviceMode("SHW");
            Gson gson = new Gson();
            String data = gson.toJson(hardWareRequestBean);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);

            // The token is sent raw in the Authorization header; if none is stored, the literal
            // "no" is sent.
            OkGo.<String>post(Urls.BASE_URL_NEW + "/user/version/upgrade")
                    .headers("Authorization", token)
                    .tag(this)
                    .upRequestBody(requestBody)
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response != null) {
                                String dataStr = response.body();
                                Log.e("payresponse", "backval===" + dataStr);
                                if (dataStr != null) {
                                    Gson gson = new Gson();
                                    try {
                                        HardWareResponse data = gson.fromJson(dataStr,HardWareResponse.class);
                                        if (data != null) {
                                            if (data.getCode().equals("200")) {
                                                if(data.getData()!=null){
                                                    try {
                                                        if(data.getData()!=null){
                                                            // The server decides whether an upgrade is needed;
                                                            // this method never compares versions itself.
                                                            if(data.getData().getWheUpgrade()==0){//0=不需要升级
                                                                updateBtn.setEnabled(false);
                                                                updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                                updateBtn.setText("已是最新版本");
                                                                warnContentView.setVisibility(View.GONE);
                                                                LogPackage.saveLog(DfuUpdateThreeActivity.this, "手表固件是最新版本");
                                                            }else{
                                                                // A reply that asks for an upgrade but has no
                                                                // upgrade mode leaves the button as it is and
                                                                // hardWareUrl unset, so a later tap gets the
                                                                // address-missing toast.
                                                                if(data.getData().getUpgradeMode()!=null){
                                                                    updateBtn.setEnabled(true);
                                                                    updateBtn.setBackgroundResource(R.drawable.common_green);
                                                                    updateBtn.setText("点击升级");
                                                                    hardWareUrl = data.getData().getSourceUrl();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //检查版本需不需要更新
    private void checkUpdateApk() {
        // Uses the same version scaling as checkUpdate; it decides the client type sent here and
        // is compared against the server's number below.
        int localVersion;
        String versionVal = ac.getAsString("AC_BLUE_VERSION");
        if (versionVal != null && !versionVal.equals("") && !versionVal.equals("no")) {
            float linefloat = Float.parseFloat(versionVal);
            localVersion = Math.round(linefloat * 100);
        } else {
            localVersion = 10;

        }
        String token = (String) UserSPHelper.get(DfuUpdateThreeActivity.this, "token", "no");

        HttpParams params = new HttpParams();
        // Scaled versions 301 to 399 ask for the "watches3" package. Example: "3.05" gives 305, so
        // type is watches3, while "4.00" gives 400, so type is watches.
        if (localVersion > 300 && localVersion < 400) {
            params.put("type", "watches3");//客户端类型
        } else {
            params.put("type", "watches");//客户端类型
        }
        params.put("token", token);//用户token

        progressDialog.show();

        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPDATE_APK_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String dataStr = response.body();
                            if (dataStr != null) {
                                Gson gson = new Gson();
                                try {
                                    UpdateApkResponse data = gson.fromJson(dataStr, UpdateApkResponse.class);
                                    if (data != null) {
                                        if (data.getCode().equals("200") && data.getData() != null) {
                                            int localVersion;
                                            try {
                                                String versionVal = ac.getAsString("AC_BLUE_VERSION");
                                                // Unlike the outer fallback to 10, a missing version
                                                // here makes the response do nothing at all; the
                                                // button and hardWareUrl stay untouched.
                                                if (versionVal != null && !versionVal.equals("") && !versionVal.equals("no")) {
                                                    float linefloat = Float.parseFloat(versionVal);
                                                    localVersion = Math.round(linefloat * 100);
                                                } else {
                                                    return;
                                                }

                                                // The server version must be a plain integer string
                                                // on the same scale, such as "130"; anything else
                                                // throws and skips the button update.
                                                int linecode = Integer.parseInt(data.getData().getVersion());

                                                // The button is set to upgrade first and then
                                                // overridden below when the watch is not behind, so
                                                // the final state depends only on the comparison.
                                                updateBtn.setEnabled(true);
                                                updateBtn.setBackgroundResource(R.drawable.common_green);
                                                updateBtn.setText("点击升级");

                                                hardWareUrl = data.getData().getUrlAddress();

                                                XLog.e("dfucontent", "localversion=" + localVersion + ";linecode=" + linecode);
                                                LogPackage.saveLog(DfuUpdateThreeActivity.this, "升级前版本：" + localVersion + "；线上版本：" + linecode);
                                                try {
                                                    // A cached version scaling to 0, such as "0.00", is
                                                    // treated as already current. Otherwise an upgrade
                                                    // is offered only when local < server: local 125 and
                                                    // server 130 offers it, while local 130 and server
                                                    // 130 does not.
                                                    if (localVersion == 0) {

                                                        updateBtn.setEnabled(false);
                                                        updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                        updateBtn.setText("已是最新版本");

                                                        warnContentView.setVisibility(View.GONE);

                                                        LogPackage.saveLog(DfuUpdateThreeActivity.this, "手表固件是最新版本");
                                                        XLog.e("dfucontent", "localversion=" + localVersion + ";linecode=" + linecode);
                                                    } else {
                                                        if (localVersion < linecode) {
                                                            updateBtn.setEnabled(true);
                                                            updateBtn.setBackgroundResource(R.drawable.common_green);
                                                            updateBtn.setText("点击升级");
                                                            hardWareUrl = data.getData().getUrlAddress();
                                                        } else {
                                                            updateBtn.setEnabled(false);
                                                            updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                            updateBtn.setText("已是最新版本");

                                                            warnContentView.setVisibility(View.GONE);
                                                            XLog.e("dfucontent", "localversion=" + localVersion + ";linecode=" + linecode);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (data.getStatus() == 1) {
                                            if (data.getMsg() != null) {
                                                if (data.getMsg().equals("token匹配错误")) {
                                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                                    finish();
                                                }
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
                        // Dismissed in onFinish so the dialog closes on success and on failure
                        // alike.
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops any running transfer and releases the adapter. mDfuAdapter is
        // null when dfuInit never got past its early checks.
        if (mDfuAdapter != null) {
            mDfuAdapter.abort();
            mDfuAdapter.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title back button. super.onKeyDown is never called and false is returned for
        // every key, so all key handling for this screen is decided here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromType.equals("1")) {
                MyApplication.getInstance().forceUpdateBack = true;
                showUpdateDialog();
            } else {
                finish();
            }
        }
        return false;
    }
}
