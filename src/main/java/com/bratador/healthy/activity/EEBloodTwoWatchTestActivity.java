/*
 * Runs a guarded blood-pressure measurement with a connected watch: after a tap and a short
 * "prepare" countdown it asks the watch to start streaming, collects heart-rate, blood-pressure,
 * PPG and ECG samples from the realtime callback, and drives a Lottie animation whose progress
 * sets the remaining-time label. When that animation ends, the test is stopped, the raw ECG and
 * PPG bytes are written to files on external storage, renamed, and uploaded as a multipart request
 * together with averaged readings and any stored calibration values. Three Handler timers
 * coordinate the flow: a once-per-second countdown before streaming, the animation timeline, and
 * an upload timeout that finishes the screen if no reply arrives. Music playback is only requested
 * through EventBus messages, and an electrode-off status from the watch aborts the test with a
 * dialog.
 */
package com.bratador.healthy.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.arialyy.aria.core.Aria;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.Response.BleRealDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.mod.SyncBackData;
import com.bratador.base.activity.blue.mod.SyncHistoryData;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.SyncBaseEvent;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.dialog.CommonDialogBreakView;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.TipHelper;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.healthy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EEBloodTwoWatchTestActivity extends MyBaseActivity {
    PowerManager.WakeLock mWakeLock;
    int count;
    int count2;

    RelativeLayout backView;

    RelativeLayout idMeasureRly;


    TextView titleRighttx;

    TextView rightView;
    TextView headerTitletx;

    TextView idMeasureBottomtx;

    TextView idMeasureMidtx;

    TextView idMeasureTime;

    LottieAnimationView lottieLike;
    /**
     * 音乐旋转图片
     */
    ImageView idMusicimg;

    private int gowhere;

    private boolean normalXueYaFinish = false;

    private int isFinish = 0;

    private int isTesting=0;

    private int loading=0;

    private String ecgSavePath;
    private String ppggSavePath;

    /**
     * Filled from the realtime BLE callback and iterated in save(); copy-on-write lists let that
     * iteration read a stable snapshot even if more samples arrive meanwhile.
     */
    private List<Byte> ecgVals = new CopyOnWriteArrayList<>();
    private List<Byte> ppgVals = new CopyOnWriteArrayList<>();

    /**
     * Per-sample systolic, diastolic and heart-rate readings, averaged by getTestBloodAndRate()
     * when the report is built.
     */
    private List<Integer> highVals = new CopyOnWriteArrayList<>();
    private List<Integer> lowVals = new CopyOnWriteArrayList<>();
    private List<Integer> rateVals = new CopyOnWriteArrayList<>();

    /**
     * Becomes 1 once the watch confirms the end-of-test command in closeTest(); stopNotice()
     * checks it so an electrode-off status after that point no longer cancels the run.
     */
    private int uploadData=0;

    /**
     * Music toggle state used by the disc image: true while playing, false after a pause,
     * including the pause triggered by opening calibration.
     */
    private boolean ispalying=true;
    private boolean needRestart=false;
    private boolean isShow=false;
    private boolean isPause=false;

    /**
     * Spinner shown from closeTest() while files are saved and uploaded; hidden again on upload
     * success or when the upload timeout fires.
     */
    private ProgressDialog progressUploadDialog;

    /**
     * Opens the calibration prompt only for this message code when the text carries the same
     * calibration phrase used as the title-bar label.
     */
    private Handler bloodHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 500810100){
                String myStr = (String)msg.obj;
                if(myStr!=null&&myStr.contains("血压校准")){
                    initdialog();
                }
            }
        }
    };


    /**
     * Skips the prompt entirely if MyData.haveShowTipDialog is already set; the positive button
     * opens calibration and closes this screen after stopping music.
     */
    private void initdialog() {

        if(MyData.haveShowTipDialog){
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(EEBloodTwoWatchTestActivity.this);
        dialog.setMessage("是否进行血压校准");
        dialog.setPositiveButton("去校准", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(EEBloodTwoWatchTestActivity.this,BloodCalibrationActivity.class));
                stopmusic();
                finish();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Requested with request code 3, which onRequestPermissionsResult matches below.
     */
    private String[] permissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for the whole measurement so the animation timeline is not
        // interrupted.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_measuremain);

        Aria.download(this).register();

        // Read from the launching intent with 0 as the default when the extra is absent.
        gowhere = getIntent().getIntExtra("AC_GOTO_WHERE", 0);
        loading=0;
        isFinish=0;
        initView();
        checkPermission();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkPermissionArray(this, permissionArray, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled; any denied permission in the result closes the screen,
        // while an empty result array changes nothing.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0) {
                    List<String> deniedPermissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permissions[i]);
                        }
                    }
                    if (!deniedPermissionList.isEmpty()) {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
                break;
            default:
                break;
        }
    }


    private void initView() {
        // Built once here so closeTest() and the upload callbacks can show and hide the same
        // dialog instance.
        progressUploadDialog = new ProgressDialog(EEBloodTwoWatchTestActivity.this);
        progressUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressUploadDialog.setCanceledOnTouchOutside(false);
        progressUploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressUploadDialog.setMessage(
                "后台计算中...");

         idMeasureRly= (RelativeLayout) findViewById(R.id.id_measure_rly);
        headerTitletx= (TextView) findViewById(R.id.header_titletx);
        titleRighttx= (TextView) findViewById(R.id.title_righttx);
        idMeasureBottomtx= (TextView) findViewById(R.id.id_measure_bottomtx);
        idMeasureMidtx= (TextView) findViewById(R.id.id_measure_midtx);
        idMeasureTime= (TextView) findViewById(R.id.id_measure_time);
        idMusicimg= (ImageView) findViewById(R.id.id_musicimg);

        // The remaining-time label stays hidden until streaming starts and playAnnation() reveals
        // it.
        idMeasureTime.setVisibility(View.INVISIBLE);


        backView = findViewById(R.id.title_back);
        rightView = findViewById(R.id.title_righttx);
        lottieLike = findViewById(R.id.id_lottie);

        idMeasureMidtx.setTextSize(40);

        headerTitletx.setText("测量");
        titleRighttx.setText("血压校准");
        titleRighttx.setVisibility(View.VISIBLE);
        idMeasureMidtx.setText( getResources().getText(R.string.sg_measure_text3));

        // The update listener feeds the countdown label and the listener's onAnimationEnd starts
        // closeTest(), so the animation length decides when data collection stops.
        lottieLike.addAnimatorUpdateListener(animatorUpdateListener);
        lottieLike.addAnimatorListener(animatorListener);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isTesting is 1 only after the watch acknowledged the start command; then the end
                // command is sent, but finish() runs right away without waiting for its reply.
                if (isTesting==1){
                    try {
                        YCBTClient.appEcgTestEnd(new BleDataResponse() {
                            @Override
                            public void onDataResponse(int i, float v, HashMap hashMap) {
                                // On a successful stop the realtime flag is cleared and a history
                                // sync is requested on the UI thread.
                                if (i==0){
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            MyApplication.realtime=false;
                                            Log.e("TimeSetActivity2","....click...back.....");
                                            EventBus.getDefault().post(new SyncHistoryData());
                                        }
                                    });

                                }else {
                                    //关闭失败
                                    Log.e("historyclose","关闭血压失败");
                                }
                            }
                        });

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }

                }else {
                    MyApplication.realtime=false;
                    finish();
                }

            }
        });

        idMusicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap starts playback from the URL; later taps alternate between pause
                // and resume using ispalying.
                if(!isbegin){
                    isbegin=true;
                    musicgoing();
                }else {

                    if (ispalying){
                        pausemusic();
                        ispalying=false;
                    }else {
                        ispalying=true;
                        remusicgoing();
                    }
                }

            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this,"Measure_Blood_Click","血压校准");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(EEBloodTwoWatchTestActivity.this, BloodCalibrationActivity.class);
                // Opens calibration with fromType 2 and pauses music, since this screen stays
                // behind it.
                intent.putExtra("fromType", 2);
                startActivity(intent);

                pausemusic();
                ispalying=false;
            }
        });


        idMeasureMidtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Membership gate: stored level "2" or "0" shows a message and stops; the default
                // "no" and any other value let the measurement continue.
                String oldviplevel = (String) UserSPHelper.get(EEBloodTwoWatchTestActivity.this, "oldviplevel", "no");
                if (oldviplevel.equals("2")) {

                    Toast.makeText(EEBloodTwoWatchTestActivity.this,
                            "您的会员已过期，如需购买，请咨询松小果", Toast.LENGTH_SHORT).show();
                    return;
                } else if (oldviplevel.equals("0")) {
                    Toast.makeText(EEBloodTwoWatchTestActivity.this,
                            "您还不是会员，如需购买服务，请联系客服", Toast.LENGTH_SHORT).show();

                    return;
                }

                try {
                    UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this,"Measure_Start_Click","开始测量");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"用户点击开始测量");
                // Without an active connection the screen clears the realtime flag and closes
                // instead of starting.
                if(!MyApplication.getInstance().thirdConnect) {
                    Toast.makeText(EEBloodTwoWatchTestActivity.this,
                            "蓝牙断开，请重新连接", Toast.LENGTH_SHORT).show();
                    MyApplication.realtime = false;
                    finish();
                } else {

                    final String isforcusupdate = (String) UserSPHelper.get(EEBloodTwoWatchTestActivity.this, "forcusupdate", "no");
                    // A stored flag of "1" blocks measuring until the device is updated; only
                    // other values reach the countdown.
                    if (isforcusupdate.equals("1")) {

                        Toast.makeText(EEBloodTwoWatchTestActivity.this,
                                "请升级设备版本后，使用测量功能。", Toast.LENGTH_SHORT).show();

                        // 强制升级
                    } else {
                        // Disabling the start text prevents a second tap from queueing another
                        // countdown while the first is running.
                        idMeasureMidtx.setEnabled(false);

                        countOneView();
                    }

                }



            }
        });
    }

    /**
     * Resumes after a pause: posts the resume event and restarts the disc rotation that
     * pausemusic() cleared.
     */
    private void remusicgoing() {

        try {
            UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this,"Measureing_Music_Click","音乐播放");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MessageEvent msg = new MessageEvent(800101);
        EventBus.getDefault().post(msg);

        // 唱片旋转动画
        Animation operatingAnim  = AnimationUtils.loadAnimation(this,R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        idMusicimg.startAnimation(operatingAnim);


    }

    /**
     * Full stop: resets isbegin so the next disc tap starts playback from scratch, clears the
     * global play flag and the rotation, then posts the stop event.
     */
    private void stopmusic() {

        try {
            UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this,"Measureing_MusicOff","音乐播放关");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isbegin=false;
        MyData.FLAGMUSICPLAY = false;
        idMusicimg.clearAnimation();

        // 停止播放
        MessageEvent msg = new MessageEvent(800003);
        EventBus.getDefault().post(msg);
    }
    /**
     * Pause only posts the pause event and stops the rotation; isbegin stays true so a later tap
     * resumes instead of restarting.
     */
    private void pausemusic(){

        //暂停播放
        MessageEvent msg = new MessageEvent(800004);
        EventBus.getDefault().post(msg);
        idMusicimg.clearAnimation();
    }

    /**
     * Called once streaming is confirmed; the animation's progress then drives handleAnnamition()
     * and its end triggers closeTest().
     */
    private void playAnnation(){

        idMeasureTime.setVisibility(View.VISIBLE);
        lottieLike.playAnimation();

    }

    /**
     * Sets the global play flag and starts the rotation before posting the start event carrying
     * the chosen URL.
     */
    private void musicgoing() {
        MyData.FLAGMUSICPLAY = true;

        //开始播放
        // 唱片旋转动画
        Animation operatingAnim  = AnimationUtils.loadAnimation(this,R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        idMusicimg.startAnimation(operatingAnim);

        // A bundled raw track is the default; a non-null value stored under AC_DEFAULT_MUSIC_URL
        // replaces it before the event is posted.
        String musicurl = "android.resource://"+getPackageName()+"/"+R.raw.test02;
        if (ac.getAsString("AC_DEFAULT_MUSIC_URL")!=null){
            musicurl = ac.getAsString("AC_DEFAULT_MUSIC_URL");
        }

        MessageEvent msg = new MessageEvent(800001);
        msg.setStrdata(musicurl);
        EventBus.getDefault().post(msg);
    }
    private  boolean isbegin=false;

    /**
     * Only onAnimationEnd does work; start, cancel and repeat are left empty.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            closeTest();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Sends the end-of-test command; only a zero result code proceeds, marking uploadData, showing
     * the spinner on the UI thread and calling save(), which runs on the thread that delivered the
     * reply.
     */
    private void closeTest() {

        YCBTClient.appEcgTestEnd(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

                if (i == 0) {
                    //关闭成功
                    uploadData=1;
                    //保存本地的数据
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                progressUploadDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    save();

                }
            }
        });
    }

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Maps animation progress to 0..90, e.g. fraction 0.5 gives 45.0 and the label shows
            // 90 - 45 = 45.
            float f = animation.getAnimatedFraction() * 90;
            handleAnnamition(f);
        }
    };

    /**
     * Starts at 0, so updates while the integer part is still 0 return early and the label first
     * changes when f reaches 1 and shows 89.
     */
    int tempCount = 0;


    /**
     * Works only while stopSign is 0, and redraws only when the whole-number step changes, so the
     * many per-frame updates collapse to at most one per step.
     */
    private void handleAnnamition(float f) {


        if (stopSign==0){
            if (tempCount != (int) f) {
                tempCount = (int) f;
            } else {
                return;
            }
            idMeasureTime.setText( Html.fromHtml("剩余 <font color='#067EC5'>" + (90 - tempCount) + "</font> 秒"));


            // Instruction text switches at remaining 89, 69, 49 and 24, i.e. tempCount 1, 21, 41
            // and 66, each with a slide-in animation.
            if (90 - tempCount == 89) {
                idMeasureBottomtx.setText(R.string.sg_blood_test_content_three);
                beginAnnation();

            } else if (90 - tempCount == 69) {
                idMeasureBottomtx.setText(R.string.sg_blood_test_content_four);
                beginAnnation();

            } else if (90 - tempCount == 49) {
                idMeasureBottomtx.setText(R.string.sg_blood_test_content_five);
                beginAnnation();

            } else if (90 - tempCount == 24) {
                idMeasureBottomtx.setText(R.string.sg_blood_test_content_six);
                beginAnnation();

            }
        }

    }

    private void beginAnnation() {
        Animation operatingAnim  = AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
        idMeasureBottomtx.startAnimation(operatingAnim);
    }

    /**
     * Countdown value for the "prepare" display; the first message lowers it from 6 to 5.
     */
    private int limitTimeTwo = 6;

    /**
     * Each message decrements the counter and reschedules itself one second later while it is
     * above zero, so the display reads 5, 4, 3, 2, 1; at 5 it also sends the start command to the
     * watch.
     */
    private Handler mHandlerTwo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == MSG_CODE_TWO) {
                limitTimeTwo--;

                if (limitTimeTwo > 0) {
                    //每隔1秒调用一次
                    mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000);
                    idMeasureMidtx.setText("准备\n" + limitTimeTwo);

                    idMeasureMidtx.setTextColor(Color.rgb(255,255,255));
                    if (limitTimeTwo==5){
                        idMeasureBottomtx.setText(R.string.sg_blood_test_content_two);
                        isOpenBloodOrder();
                    }
                } else {
                    // Reaching 0 only logs; the switch to the animation happens when the first ECG
                    // packet arrives, which also removes pending countdown messages.
                    Log.e("mainplay","...show....");
                }
                return true;
            }
            return false;
        }
    });


    /**
     * handleAnnamition() only updates the label while this stays 0.
     */
    private int stopSign = 0;
    /**
     * Guards the one-time switch from countdown to animation on the first ECG packet.
     */
    private int beginReceiveData = 0;

    private void openBloodTestSuccess() {

        idMeasureMidtx.setVisibility(View.GONE);
        lottieLike.setVisibility(View.VISIBLE);
        playAnnation();
    }

    private static final int MSG_CODE_TWO = 5;

    /**
     * The 200 ms delay happens before the first countdown tick; after that mHandlerTwo reschedules
     * itself.
     */
    private void countOneView() {


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
            }
        }, 200);
    }

    /**
     * Sets the global realtime flag, then sends the start command with two callbacks: one for the
     * command's result code and one for the streamed samples.
     */
    private void isOpenBloodOrder() {

        XLog.e("实时测试,点击开启按钮。。。");
        MyApplication.realtime=true;

        YCBTClient.appEcgTestStart(new BleDataResponse() {

            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                try {
                    if (i == 0) {
                        //开启成功
                        Log.e("historyorder", "实时测试 开启成功=" + i);

                        // Marks the test as running so back navigation sends an end command, and
                        // hides the calibration button for the rest of the run.
                        isTesting=1;
                        LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量下发打开血压开关成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                titleRighttx.setVisibility(View.GONE);
                            }
                        });

                    } else {

                        // A non-zero result cancels the animation on the UI thread.
                        Log.e("historyorder", "实时测试 失败了=" + i);
                        LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量下发打开血压开关失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lottieLike.cancelAnimation();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new BleRealDataResponse() {

            @Override
            public void onRealDataResponse(int i, HashMap hashMap) {

                // Each branch converts the map with toString() and parses it with org.json, which
                // accepts the '=' separators that form produces; a missing key or non-numeric
                // value is caught and that sample is dropped.
                if (i == 1537) {
                    if (hashMap != null) {
                        try {
                            String data = hashMap.toString();
                            JSONObject jsonObject = new JSONObject(data);
                            String rateValue = jsonObject.getString("heartValue");
                            Log.e("historyorhr", "实时测试 心率=" + rateValue);
                            rateVals.add(Integer.parseInt(rateValue));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (i == 1539) {
                    if (hashMap != null) {
                        try {
                            String data = hashMap.toString();
                            JSONObject jsonObject = new JSONObject(data);
                            String bloodhighValue = jsonObject.getString("bloodSBP");
                            String bloodlowValue = jsonObject.getString("bloodDBP");
                            highVals.add(Integer.parseInt(bloodhighValue));
                            lowVals.add(Integer.parseInt(bloodlowValue));
                            Log.e("historyorhr", "highval=" + bloodhighValue);
                            Log.e("historyorhr", "lowval=" + bloodlowValue);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (i == 1540) {

                    Log.e("historyorhr", "实时测试 ppg数据");

                    // PPG and ECG packets deliver raw byte arrays under "data"; their bytes are
                    // appended in arrival order and later written to files unchanged.
                    byte[] ppgData = (byte[]) hashMap.get("data");

                    for (byte ppgData2 : ppgData) {
                        ppgVals.add(ppgData2);
                    }

                    //获取到PPG数据
                } else if (i == 1541) {
                    // The first ECG packet, not the start reply, stops the prepare countdown and
                    // starts the animation, so the timeline begins only when data flows.
                    if (beginReceiveData == 0) {
                        beginReceiveData = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHandlerTwo.removeMessages(MSG_CODE_TWO);

                                openBloodTestSuccess();
                            }
                        });
                    }

                    //有数据了

                    XLog.e("实时测试 ecg数据");

                    byte[] ecgdata = (byte[]) hashMap.get("data");

                    for (byte einData : ecgdata) {
                        ecgVals.add(einData);
                    }

                    //获取到ECG数据

                } else if (i == 788) {
                    // EcgStatus and PPGStatus of 1 or 2 each schedule stopNotice() separately, so
                    // both being set posts two calls.
                    int flag = (int) hashMap.get("EcgStatus");
                    int xueyastaus = (int) hashMap.get("PPGStatus");


                    if (flag == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量过程中点击脱落 EcgStatus == 1");
                                stopNotice();
                            }
                        });
                    } else if (flag == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量过程中点击脱落 EcgStatus == 2");
                                stopNotice();
                            }
                        });
                    }
                    if (xueyastaus == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量过程中点击脱落 PPGStatus == 1");
                                stopNotice();
                            }
                        });
                    } else if (xueyastaus == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"测量过程中点击脱落 PPGStatus == 2");
                                stopNotice();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Stops music on the UI thread, writes the collected ECG and PPG bytes to two files named from
     * a local timestamp, then hands their paths to reNameFile() on the UI thread.
     */
    private void save() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopmusic();
            }
        });

        XLog.e("...开始上传数据..=" + Thread.currentThread().getName());
        File ecgPath = new File(Environment.getExternalStorageDirectory(), "sungotwo/bloodpressure");
        if (!ecgPath.exists()) {
            ecgPath.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss", Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        // Both files share one timestamp, e.g. a base name formatted as yyyy年MM月dd日HH-mm-ss
        // followed by ".ecg" and ".ppg".
        String ecgFileName = sdf.format(date) + ".ecg";
        String ppgFileName = sdf.format(date) + ".ppg";

        File ecgFile = new File(ecgPath, ecgFileName);
        File ppgFile = new File(ecgPath, ppgFileName);
        try {
            ecgFile.createNewFile();
            ppgFile.createNewFile();
            // Bytes are written one at a time from the list snapshot; an IOException skips the
            // remaining writes but the finally block still passes the paths on.
            FileOutputStream fileOutputStream = new FileOutputStream(ecgFile);
            FileOutputStream fileOutputStream1 = new FileOutputStream(ppgFile);
            for (Byte aByte : ecgVals) {
                fileOutputStream.write(aByte);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            for (Byte aByte : ppgVals) {
                fileOutputStream1.write(aByte);
            }
            fileOutputStream1.flush();
            fileOutputStream1.close();


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ecgSavePath = ecgFile.getAbsolutePath();
            ppggSavePath = ppgFile.getAbsolutePath();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reNameFile(ecgSavePath, ppggSavePath);

                }
            });


        }
    }

    /**
     * Acts only before the end command has succeeded; it cancels the animation, stops music and
     * shows a dialog whose confirm button posts an event with isShow 2, sends the end command and
     * closes the screen.
     */
    private void stopNotice() {
        if (uploadData == 0) {
            lottieLike.cancelAnimation();

            stopmusic();

            CommonDialogBreakView.showTips(this, "生物电弱、电极脱落，请重试", new CommonDialogBreakView.OnCloseListener() {
                @Override
                public void sureClick() {

                    SyncBaseEvent baseEvent = new SyncBaseEvent();
                    baseEvent.setIsShow(2);
                    EventBus.getDefault().post(baseEvent);
                    YCBTClient.appEcgTestEnd(new BleDataResponse() {
                        @Override
                        public void onDataResponse(int i, float v, HashMap hashMap) {

                            if (i == 0) {
                                //关闭成功
                                XLog.e("关闭血压成功");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                    }
                                });

                            } else {
                                //关闭失败
                                XLog.e("关闭血压失败");
                            }
                        }
                    });

                    // finish() is called right after sending the end command, without waiting for
                    // its reply.
                    finish();
                }
            });

        }

    }

    /**
     * Renames both files to the current epoch seconds with .ecg200 and .ppg200 extensions, e.g.
     * 1234567890123 ms gives 1234567890.ecg200; null paths or a missing file return early.
     */
    private void reNameFile(String ecgSavePath, String ppggSavePath) {

        if (ecgSavePath == null || ppggSavePath == null) {
            return;
        }

        File tempecgFile = new File(ecgSavePath);
        File tempppgFile = new File(ppggSavePath);
        if (!tempecgFile.exists() || !tempppgFile.exists()) {
            return;
        }


        long time = System.currentTimeMillis() / 1000;
        String newecgfileName = Environment.getExternalStorageDirectory() + "/sungotwo/bloodpressure/" + time + ".ecg200";
        String newppgfileName = Environment.getExternalStorageDirectory() + "/sungotwo/bloodpressure/" + time + ".ppg200";


        File ecgFile = new File(newecgfileName);
        File ppgFile = new File(newppgfileName);

        tempecgFile.renameTo(ecgFile);
        tempppgFile.renameTo(ppgFile);

        // Upload starts only if both renamed files exist and neither is empty; an empty file shows
        // a transfer message and the screen stays open.
        if (ecgFile.exists() && ppgFile.exists()) {
            if (ecgFile.length() == 0 || ppgFile.length() == 0) {
                Toast.makeText(EEBloodTwoWatchTestActivity.this, "蓝牙数据传输异常，可以尝试再次测量。", Toast.LENGTH_SHORT).show();

            } else {
                uploadAllFIle(newecgfileName, newppgfileName);

            }
        }
    }

    /**
     * Returns "heartRate,systolic,diastolic" as integer averages with truncation, e.g. systolic
     * 120, 125, 127 gives 372 / 3 = 124; an empty list yields 0 for that field.
     */
    public String getTestBloodAndRate() {
        //血压
        int testOnehighval = 0;
        int testOnelowval = 0;
        if (highVals.size() != 0) {

            int allhighnum = 0;
            for (int k = 0; k < highVals.size(); k++) {
                allhighnum += highVals.get(k);
            }
            testOnehighval = allhighnum / highVals.size();
        }
        if (lowVals.size() != 0) {

            int alllownum = 0;
            for (int k = 0; k < lowVals.size(); k++) {
                alllownum += lowVals.get(k);
            }
            testOnelowval = alllownum / lowVals.size();
        }

        //心率
        int yucaheartResult = 0;
        if (rateVals.size() != 0) {

            int allheartnum = 0;
            for (int k = 0; k < rateVals.size(); k++) {
                allheartnum += rateVals.get(k);
            }
            yucaheartResult = allheartnum / rateVals.size();
        }

        String referenceString = yucaheartResult + "," + testOnehighval + "," + testOnelowval;
        return referenceString;

    }

    /**
     * Builds the reference string, sends both files with user id, token and version in a multipart
     * POST, and starts a timeout countdown in parallel.
     */
    private void uploadAllFIle(String newecgfileName, String newppgfileName) {
        //获取标准血压
        String lowblood = (String) SPHelper.get(this, "savelowblood", "no");
        String highblood = (String) SPHelper.get(this, "savehighlood", "no");
        String savetestdate = (String) SPHelper.get(this, "saveDate", "no");


        String getTestRate = getTestBloodAndRate();

        //	心率，高压，低压，标准高压，标准地压，测量时间
        String referenceString;
        // With no stored calibration pair the string ends in ",0,0,0", e.g. "72,124,80,0,0,0";
        // otherwise it carries stored high, low and the saved date.
        if (lowblood.equals("no") || highblood.equals("no")) {
            referenceString = getTestRate + ",0,0,0";
        } else {
            referenceString = getTestRate + "," + highblood + "," + lowblood + "," + savetestdate;
        }


        final File xueyaecgFile = new File(newecgfileName);
        final File xueyappgFile = new File(newppgfileName);

        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");


        int sdktype = (int) UserSPHelper.get(this, "sdktype", 0);


        // Kept in fields so the timeout handler can delete the same files if the server has not
        // replied yet.
        try {

            tempxueyaEcgFile = xueyaecgFile;
            tempxueyaPpgFile = xueyappgFile;


        } catch (Exception e) {

            e.printStackTrace();
        }

        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("filePpg200", xueyappgFile);
        params.put("fileEcg200", xueyaecgFile);
        params.put("token", token);

        params.put("referenceValue", referenceString);
        // sdktype 3 sends version "3"; every other value, including the default 0, sends "2".
        if (sdktype == 3) {
            params.put("version", "3");
        } else {
            params.put("version", "2");
        }
        params.put("uploadType", "initiative");
        params.put("appVersion", "3.0");

        // Starts the timeout: the first message lowers limitTimeThree from 6 to 5 immediately, and
        // further ones follow each second.
        mHandlerThree.sendEmptyMessage(MSG_CODE_Three);
        LogPackage.saveLog(this,"开始上传90秒测量数据");
        PostRequest postRequest = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_ALL_FILE_URL).headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String jsonData = response.body();
                    if (jsonData != null) {
                        Gson gson = new Gson();
                        try {
                            UploadResponse uploadResponse = gson.fromJson(jsonData, UploadResponse.class);
                            if (uploadResponse != null) {
                                if (uploadResponse.getCode().equals("200")) {
                                    LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"90秒数据上传成功");
                                    // A success reply only cleans up if the timeout has not
                                    // already done so, which avoids deleting, syncing and
                                    // finishing twice.
                                    if (handleThreedo == 0){
                                        //清楚本地数据
                                        deleteDoubleFileByTime(xueyaecgFile, xueyappgFile);
                                        EventBus.getDefault().post(new SyncBackData());

                                        try {
                                            mHandlerThree.removeMessages(MSG_CODE_Three);
                                            progressUploadDialog.hide();
                                            rockAction();
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    // A failure message containing "token" sends the user to login
                                    // and shows the message; other failures stop the timeout,
                                    // vibrate, show the message and close.
                                    if (uploadResponse.getMessage().contains("token")) {
                                        LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"90秒数据上传失败，token异常");
                                        //跳转页面
                                        StartActivityUtil.startActivity("/mine/LoginActivity");
                                        Toast.makeText(EEBloodTwoWatchTestActivity.this, uploadResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    } else {
                                        LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"90秒数据上传失败，其他异常");
                                        mHandlerThree.removeMessages(MSG_CODE_Three);
                                        rockAction();
                                        Toast.makeText(EEBloodTwoWatchTestActivity.this, uploadResponse.getMessage(), Toast.LENGTH_LONG).show();

                                        finish();
                                    }
                                }

                            }
                        } catch (Exception e) {
                            LogPackage.saveLog(EEBloodTwoWatchTestActivity.this,"90秒数据上传失败，捕获异常");
                            e.printStackTrace();
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();

            }


            // On a network error the timeout is cancelled, a history sync is posted and the screen
            // closes; the renamed files are not deleted here.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mHandlerThree.removeMessages(MSG_CODE_Three);
                ///发送消息
                EventBus.getDefault().post(new SyncHistoryData());
                finish();
            }
        });
    }

    private File tempxueyaEcgFile = null;
    private File tempxueyaPpgFile = null;
    /**
     * Decremented once per timeout message; reaching 0 about five seconds after the first message
     * triggers the timeout path.
     */
    private int limitTimeThree = 6;
    /**
     * Set to 1 by the timeout so a late success reply skips its cleanup.
     */
    private int handleThreedo = 0;


    private static final int MSG_CODE_Three = 51;

    /**
     * On reaching 0 without a reply, deletes the uploaded files, posts a back-data sync, hides the
     * spinner, vibrates and closes the screen.
     */
    private Handler mHandlerThree = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {


            if (msg.what == MSG_CODE_Three) {
                limitTimeThree--;

                if (limitTimeThree > 0) {
                    mHandlerThree.sendEmptyMessageDelayed(MSG_CODE_Three, 1000);
                }
                if (limitTimeThree == 0) {
                    try {
                        //超时仍未收到上传结果，直接结束页面
                        handleThreedo = 1;
                        deleteDoubleFileByTime(tempxueyaEcgFile, tempxueyaPpgFile);
                        EventBus.getDefault().post(new SyncBackData());
                        progressUploadDialog.hide();
                        rockAction();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
            return false;
        }
    });


    /**
     * Does nothing unless both files are non-null; each is deleted only if it still exists.
     */
    private void deleteDoubleFileByTime(File xueyaecgFile, File xueyappgFile) {

        if (xueyaecgFile != null && xueyappgFile != null) {
            try {
                if (xueyaecgFile.exists()) {
                    xueyaecgFile.delete();
                }
                if (xueyappgFile.exists()) {
                    xueyappgFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stopping music here posts the stop event however the screen is closed.
        super.onDestroy();
        stopmusic();
    }


    /**
     * Used just before finish() on upload success, non-token upload failure and upload timeout.
     */
    private void rockAction() {
        long[] pattern = {200, 300};
        TipHelper.Vibrate(this, pattern, false);
    }


    /**
     * Back mirrors the title back button: a running test gets an end command with an empty
     * callback before finish().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isTesting==1){
                try {
                    YCBTClient.appEcgTestEnd(new BleDataResponse() {
                        @Override
                        public void onDataResponse(int i, float v, HashMap hashMap) {
                        }
                    });

                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

            }else {

                finish();
            }

            // The default back handling also runs after finish() has been called above.
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
