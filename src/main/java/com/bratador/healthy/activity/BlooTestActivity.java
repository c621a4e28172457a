/*
 * Runs one blood pressure measurement through the BLE presenter in MyApplication and uploads its
 * recordings. A tap starts a handler countdown that calls prepare. prepare starts device streaming
 * and, four seconds later, starts the analyzer only if the device has reported touch; otherwise it
 * stops streaming and retries, at most three times. During STATE_TESTING, device samples feed the
 * analyzer and the Lottie animation drives a 90-second countdown. At its end the analyzer finishes
 * on a worker thread, dialogHandler reads the result on the main thread, and reNameFile and
 * uploadAllFIle move and post the files.
 */
package com.bratador.healthy.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.norrifen.sdk.blesdk.external.callback.StopTestPpgEcgCallback;
import com.norrifen.sdk.blesdk.external.callback.TestListener;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CommonDialogBreakView;
import com.bratador.base.mod.event.BreakTestEvent;
import com.bratador.base.progress.BaseProgressDialog;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.bluetooth.AnalyzeCallback;
import com.bratador.base.util.bluetooth.BloodPressureAnalyzer;
import com.bratador.base.util.bluetooth.TipHelper;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.healthy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//血压测试类
public class BlooTestActivity extends MyBaseActivity implements AnalyzeCallback{
    private TextView titleContent;
    private TextView cancelView;
    private TextView oneKeyTest;
    private TextView countTimeView;
    private TextView noticeContentView;
    private int sign = 0;
    private LinearLayout suggestLayout;
    private LinearLayout noticeLayout;
    private TextView tv_time;
    /**
     * Set by onTouched and cleared by onUntouched. prepare reads it when its four-second countdown
     * ends, to choose between starting the analyzer and retrying.
     */
    private boolean isReady = false;
    /**
     * Goes from STATE_FINISH to STATE_READY in prepare, then to STATE_TESTING once the analyzer
     * starts, and back to STATE_FINISH on a stop or on success. onGetTestData forwards samples,
     * and onUntouched aborts, only in STATE_TESTING.
     */
    private int state;
    public static final int STATE_FINISH = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_TESTING = 2;
    /**
     * Created lazily in prepare and set to null on each retry, so the next prepare builds a new
     * one. dialogHandler and onDestroy read it after the test.
     */
    private BloodPressureAnalyzer mbBloodPressureAnalyzer;
    private TextView rightText;
    /**
     * Six values placed first in the upload's referenceValue string. initView allocates it as six
     * zeros.
     */
    public static int[] HRV_des;
    /**
     * Platform spinner shown while uploading. It is separate from progressDialog, which covers the
     * analysis step.
     */
    private ProgressDialog mProgressDialog;
    private int type;
    /**
     * Set when the upload succeeds or its timer runs out. onDestroy then skips the abort call to
     * the device.
     */
    private boolean normalXueYaFinish = false;
    LottieAnimationView lottieLike;
    private int low;
    private int height;
    private int hightBlood = 0;
    private int lowBlood = 0;
    private int vaerageRate = 0;
    private BaseProgressDialog progressDialog;
    /**
     * Paths the analyzer reports for its PPG and ECG recordings. reNameFile treats a null in
     * either as a failed test.
     */
    private String xueyaPpg;
    private String xueyaEcg;
    private boolean calibration;

    @Override
    protected void onResume() {
        super.onResume();
        sign = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the upload spinner with no title bar, not cancelable by touching outside it. Only
     * uploadAllFIle shows it.
     */
    private void initDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("后台计算中...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from sleeping during the 90-second measurement.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_one_key_test);
        // Registered here and unregistered in onDestroy, so breakEvent receives BreakTestEvent
        // only while this screen exists.
        EventBus.getDefault().register(this);

        // The state starts at STATE_FINISH because prepare starts a test only from that state.
        state = STATE_FINISH;
        type = 2;

        initView();
        checkPermission();
        initDialog();
    }

    private String[] permissionArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void checkPermission() {
        // On Android 6.0 (API 23) and later, write access is requested at runtime with request
        // code 3, which onRequestPermissionsResult handles. Earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.checkPermissionArray(this, permissionArray, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                // An empty result array, as when the request is interrupted, leaves the screen
                // open. Any single denied permission closes it.
                if (grantResults.length > 0) {
                    // 判断是否拒绝
                    List<String> denyPermissions = new ArrayList<String>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            denyPermissions.add(permissions[i]);
                        }
                    }

                    if (!denyPermissions.isEmpty()) {
                        try {
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    private Button b_start;
    private RelativeLayout backView;
    private TextView bomContentView;

    /**
     * Binds views, sets the idle texts and wires the listeners. It also hands testBloodListener to
     * the shared BLE presenter, so touch and sample callbacks reach this screen from then on.
     */
    private void initView() {

        progressDialog = new com.bratador.base.progress.ProgressDialog(this);
        backView = getView(R.id.title_back);
        titleContent = getView(R.id.header_titletx);
        cancelView = getView(R.id.celiang_cancel_view);
        oneKeyTest = getView(R.id.one_key_test_view);
        bomContentView = getView(R.id.id_measure_bottomtx);
        b_start = getView(R.id.b_start);

        oneKeyTest.setText("点击\n开启");
        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
        oneKeyTest.setTextSize(30);

        titleContent.setTextColor(getResources().getColor(R.color.black));
        titleContent.setTextSize(18);
        titleContent.setText("开始测试");

        // Because the field is static, HRV_des is reset to six zeros each time this screen is
        // created.
        HRV_des = new int[6];
        tv_time = (TextView) findViewById(R.id.tv_time);
        countTimeView = (TextView) findViewById(R.id.one_key_time_view);
        countTimeView.setTextSize(22);
        noticeContentView = (TextView) findViewById(R.id.one_key_notice_content_view);
        suggestLayout = (LinearLayout) findViewById(R.id.one_key_suggest_layout_view);
        noticeLayout = (LinearLayout) findViewById(R.id.one_key_notice_layout_view);
        lottieLike = (LottieAnimationView) findViewById(R.id.lottie_likeanim);

        // The update listener turns animation progress into the visible countdown, and the end
        // listener starts result processing. The Lottie animation itself therefore times the
        // measurement.
        lottieLike.addAnimatorUpdateListener(animatorUpdateListener);
        lottieLike.addAnimatorListener(animatorListener);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the calibration screen with fromType 1; no test is started or stopped
                // here.
                Intent intent = new Intent(BlooTestActivity.this, BloodCalibrationActivity.class);
                intent.putExtra("fromType", 1);
                startActivity(intent);
            }
        });

        MyApplication.getInstance();
        MyApplication.mBlePresenter.setTestListener(testBloodListener);
        oneKeyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPackage.saveLog(BlooTestActivity.this, "用户点击开始90秒测量");
                try {
                    // A second tap would send another countdown message, and since each tick
                    // re-posts itself, two tick chains would run. Disabling the view prevents
                    // that.
                    oneKeyTest.setEnabled(false);
                    type = 2;
                    countOneView();
                } catch (Exception e) {

                    oneKeyTest.setEnabled(false);
                    type = 2;
                    countOneView();
                }
            }
        });
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Reached when the animator reports its end. The test counts as finished and
            // finishBloodSuccess starts the analysis.
            state = STATE_FINISH;
            tv_time.setText("60");
            finishBloodSuccess();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Scales animation progress from 0 to 1 into elapsed seconds from 0 to 90. For
            // example, fraction 0.5 gives 45, so handleAnnamition shows 45 seconds left.
            handleAnnamition(animation.getAnimatedFraction() * 90f);
        }
    };

    int tempCount = 0;

    /**
     * Updates the text only when the whole second changes, since update callbacks arrive many
     * times per second. A stopSign of 1, set on retries and stops, freezes the display. At 89, 69,
     * 49 and 24 seconds left it swaps in the next measuring tip and slides it in. Because
     * tempCount starts at 0, the first text appears at 89 left, once elapsed time reaches 1.
     */
    private void handleAnnamition(float animatedValue) {
        if (stopSign == 0) {
            if (tempCount != (int) animatedValue) {
                tempCount = (int) animatedValue;
                countTimeView.setText(Html.fromHtml("剩余 <font color='#067EC5'>" + (90 - tempCount) + "</font> 秒"));
                if (90 - tempCount == 89) {
                    bomContentView.setText(R.string.sg_blood_test_content_three);
                    beginAnnation();
                } else if (90 - tempCount == 69) {
                    bomContentView.setText(R.string.sg_blood_test_content_four);
                    beginAnnation();
                } else if (90 - tempCount == 49) {
                    bomContentView.setText(R.string.sg_blood_test_content_five);
                    beginAnnation();
                } else if (90 - tempCount == 24) {
                    bomContentView.setText(R.string.sg_blood_test_content_six);
                    beginAnnation();
                }
            }
        }
    }

    private void beginAnnation() {
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        bomContentView.startAnimation(slideIn);
    }

    /**
     * The first message runs immediately. The handler then re-posts itself once a second.
     */
    private void countOneView() {
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
    }

    private static final int MSG_CODE_TWO = 5;
    /**
     * Starts at 6, so the first tick makes it 5, the value at which the handler calls prepare. The
     * retry path sets it back to 6 to repeat this.
     */
    private int limitTimeTwo = 6;

    /**
     * Each tick decrements limitTimeTwo and, while it stays positive, re-posts itself and shows
     * the count 5, 4, 3, 2, 1 on the button. At 5 it calls prepare and switches the panels to the
     * notice layout. After four seconds, prepare's own countdown sets limitTimeTwo to 0. The next
     * tick then takes the else branch, which ends the chain and, if the device reports touch,
     * swaps the button for the Lottie view.
     */
    private Handler mHandlerTwo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_TWO:
                    limitTimeTwo--;
                    if (limitTimeTwo > 0) {
                        mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000);
                        oneKeyTest.setText("准备" + "\n" + limitTimeTwo);
                        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
                        if (limitTimeTwo == 5) {
                            prepare();
                            noticeContentView.setText("测量即将开始，测量将持续90秒，测量过程中请不要切换页面");
                            beginAnnation();
                            cancelView.setVisibility(View.GONE);
                            noticeContentView.setVisibility(View.GONE);
                            suggestLayout.setVisibility(View.INVISIBLE);
                            noticeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {

                        if (isReady) {
                            oneKeyTest.setVisibility(View.GONE);
                            lottieLike.setVisibility(View.VISIBLE);
                            cancelView.setVisibility(View.GONE);
                            noticeContentView.setVisibility(View.GONE);
                            suggestLayout.setVisibility(View.INVISIBLE);
                            noticeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
            }
            return false;
        }
    });
    /**
     * A value of 0 lets handleAnnamition update the countdown, and 1 marks a stopped or retrying
     * test. prepare resets it to 0 when a retry reaches the analyzer start.
     */
    private int stopSign = 0;
    /**
     * Incremented at the start of each prepare call, so the first attempt sees 0 and each retry
     * one more.
     */
    private int repeatTimes = -1;

    TestListener testBloodListener = new TestListener() {
        @Override
        public void onUntouched() {
            XLog.e("...血压。。。停止了。。。。。");
            isReady = false;
            if (state == STATE_TESTING) {
                state = STATE_FINISH;
                finishBloodTest();
            }
        }

        @Override
        public void onTouched() {// 开始测量
            isReady = true;
            XLog.e("...血压。。。开始了。。。。。");
        }

        @Override
        public void onGetTestData(byte[] data) {
            // Samples that arrive before the analyzer starts or after the test ends are dropped.
            if (state == STATE_TESTING) {
                XLog.e("...血压。。。。。。=" + Arrays.toString(data));
                mbBloodPressureAnalyzer.addData(data);
            }
        }

    };

    protected void prepare() {
        // Counted before the state check, so the retry limit below sees how often prepare has been
        // reached: 0 on the first tap, 3 on the third retry.
        repeatTimes++;
        // Only STATE_FINISH starts streaming. In any other state, only the counter above changes.
        if (state == STATE_FINISH) {
            if (mbBloodPressureAnalyzer == null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                try {
                    // Built with the screen width as the first and third arguments. If that
                    // throws, it is built again with 1080 as the first.
                    mbBloodPressureAnalyzer = new BloodPressureAnalyzer(this, dm.widthPixels, 250, dm.widthPixels);
                } catch (Exception e) {
                    e.printStackTrace();
                    mbBloodPressureAnalyzer = new BloodPressureAnalyzer(this, 1080, 250, dm.widthPixels);
                }
            }

            MyApplication.getInstance();
            MyApplication.mBlePresenter.startTestPpgEcg();

            state = STATE_READY;
            // A second countdown runs on b_start's message queue. Its runs show counts 4 to 1 a
            // second apart, and its fifth run, four seconds after the first, decides whether the
            // test starts.
            b_start.post(new Runnable() {
                int count = 4;

                @Override
                public void run() {
                    if (count > 0) {
                        b_start.setText("准备" + count--);
                        b_start.postDelayed(this, 1000);
                    } else {
                        // Forces mHandlerTwo's next tick into its else branch, so that countdown
                        // stops re-posting.
                        limitTimeTwo = 0;
                        // Only a touch reported by the device lets the analyzer start. State
                        // becomes STATE_TESTING only after start, so earlier samples were dropped.
                        if (isReady) {
                            lottieLike.playAnimation();
                            rockAction();
                            // On a retry, stopSign is still 1 from the failed attempt. Clearing it
                            // lets the countdown display run again.
                            if (repeatTimes > 0) {
                                stopSign = 0;
                            }
                            mbBloodPressureAnalyzer.start();
                            state = STATE_TESTING;
                            b_start.setText("测试");
                        } else {

                            MyApplication.getInstance();
                            // Without touch, streaming is stopped with zero values, and the rest
                            // waits for the device's confirmation.
                            MyApplication.mBlePresenter.stopTestPpgEcg(0, 0, new StopTestPpgEcgCallback() {
                                @Override
                                public void onPpgEcgTestStoped() {
                                    // Retries happen while repeatTimes is 0, 1 or 2, which gives
                                    // four attempts in all. On the fourth failure the test ends
                                    // through finishBloodTest and the break dialog.
                                    if (repeatTimes < 3) {
                                        Toast.makeText(BlooTestActivity.this, "测量仍在继续，请紧按健康圈", Toast.LENGTH_SHORT).show();
                                        XLog.e("....血压....没启动，继续启动.....");

                                        stopSign = 1;
                                        b_start.setText("开始");
                                        // Dropping the analyzer makes the next prepare build a
                                        // fresh one. Resetting state to STATE_FINISH lets that
                                        // prepare run at all.
                                        mbBloodPressureAnalyzer = null;
                                        state = STATE_FINISH;
                                        lottieLike.clearAnimation();
                                        // Setting 6 and sending a fresh message restarts the full
                                        // countdown, which calls prepare again at 5.
                                        // removeMessages first keeps two tick chains from running.
                                        limitTimeTwo = 6;
                                        oneKeyTest.setVisibility(View.VISIBLE);
                                        lottieLike.setVisibility(View.INVISIBLE);
                                        mHandlerTwo.removeMessages(MSG_CODE_TWO);
                                        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
                                    } else {
                                        finishBloodTest();
                                        XLog.e("....血压....not...ready.....");
                                    }
                                }

                                @Override
                                public void onOperationFailed(int errorCode) {
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    private void stopTestNotice() {
        // A stop that arrives after the screen is left shows no dialog on the closed window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The vibration and the stopped animation accompany the break dialog, whose confirm button
        // closes the screen.
        rockAction();
        lottieLike.cancelAnimation();
        CommonDialogBreakView.showTips(this, ToastNoticeContent.BREAK_NOTICE_VAL, new CommonDialogBreakView.OnCloseListener() {
            @Override
            public void sureClick() {
                stopSign = 1;
                finish();
            }
        });
    }

    /**
     * Stops device streaming with zero values, meaning no result. Once the device confirms, it
     * marks the test stopped and, if the screen is still open, shows the break dialog, which
     * closes the screen when the user confirms.
     */
    private void finishBloodTest() {

        MyApplication.getInstance();
        MyApplication.mBlePresenter.stopTestPpgEcg(0, 0, new StopTestPpgEcgCallback() {
            @Override
            public void onPpgEcgTestStoped() {
                state = STATE_FINISH;
                b_start.setText("开始");
                // Removes countdownRunnable in case it was posted, so it cannot later call
                // finishBloodSuccess on a stopped test.
                tv_time.removeCallbacks(countdownRunnable);
                stopSign = 1;
                XLog.e("....blood....中途断开.....");
                stopTestNotice();
            }

            @Override
            public void onOperationFailed(int errorCode) {
            }
        });

    }

    /**
     * Shows the analysis dialog and runs the analyzer's finish on a new thread, keeping the main
     * thread free. The worker then posts message 1111, so dialogHandler reads the result on the
     * main thread. Message 1111 is posted even when finish throws.
     */
    private void finishBloodSuccess() {
        state = STATE_FINISH;
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mbBloodPressureAnalyzer.finish();
                } catch (Exception e) {
                    dialogHandler.sendEmptyMessage(1111);
                    e.printStackTrace();
                }
                dialogHandler.sendEmptyMessage(1111);
            }
        }).start();
    }

    /**
     * Starts countdownRunnable on tv_time's queue. Its first run shows 91 immediately.
     */
    protected void countdown() {
        tv_time.post(countdownRunnable);
    }

    /**
     * Shows 91 down to 1 on tv_time, one value per second. On the run after showing 1, it ends the
     * test the same way as the animation's end. finishBloodTest and onDestroy remove it so it
     * cannot fire after a stop.
     */
    Runnable countdownRunnable = new Runnable() {

        int remaining = 91;

        @Override
        public void run() {
            if (remaining > 0) {
                tv_time.setText(remaining-- + "");
                tv_time.postDelayed(this, 1000);
            } else {
                state = STATE_FINISH;
                tv_time.setText("60");

                finishBloodSuccess();
            }
        }
    };
    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so it handles messages there and may touch views. On 1111 it reads the analyzer's
     * verdict. A true result is sent to the device through stopTestPpgEcg with the low and high
     * values, and copied into the fields the upload uses. False leaves all three at 0. It then
     * reads both recording paths, closes the analysis dialog and hands over to reNameFile.
     */
    public Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1111) {
                if (mbBloodPressureAnalyzer.computeBloodPressureData(BlooTestActivity.this)) {
                    MyApplication.getInstance();
                    MyApplication.mBlePresenter.stopTestPpgEcg(mbBloodPressureAnalyzer.getLow(), mbBloodPressureAnalyzer.getHeight(), new StopTestPpgEcgCallback() {
                        @Override
                        public void onPpgEcgTestStoped() {
                        }

                        @Override
                        public void onOperationFailed(int errorCode) {
                        }
                    });
                    lowBlood = mbBloodPressureAnalyzer.getLow();
                    hightBlood = mbBloodPressureAnalyzer.getHeight();
                    vaerageRate = mbBloodPressureAnalyzer.getAverage();
                } else {
                    lowBlood = 0;
                    hightBlood = 0;
                    vaerageRate = 0;
                }
                XLog.e("....show..dialog....");
                xueyaEcg = mbBloodPressureAnalyzer.geteEcgSavePath();
                xueyaPpg = mbBloodPressureAnalyzer.getppgSavePath();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reNameFile();
            }
        }
    };

    /**
     * Renames the two recordings in a16/bloodpressure, where the analyzer saved them (FileUtil's
     * storage dir, the app's own from Android Q on). Both files are named
     * by the same epoch second, with extensions .ecg200 and .ppg200. They are uploaded only if
     * both exist after the move and neither is empty. A null path ends the test through the break
     * dialog.
     */
    private void reNameFile() {
        // This null case does not return. The check below skips the move, so only the dialog
        // follows.
        if (xueyaEcg == null || xueyaPpg == null) {
            XLog.e("....测试结束，文件大小为空........");
            stopTestNotice();
            stopSign = 1;
        }
        if (xueyaEcg != null && xueyaPpg != null) {
            File oldUploadEcgFile = new File(xueyaEcg);
            File oldUploadPPgFile = new File(xueyaPpg);
            if (oldUploadEcgFile.exists() && oldUploadPPgFile.exists()) {
                // Whole seconds since the epoch, shared by both names. For example, 1234567 ms
                // gives 1234, so the files become 1234.ecg200 and 1234.ppg200.
                long fileTime = System.currentTimeMillis() / 1000;
                String newUploadEcg = FileUtil.getFilesDir4CompatibleStorageDir() + "/a16/bloodpressure/" + fileTime + ".ecg200";
                String newUploadPPg = FileUtil.getFilesDir4CompatibleStorageDir() + "/a16/bloodpressure/" + fileTime + ".ppg200";
                File newUploadEcgFile = new File(newUploadEcg);
                File newUploadPPgFile = new File(newUploadPPg);
                // The boolean results of renameTo are not read. The exists check on the new paths
                // decides instead.
                oldUploadEcgFile.renameTo(newUploadEcgFile);
                oldUploadPPgFile.renameTo(newUploadPPgFile);
                if (newUploadEcgFile.exists() && newUploadPPgFile.exists()) {
                    // Zero-length recordings only show a toast. The screen stays open and nothing
                    // is uploaded.
                    if (newUploadEcgFile.length() == 0 || newUploadPPgFile.length() == 0) {
                        Toast.makeText(this, "蓝牙数据传输异常，可以尝试再次测量。", Toast.LENGTH_SHORT).show();
                    } else {
                        uploadAllFIle(newUploadEcg, newUploadPPg);
                    }

                }
            }
        }
    }

    /**
     * Upload timer. It starts at 6, so the sixth tick, five seconds after the upload starts,
     * reaches 0.
     */
    private int limitTimeThree = 6;
    /**
     * Set to 1 once the timer has closed the screen, so a later upload success does not repeat the
     * finish.
     */
    private int handleThreedo = 0;
    private static final int MSG_CODE_Three = 51;

    /**
     * Acts as a five-second deadline on the upload. At 0 it closes the screen as a normal finish,
     * whether or not the server has answered.
     */
    private Handler mHandlerThree = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_Three:
                    limitTimeThree--;
                    // This re-posts itself every second; onDestroy removes it.
                    mHandlerThree.sendEmptyMessageDelayed(MSG_CODE_Three, 1000);
                    // Only the exact value 0 acts. Later ticks go negative and do nothing.
                    if (limitTimeThree == 0) {
                        try {
                            handleThreedo = 1;
                            normalXueYaFinish = true;
                            try {
                                mProgressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
     * Sends both recordings and the results as one multipart POST, after showing the upload
     * spinner and starting the five-second timer.
     */
    private void uploadAllFIle(String newUploadEcg, String newUploadPPg) {

        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int userId = (int) UserSPHelper.get(BlooTestActivity.this, "userid", 0);
        String token = (String) UserSPHelper.get(BlooTestActivity.this, "token", "no");
        File fileEcg = new File(newUploadEcg);
        File filePPg = new File(newUploadPPg);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("filePpg200", filePPg);
        params.put("fileEcg200", fileEcg);
        params.put("token", token);
        // Nine comma-joined values: the six HRV_des entries, then high, low and average rate. For
        // example, all-zero HRV_des with 120, 80 and 72 gives 0,0,0,0,0,0,120,80,72. A failed
        // analysis sends 0 for the last three.
        params.put("referenceValue", HRV_des[0] + "," + HRV_des[1] + "," + HRV_des[2] + "," + HRV_des[3] + "," + HRV_des[4] + "," + HRV_des[5] + "," + hightBlood + "," + lowBlood + "," + vaerageRate);
        params.put("appVersion", "3.0");

        // The timer starts before the request, so a slow server still has the screen closed about
        // five seconds later.
        mHandlerThree.sendEmptyMessage(MSG_CODE_Three);
        LogPackage.saveLog(this, "开始上传2代手环90秒数据");
        // The token goes in the Authorization header and also as a form field. The request is
        // tagged with this activity.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_ALL_FILE_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        // A missing response or body leaves the spinner and the timer to close the
                        // screen.
                        if (response == null) {
                            return;
                        }
                        String body = response.body();
                        if (body == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        UploadResponse uploadResponse = gson.fromJson(body, UploadResponse.class);
                        if (uploadResponse != null) {
                            if (uploadResponse.getCode().equals("200")) {
                                LogPackage.saveLog(BlooTestActivity.this, "开始上传2代手环90秒数据成功");
                                // Success closes the screen only if the timer has not already done
                                // so, that is, while handleThreedo is still 0.
                                if (handleThreedo == 0) {
                                    normalXueYaFinish = true;
                                    try {
                                        mProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    rockAction();
                                    finish();
                                }
                            } else {
                                // A message that mentions token opens the login route. This branch
                                // leaves the screen and spinner as they are, so the timer closes
                                // them.
                                if (uploadResponse.getMessage().contains("token")) {
                                    LogPackage.saveLog(BlooTestActivity.this, "开始上传2代手环90秒数据，token异常");
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                } else {
                                    LogPackage.saveLog(BlooTestActivity.this, "开始上传2代手环90秒数据，其他异常");
                                    Toast.makeText(BlooTestActivity.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    try {
                                        mProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finish();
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
     * Delivered on the main thread, so it can show the break dialog directly. Setting stopSign
     * freezes the countdown display.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//接收中断测量的事件
    public void breakEvent(BreakTestEvent event) {
        stopSign = 1;
        stopTestNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance();
        // Leaving mid-test with a connected device and an existing analyzer still stops device
        // streaming. The confirmation's stopTestNotice then shows nothing, because the activity is
        // finishing. normalXueYaFinish excludes screens closed after a normal upload finish.
        if (MyApplication.mBlePresenter.isConnected() && mbBloodPressureAnalyzer != null && !normalXueYaFinish) {
            finishBloodTest();
        }
        if (countdownRunnable != null) {
            tv_time.removeCallbacks(countdownRunnable);
        }
        // Ends the self-re-posting upload timer.
        mHandlerThree.removeMessages(MSG_CODE_Three);
    }

    /**
     * Short vibration used when the test starts, when it is stopped, and when the screen closes
     * after the upload.
     */
    private void rockAction() {
        long[] pattern = {200L, 300L};
        TipHelper.Vibrate(this, pattern, false);
    }

    @Override
    public void refreshHeartRateUi(int hr, PointF[] data) {

    }

    @Override
    public void refreshBreatheUi(int br, int[] data) {
    }

    @Override
    public void refreshBloodPressureUi(PointF[] hr) {
    }

}
