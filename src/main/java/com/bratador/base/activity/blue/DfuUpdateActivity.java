/*
 * Checks a server for newer firmware, downloads the firmware archive, and flashes it to a paired
 * Bluetooth device through the DFU service. onCreate calls checkUpdateApk, which enables the
 * update button only when the version passed in the launching intent is nonzero and lower than the
 * server's. The button runs downHaredWareFile, which saves the archive to a fixed external-storage
 * path; its success callback calls updateHardWare to start DfuService against the MAC address read
 * from user preferences. The listener, registered in onResume and removed in onDestroy, drives the
 * progress ring and leaves the screen when the run completes or fails.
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

public class DfuUpdateActivity extends MyBaseActivity {

    private CircleLoadingView loadingView;
    /**
     * Set only when the server reports a newer version, so a click in any other state hits the
     * empty-URL toast branch.
     */
    private String hardWareUrl;
    private TextView updateBtn;
    private TextView batteryView;
    private TextView deviceView;
    private BaseProgressDialog progressDialog;
    /**
     * twoDialog covers the download, and threeDialog covers the time from DFU start until the
     * first visible progress or a failure; both are made non-cancelable.
     */
    private BaseProgressDialog twoDialog;
    private BaseProgressDialog threeDialog;
    private RelativeLayout backView;
    private TextView titleContent;
    private TextView rightView;
    private TextView warnContentView;
    private ImageView defaultImg;
    private String firmwareRevision;
    /**
     * Filled from the intent extra "version", which defaults to 0; checkUpdateApk treats 0 as
     * already up to date.
     */
    int localVersion;
    DfuServiceInitiator starter;
    /**
     * Cache that supplies the battery level and firmware version shown in the header area.
     */
    private ACache ac= ACache.get(MyApplication.getContext());
    private String deviceNameVal = "";
    private int mNeedUpdate = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfu);
        // Pairs with the unregister call in onDestroy; EventBus requires this class to declare at
        // least one @Subscribe method, which action provides.
        EventBus.getDefault().register(this);
        localVersion = getIntent().getIntExtra("version", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        twoDialog=new ProgressDialog(this);
        twoDialog.setCancelable(false);
        twoDialog.setCanceledOnTouchOutside(false);
        threeDialog=new ProgressDialog(this);
        threeDialog.setCancelable(false);
        threeDialog.setCanceledOnTouchOutside(false);
        updateBtn = findViewById(R.id.b_update);

        loadingView = findViewById(R.id.circle_load);
        batteryView = findViewById(R.id.device_battery_num);
        deviceView = findViewById(R.id.device_device_num);
        backView=(RelativeLayout)findViewById(R.id.title_back);
        titleContent=findViewById(R.id.header_titletx);
        rightView=findViewById(R.id.common_right);
        warnContentView=findViewById(R.id.dfu_warn_content);
        defaultImg=findViewById(R.id.circle_default_img);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleContent.setText("固件升级");
        // The button's enabled state, colour and text are decided only by this asynchronous
        // response, not by the layout defaults.
        checkUpdateApk();

        // The battery line appears only when a cached value exists; INVISIBLE keeps its space in
        // the layout so nearby views do not shift.
        if(ac.getAsString("AC_BLUE_ELECTRIC")!=null){
            batteryView.setText("电量："+ac.getAsString("AC_BLUE_ELECTRIC")+"%");
            batteryView.setVisibility(View.VISIBLE);
        }else{
            batteryView.setVisibility(View.INVISIBLE);
        }

        deviceView.setText("固件版本号：Sungo3 v"+ ac.getAsString("AC_BLUE_VERSION"));

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击就直接从后台下载东西，然后去升级
                if(hardWareUrl !=null && hardWareUrl.trim().length()!=0) {
                    // Disabled to block a second download while one runs; it is re-enabled on
                    // download error, missing file, missing MAC, DFU abort, DFU error or
                    // completion.
                    updateBtn.setEnabled(false);
                    downHaredWareFile(hardWareUrl, DfuUpdateActivity.this);
                }else{
                    Toast.makeText(DfuUpdateActivity.this,"固件地址不存在",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void downHaredWareFile(String url, Context context) {
        // updateHardWare rebuilds this same directory plus "dfu.zip", so both paths must change
        // together or the flash step will not find the download.
        String filepath = Environment.getExternalStorageDirectory() + "/zqh/file/";
        File outFile = new File(filepath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        try {
            // Showing and dismissing are wrapped in try blocks because these calls can throw once
            // the activity window is gone.
            twoDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The request is tagged with the passed context; FileCallback writes the body into
        // outFile's directory under the name dfu.zip.
        OkGo.<File>get(url)
                .tag(context)
                .execute(new FileCallback(outFile.getAbsolutePath(), "dfu.zip") {
                            @Override
                            public void onStart(Request<File, ? extends Request> request) {
                                XLog.e("downimg", "......固件正在下载中.......");
                            }
                            @Override
                            public void onSuccess(Response<java.io.File> response) {
                                File file = new File(response.body().toString());
                                // Stores a "dfudown" flag in shared preferences; nothing in this
                                // class reads it.
                                SPHelper.setParam(context, "dfudown","yes");
                                try {
                                    twoDialog.dismiss();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // updateHardWare takes the archive from the fixed path rather than
                                // from the response body, so it depends on the file name given to
                                // FileCallback above.
                                updateHardWare();
                                XLog.e("downimg", "......固件下载完成......." + file.getAbsolutePath());
                            }
                            @Override
                            public void onError(Response<java.io.File> response) {
                                // On failure the dialog is closed and the button re-enabled so the
                                // user can retry.
                                Toast.makeText(DfuUpdateActivity.this,"下载失败，请重试",Toast.LENGTH_SHORT).show();
                                XLog.e("downimg", "......固件下载出错.......");
                                try {
                                    twoDialog.dismiss();
                                    updateBtn.setEnabled(true);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void downloadProgress(Progress progress) {
                                // Download progress is only logged; the screen shows just the
                                // dialog during this phase.
                                XLog.e("downimg", "progress=" + progress);
                            }
                        }
                );
    }

    private void updateHardWare() {
        final String filepath = Environment.getExternalStorageDirectory() + "/zqh/file/" + "dfu.zip";
        File dfufile = new File(filepath);
        // If the archive is missing, the method returns before any dialog is shown and leaves the
        // button usable.
        if (!dfufile.exists()) {
            updateBtn.setEnabled(true);
            return;
        }
        try {
            threeDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        // the stored device name carries the MAC address after the slash
        String devicenm=  (String) UserSPHelper.get(DfuUpdateActivity.this, "devicename","no");
        // The stored value is expected as "name/MAC", for example "x/00:11:22:33:44:55", where
        // index 1 gives the address; the default "no" splits into one part and takes the early
        // return.
        String[] devicenmParts = devicenm.split("/");
        if (devicenmParts.length < 2) {
            try {
                threeDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            updateBtn.setEnabled(true);
            return;
        }
        String macAddress = devicenmParts[1];
        XLog.e("dfumacaddress","macAddress="+macAddress);
        // setKeepBond(true) asks the DFU library to keep the existing bond with the device after
        // the update.
        starter = new DfuServiceInitiator(macAddress).setDeviceName("SUNGO3")
                .setKeepBond(true);
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(filepath);
        // Android 8.0 (API 26) and later require a notification channel before the DFU service can
        // post its foreground notification.
        if(Build.VERSION.SDK_INT>= 26)
            DfuServiceInitiator.createDfuNotificationChannel(this);
        // Starts the flash in the background service; all further outcome reporting comes through
        // the listener, not through a return value.
        starter.start(DfuUpdateActivity.this, DfuService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with the application context each time the activity resumes; the matching
        // removal happens only in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this.getApplicationContext(), listener);
    }

    protected String mFilePath;
    protected boolean isDfuModeOpened;
    private String modelNumber;
    /**
     * Most callbacks only log; the screen changes only in onProgressChanged, onDfuCompleted,
     * onDfuAborted and onError.
     */
    private DfuProgressListener listener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed,
                                      float avgSpeed, int currentPart, int partsTotal) {
            // The dialog dismissal and the swap from placeholder image to progress ring happen
            // only when the reported percent is exactly 2; every other value just updates the
            // ring.
            if (percent==2) {
                try {
                    threeDialog.dismiss();
                    defaultImg.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    warnContentView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The library's 0 to 100 percent is passed straight to the ring, so 57 draws as 57
            // percent.
            loadingView.setProgress(percent);
            XLog.e("dfumacaddress","DFU onProgressChanged "+percent+"%");
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDfuCompleted");
            // On success the button is re-enabled, and the user is sent to DeviceSelectActivity
            // with type 2 before this screen closes.
            updateBtn.setEnabled(true);
            Intent intent = new Intent(DfuUpdateActivity.this, DeviceSelectActivity.class);
            intent.putExtra("type", 2);
            DfuUpdateActivity.this.startActivity(intent);
            DfuUpdateActivity.this.finish();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            XLog.e("dfumacaddress","DFU onDfuAborted");
            try {
                // An abort closes the start dialog and re-enables the button but leaves the user
                // on this screen.
                threeDialog.dismiss();
                updateBtn.setEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            try {
                // On error the dialog is closed first, then a tips view is shown; confirming it
                // opens EEListDeviceActivity and finishes this activity.
                threeDialog.dismiss();
                updateBtn.setEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }
            XiuFuView.showTips(DfuUpdateActivity.this, new XiuFuView.OnCloseListener() {
                @Override
                public void sureClick() {
                    Intent sintent=new Intent(DfuUpdateActivity.this, EEListDeviceActivity.class);
                    startActivity(sintent);
                    DfuUpdateActivity.this.finish();
                }
            });
        }
    };

    private void checkUpdateApk() {
        // The token defaults to "no" when absent and is sent both as a form parameter and as the
        // Authorization header.
        String token=(String) UserSPHelper.get(DfuUpdateActivity.this, "token","no");
        HttpParams params = new HttpParams();
        params.put("type", "firmware");
        params.put("token", token);
        // This dialog is dismissed in onFinish, which OkGo calls after both success and error.
        progressDialog.show();
        OkGo.<String>post(Urls.BASE_URL_NEW+Urls.PATH_UPDATE_APK_URL)
                .headers("Authorization", token).tag(this).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        Gson gson = new Gson();
                        try {
                            UpdateApkResponse updateApkResponse = gson.fromJson(body, UpdateApkResponse.class);
                            if (updateApkResponse != null) {
                                // Status 0 is the success path; any exception from parsing or a
                                // missing version is caught, and the button then keeps its layout
                                // state.
                                if(updateApkResponse.getStatus()==0){
                                    if(updateApkResponse.getData()!=null){
                                        try {
                                            // Worked example: with localVersion 12, a server
                                            // version "15" gives 12 < 15, so the button turns
                                            // green and takes the URL; "12" or lower disables it
                                            // as already latest.
                                            int linecode = Integer.parseInt(updateApkResponse.getData().getVersion());

                                            XLog.e("dfucontent","localversion="+localVersion+";linecode="+linecode);

                                            // A zero local version always shows the disabled,
                                            // up-to-date state, whatever the server version is.
                                            if (localVersion==0) {

                                                updateBtn.setEnabled(false);
                                                updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                updateBtn.setText("已是最新版本");
                                                XLog.e("dfucontent", "localversion=" + localVersion + ";linecode=" + linecode);
                                            } else {
                                                if (localVersion < linecode) {
                                                    updateBtn.setEnabled(true);
                                                    updateBtn.setBackgroundResource(R.drawable.common_green);
                                                    updateBtn.setText("点击升级");
                                                    // The download URL is captured only in this branch,
                                                    // which is what makes the click handler proceed.
                                                    hardWareUrl = updateApkResponse.getData().getUrlAddress();
                                                } else {
                                                    updateBtn.setEnabled(false);
                                                    updateBtn.setBackgroundResource(R.drawable.common_gray_bg);
                                                    updateBtn.setText("已是最新版本");
                                                    XLog.e("dfucontent", "localversion=" + localVersion + ";linecode=" + linecode);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }else{
                                    //token匹配错误
                                    if(updateApkResponse.getStatus()==1 && updateApkResponse.getMsg()!=null && updateApkResponse.getMsg().equals("token匹配错误")){
                                        StartActivityUtil.startActivity("/mine/LoginActivity");
                                        DfuUpdateActivity.this.finish();
                                    }
                                }
                            }else{
                                Toast.makeText(DfuUpdateActivity.this,updateApkResponse.getMsg(),Toast.LENGTH_SHORT).show();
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
                progressDialog.dismiss();
            }
        });
    }

    private void checkUpdate(int localVersion, int linecode) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        event.getMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations end here: the DFU listener added in onResume and the EventBus
        // subscription added in onCreate.
        DfuServiceListenerHelper.unregisterProgressListener(this.getApplicationContext(), listener);
        EventBus.getDefault().unregister(this);
    }
}
