/*
 * Drives an over-the-air firmware upgrade of a Bluetooth device from one screen. On creation it
 * asks the server for the latest firmware version and compares it with the version passed in the
 * launching intent, which enables the upgrade button and stores the download URL when the server
 * has a newer one. Tapping the button downloads the package to dfu.zip under app-private storage,
 * then hands it to DfuService through the Nordic DFU library with the MAC taken from stored
 * preferences. A progress listener registered in onResume drives the loading ring and routes
 * completion or failure to other activities.
 */
package com.bratador.base.activity.blue;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.bratador.base.R;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UpdateApkResponse;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.progress.ProgressDialog;
import com.bratador.base.service.DfuService;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base.widget.CircleLoadingView;
import com.bratador.base.widget.XiuFuView;

import java.io.File;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DfuUpdateTwoActivity extends MyBaseActivity {

    protected boolean isDfuModeOpened;
    protected String mFilePath;
    private RelativeLayout backView;
    private TextView titleContent;
    private TextView rightView;
    private TextView warnContentView;

    private TextView updateBtn;
    private ImageView defaultImg;

    private CircleLoadingView loadingView;
    private TextView batteryView,deviceView;
    /**
     * Three modal dialogs with separate stages: progressDialog covers the version query, twoDialog
     * the download, and threeDialog the wait from DFU start until the first progress report or an
     * error.
     */
    private BaseProgressDialog progressDialog;
    private BaseProgressDialog twoDialog;
    private BaseProgressDialog threeDialog;
    /**
     * Starts at -1.
     */
    private int mNeedUpdate = -1;

    /**
     * Shared cache from which the device battery level and firmware version string are read for
     * display.
     */
    private ACache ac= ACache.get(MyApplication.getContext());



    /**蓝牙固件升级**/

    // 本地版本号
    int localVersion;
    /**
     * Built in updateHardWare for each upgrade attempt and kept in this field after start is
     * called.
     */
    DfuServiceInitiator starter;
    private String firmwareRevision;
    private String modelNumber;
    private String deviceNameVal = "";
    /**
     * Stays null until the server reports a newer version, so the button handler's null/blank
     * check blocks the download otherwise.
     */
    private String hardWareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        //EventBus的注册
        EventBus.getDefault().register(this);
        // A missing "version" extra yields 0, which the version check treats as already up to
        // date.
        localVersion = getIntent().getIntExtra("version", 0);
        // All three dialogs are non-cancelable so the user cannot dismiss them by back press or an
        // outside tap while a request or DFU step is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        twoDialog = new ProgressDialog(this);
        twoDialog.setCancelable(false);
        twoDialog.setCanceledOnTouchOutside(false);

        threeDialog = new ProgressDialog(this);
        threeDialog.setCancelable(false);
        threeDialog.setCanceledOnTouchOutside(false);
        updateBtn = findViewById(R.id.b_update);
        loadingView = findViewById(R.id.circle_load);
        batteryView = findViewById(R.id.device_battery_num);
        deviceView = findViewById(R.id.device_device_num);
        backView = findViewById(R.id.title_back);
        titleContent = findViewById(R.id.header_titletx);
        rightView = findViewById(R.id.common_right);
        warnContentView = findViewById(R.id.dfu_warn_content);
        defaultImg = findViewById(R.id.circle_default_img);

        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DfuUpdateTwoActivity.this.finish();
            }
        });
        titleContent.setText("固件升级");
        // Starts the asynchronous version query; the button stays in its layout-defined state
        // until the response arrives.
        checkUpdateApk();
        // The battery row is shown only when a cached level exists; INVISIBLE keeps its layout
        // space when it is hidden.
        if(ac.getAsString("AC_BLUE_ELECTRIC")!=null){
            batteryView.setText("电量：" +ac.getAsString("AC_BLUE_ELECTRIC")+"%");
            batteryView.setVisibility(View.VISIBLE);
        }else{
            batteryView.setVisibility(View.INVISIBLE);
        }

        // If nothing is cached, string concatenation shows the text "null" after the prefix.
        String versionName = ac.getAsString("AC_BLUE_VERSION");
        deviceView.setText("固件版本号："+"Sungo3 v"+versionName);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against tapping before a newer version was found, or when the server
                // returned an empty URL.
                if(hardWareUrl==null||hardWareUrl.trim().length()==0){
                    Toast.makeText(DfuUpdateTwoActivity.this, "固件地址不存在", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled first to block repeated taps starting parallel downloads; every failure
                // path below re-enables it.
                updateBtn.setEnabled(false);
                downHaredWareFile(hardWareUrl,DfuUpdateTwoActivity.this);
            }
        });


    }

    /**
     * 下载固件
     * @param url
     * @param context
     */
    public void downHaredWareFile(String url, Context context) {
        // Downloads the file at url into getFirmwareDir()/dfu.zip, overwriting any earlier package
        // with the same name, and on success starts the DFU step. The context is used as the OkGo
        // request tag and for SPHelper.
        File tempFileRoot = getFirmwareDir();


        // mkdirs creates the nested path in one call; its boolean result is not checked, so a
        // failure only shows later as a download error.
        if (!tempFileRoot.exists()) {
            tempFileRoot.mkdirs();
        }
        // Dialog show/dismiss calls are wrapped throughout because they can throw if the window is
        // gone, for example after the activity has finished.
        try{
            twoDialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }


        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(tempFileRoot.getAbsolutePath(), "dfu.zip") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {

                        XLog.e("......固件正在下载中.......");

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The callback body is the written File; it is rebuilt from its string
                        // form here only for the log line below.
                        File tempFile = new File(response.body().toString());

                        // Records in preferences that a firmware package was fully downloaded.
                        SPHelper.setParam(context, "dfudown", "yes");

                        try{
                            twoDialog.dismiss();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // Runs only after the file is complete; updateHardWare rebuilds the same
                        // path independently, so the folder and name here must match
                        // getFirmwareDir() and "dfu.zip".
                        updateHardWare();
                        XLog.e("......固件下载完成......."+tempFile.getAbsolutePath());


                    }

                    @Override
                    public void onError(Response<File> response) {
                        // On failure the dialog is closed and the button re-enabled so the user
                        // can retry the whole download.
                        Toast.makeText(DfuUpdateTwoActivity.this, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                        XLog.e("......固件下载出错.......");
                        try{
                            twoDialog.dismiss();
                            updateBtn.setEnabled(true);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }


                });
    }

    /**
     * Single source of the firmware folder under the app's internal files directory, shared by the
     * download and the DFU start so both resolve the same path.
     */
    private File getFirmwareDir() {
        return new File(getFilesDir(), "zqh/file");
    }

    /**
     * Starts the DFU transfer of the downloaded zip. Each early exit re-enables the upgrade button
     * so the user can retry; on the normal path the button stays disabled until the listener
     * reports completion, abort or error.
     */
    private void updateHardWare(){
        String mFilePath = new File(getFirmwareDir(), "dfu.zip").getAbsolutePath();

        File file = new File(mFilePath);
        // Returns without a dialog if the zip is absent, for example if it was removed after the
        // download.
        if(!file.exists()) {

            updateBtn.setEnabled(true);
            return ;
        }

        try{
            threeDialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The stored value is expected as "name/mac". A value like "A/B" splits into two parts and
        // "B" is used as the address, while the default "no" has no slash, splits into one part
        // and aborts below.
        String devicesInfo = (String) UserSPHelper.get(this,"devicename","no");
        String[] devicesInfoParts = devicesInfo.split("/");
        if (devicesInfoParts.length < 2) {
            try{
                threeDialog.dismiss();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            updateBtn.setEnabled(true);
            return;
        }
        String devicesMac = devicesInfoParts[1];
        XLog.e("macAddress=" + devicesMac);


        // The library connects by MAC address; the fixed device name and keepBond(true) are passed
        // to it, and bonding is kept across the update.
        starter = new DfuServiceInitiator(devicesMac)
                .setDeviceName("SUNGO3")
                .setKeepBond(true);
        // Lets the library switch a device exposing the buttonless service into bootloader mode
        // within secure DFU.
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(mFilePath);
        // Android 8.0 and later require a notification channel before the DFU service can post its
        // foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        // Progress arrives asynchronously through listener, which must be registered (onResume) to
        // receive it.
        starter.start(this, DfuService.class);
    }



    /**
     * 获取固件更新信息
     */
    private void checkUpdateApk() {
        // The token goes both in the multipart form and in the Authorization header; the default
        // "no" is sent unchanged when none is stored.
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("type", "firmware", new boolean[0]);
        params.put("token", token, new boolean[0]);

        // Dismissed in onFinish, which OkGo calls after success or error, so every path closes the
        // dialog.
        progressDialog.show();
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPDATE_APK_URL)
                .headers("Authorization", token)//header不支持中文，不允许有特殊字符
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String body = response.body();
                            if (body != null) {
                                Gson gson = new Gson();
                                try {
                                    UpdateApkResponse apkResponse = gson.fromJson(body, UpdateApkResponse.class);
                                    if (apkResponse == null) {
                                        return;
                                    }
                                    // Status 0 means success with version data; status 1 with the
                                    // exact token-mismatch message sends the user to login, and
                                    // other statuses leave the button unchanged.
                                    if (apkResponse.getStatus() == 0) {
                                        if (apkResponse.getData() == null) {
                                            return;
                                        }
                                        try {
                                            int localversion = localVersion;
                                            // The server version is a string and must parse as an
                                            // integer; a parse failure is caught below and leaves
                                            // the button unchanged. Example: local 3 and server
                                            // "5" enable the button and keep the URL, while local
                                            // 5 and server "5" gray it out.
                                            int linecode = Integer.parseInt(apkResponse.getData().getVersion());
                                            XLog.e("localversion="+localversion + ";linecode="+linecode);
                                            // A local version of 0 means the launching intent gave
                                            // none, and the button is grayed out as up to date
                                            // whatever the server reports.
                                            if(localversion == 0){
                                                updateBtn.setEnabled(false);
                                                updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                updateBtn.setText("已是最新版本");
                                                XLog.e("localversion="+localversion + ";linecode="+linecode);
                                            }else {
                                                if(localVersion<linecode){
                                                    updateBtn.setEnabled(true);
                                                    updateBtn.setBackgroundResource(R.drawable.common_green);
                                                    updateBtn.setText("点击升级");
                                                    hardWareUrl = apkResponse.getData().getUrlAddress();
                                                }else{
                                                    updateBtn.setEnabled(false);
                                                    updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                    updateBtn.setText("已是最新版本");
                                                    XLog.e("localversion="+localversion + ";linecode="+linecode);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (apkResponse.getStatus() == 1) {
                                        // Only this exact message triggers the redirect; the
                                        // activity finishes so back navigation does not return
                                        // here without a valid token.
                                        if (apkResponse.getMsg() != null && apkResponse.getMsg().equals("token匹配错误")) {
                                            /*******token过期跳转登录**********/
                                            StartActivityUtil.startActivity("/mine/LoginActivity");
                                            finish();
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
                        // Runs after both success and error callbacks, so the query dialog never
                        // stays open.
                        progressDialog.dismiss();
                    }
                });
    }






    private void checkUpdate(int localversion, int linecode){

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on the application context so it matches the unregister call in onDestroy;
        // progress sent while the screen is paused before onResume is not received.
        DfuServiceListenerHelper.registerProgressListener(this.getApplicationContext(), listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters DFU progress and EventBus. EventBus was registered in onCreate, so this
        // pairing keeps the activity from staying subscribed after it is destroyed.
        DfuServiceListenerHelper.unregisterProgressListener(this.getApplicationContext(), listener);
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives the library's callbacks for the running DFU and updates this screen; most of them
     * only log.
     */
    private DfuProgressListener listener = new DfuProgressListener() {
        @Override
        public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            // The switch from the default image to the progress ring, and closing the waiting
            // dialog, happens only on a report of exactly 2 percent; other values only move the
            // ring.
            if(percent == 2){
                try{
                    threeDialog.dismiss();
                    defaultImg.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    warnContentView.setVisibility(View.VISIBLE);
                }
                catch (Exception e){
                    e.printStackTrace();
                }


            }


            // The ring takes the raw percentage from 0 to 100 on every report.
            loadingView.setProgress(percent);
            XLog.e("DFU onProgressChanged " + percent + "%");
        }

        @Override
        public void onFirmwareValidating(String address) {
            XLog.e("DFU onFirmwareValidating");

        }

        @Override
        public void onError(String address, int error, int errorType, String message) {
            try{
                threeDialog.dismiss();
                updateBtn.setEnabled(true);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            // Confirming the tip opens EEListDeviceActivity and finishes this screen, so the retry
            // button enabled above is only reachable before the user confirms.
            XiuFuView.showTips(DfuUpdateTwoActivity.this,new XiuFuView.OnCloseListener() {
                @Override
                public void sureClick() {
                    Intent i = new Intent(DfuUpdateTwoActivity.this, EEListDeviceActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }


        @Override
        public void onEnablingDfuMode(String address) {

            XLog.e("DFU onEnablingDfuMode");

        }

        @Override
        public void onDfuProcessStarting(String address) {
            XLog.e("DFU onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(String address) {
            XLog.e("DFU onDfuProcessStarted");
        }


        @Override
        public void onDfuCompleted(String address) {
            XLog.e("DFU onDfuCompleted");
            updateBtn.setEnabled(true);
            Intent i = new Intent(DfuUpdateTwoActivity.this, DeviceSelectActivity.class);
            i.putExtra("type",2);
            startActivity(i);
            finish();

        }


        @Override
        public void onDfuAborted(String address) {
            XLog.e("DFU onDfuAborted");
            try{
                threeDialog.dismiss();
                updateBtn.setEnabled(true);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onDeviceDisconnecting(String address) {
            XLog.e("DFU onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String address) {
            XLog.e("DFU onDeviceDisconnected");

        }

        @Override
        public void onDeviceConnecting(String address) {
            XLog.e("DFU onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String address) {
            XLog.e("DFU onDeviceConnected");
        }
    };

    /**
     * 可以接收任何线程传递过来的数据，是线程安全的，统一到处理到主线程
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        // The received event's message is read but not acted on.
        event.getMessage();

    }

}
