/*
 * Runs one timed blood-pressure measurement from a connected Bluetooth device. A tap starts a
 * short preparation countdown on mHandlerTwo. That countdown calls prepare(), which starts PPG/ECG
 * streaming and, once the sensor reports contact, switches to STATE_TESTING and starts
 * countdownRunnable while mHandler shows an mm:ss timer. Samples reach BloodPressureAnalyzer only
 * while testing. Losing contact, a BreakTestEvent or repeated missing contact ends the run through
 * finishBloodTest and a break dialog. A completed run is finished on a worker thread, then
 * computed, stored and uploaded from dialogHandler, with state, stopSign and isReady shared across
 * these handlers, callbacks and runnables.
 */
package com.bratador.healthy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.AnalyzeCallback;
import com.bratador.base.util.bluetooth.BloodPressureAnalyzer;
import com.bratador.base.util.bluetooth.TipHelper;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.healthy.R;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BloodTestTwoActivity extends MyBaseActivity implements AnalyzeCallback {
    private String TAG = BloodTestTwoActivity.class.getSimpleName();
    private RelativeLayout backView;
    private TextView oneKeyTest;
    // 0 :finished ; 1: prepare to test ; 2 : testing;
    private int state;
    /**
     * Lifecycle of state: FINISH until prepare() starts the device, READY while waiting for
     * contact, TESTING while samples are fed to the analyzer, then back to FINISH on success,
     * interruption or retry.
     */
    public static final int STATE_FINISH = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_TESTING = 2;
    private int sign = 0;
    /**
     * Set by the touch listener; read only when the four-step preparation in prepare() ends, to
     * choose between starting the test and retrying.
     */
    private boolean isReady = false;
    private int low;
    private int height;
    private BloodPressureAnalyzer mbBloodPressureAnalyzer;
    private String xueyaPpg, xueyaEcg;
    private TextView cancelView;
    private BaseProgressDialog progressDialog;
    /**
     * normalXueYaFinish becomes true only after an upload returns code "200", and it keeps
     * onDestroy from sending a stop to the device.
     */
    private boolean normalXueYaFinish = false, calibration;
    /**
     * Results copied from the analyzer in dialogHandler, or all zero when the computation fails;
     * they end up in the uploaded referenceValue.
     */
    private int hightBlood = 0, lowBlood = 0, vaerageRate = 0;
    private TextView titleContent;
    /**
     * Starts at 6 so the first tick shows 5 and calls prepare(), and the next four ticks show 4
     * down to 1 before control passes to mHandler.
     */
    private int limitTimeTwo = 6;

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
     * Driven only by MSG_CODE_TWO. The first message is sent without delay by countOneView, and
     * each tick reschedules itself one second later until the count reaches zero.
     */
    private Handler mHandlerTwo = new Handler(new Handler.Callback() {//一键测试用户模式
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE_TWO) {
                limitTimeTwo--;
                if (limitTimeTwo > 0) {
                    mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000L);
                    oneKeyTest.setText("准备\n" + limitTimeTwo);
                    oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
                    if (limitTimeTwo == 5) {
                        prepare();
                    }
                } else {
                    // Hands over to the main timer. The first MSG_CODE tick of a run comes from
                    // here; a retry in prepare() schedules its own.
                    mHandler.sendEmptyMessage(MSG_CODE);
                }
                return true;
            }
            return false;
        }
    });

    /**
     * Starts at 91 because each tick decrements before displaying, so the first tick shows 01:30
     * and the last shows 00:01.
     */
    private int limitTime = 90 + 1;//倒计时时间

    private static final int MSG_CODE = 880;//调用的具体方法的handler
    private static final int MSG_CODE_TWO = 5;//调用的具体方法的handler
    /**
     * A value of 1 stops mHandler from rescheduling, freezing the displayed timer. The break,
     * retry and interruption paths set it, and a successful retry in prepare() resets it to 0.
     * limitTime itself is not reset.
     */
    private int stopSign = 0;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    if (stopSign == 0) {
                        mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000L);
                        // For limitTime 75: min = 75 / 60 = 1, second = 75 % 60 = 15, giving
                        // "01:15". The leading "0" on minutes assumes fewer than ten minutes,
                        // which holds for 90.
                        int min = (limitTime / 60) % 60;
                        int second = limitTime % 60;
                        // Pads single-digit seconds, so limitTime 65 gives "01:05" rather than
                        // "01:5".
                        if (second < 10) {
                            oneKeyTest.requestLayout();
                            oneKeyTest.setText("0" + min + ":" + "0" + second);
                        } else {
                            oneKeyTest.requestLayout();
                            oneKeyTest.setText("0" + min + ":" + second);
                        }
                    }
                } else {
                    // Reached once limitTime hits 0. No further tick is scheduled, so the timer
                    // ends here.
                    oneKeyTest.setText("结束");
                }
                return true;
            }
            return false;
        }
    });
    private int type;
    /**
     * Starts at -1 so the first prepare() call makes it 0. A value above 0 therefore marks a retry
     * attempt.
     */
    private int repeatTimes = -1;//重复测量的次数

    /**
     * Registered with the shared BLE presenter in initView. Contact changes drive isReady. Losing
     * contact during STATE_TESTING turns the run into an interrupted one.
     */
    TestListener testBloodListener = new TestListener() {
        @Override
        public void onUntouched() {
            XLog.e("welcomeview", "...血压。。。停止了。。。。。");
            isReady = false;
            if (state == STATE_TESTING) {
                state = STATE_FINISH;
                finishBloodTest();
            }
        }

        @Override
        public void onTouched() {
            isReady = true;
            XLog.e("welcomeview", "...血压。。。开始了。。。。。");
        }

        @Override
        public void onGetTestData(byte[] testData) {
            // The device streams from startTestPpgEcg onward, but bytes arriving during READY or
            // after FINISH are dropped here so the analyzer only sees the timed window.
            if (BloodTestTwoActivity.this.state == STATE_TESTING) {
                XLog.e(TAG, "...血压。。。。。。=" + Arrays.toString(testData));
                mbBloodPressureAnalyzer.addData(testData);
            }
        }

    };

    private ProgressDialog mProgressDialog;
    /**
     * Replaced by six zeros each time initView runs. Its six values open the comma-separated
     * referenceValue sent in uploadAllFIle.
     */
    public static int[] HRV_des;

    /**
     * Spinner shown during the upload. Touching outside cannot dismiss it; only the upload
     * callbacks close it.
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
        // Keeps the display on for the roughly ninety-second measurement, which needs no touch on
        // the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_one_key_test);
        // Needed for breakEvent to receive BreakTestEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        state = STATE_FINISH;
        type = 2;
        initView();
        initDialog();
    }

    private Button b_start;

    private void initView() {
        // This dialog covers analysis in finishBloodSuccess. It is a different object from
        // mProgressDialog, which covers the upload.
        progressDialog = new com.bratador.base.progress.ProgressDialog(this);
        backView = (RelativeLayout) getView(R.id.title_back);
        titleContent = (TextView) getView(R.id.header_titletx);
        cancelView = (TextView) getView(R.id.celiang_cancel_view);
        oneKeyTest = (TextView) getView(R.id.one_key_test_view);
        b_start = (Button) getView(R.id.b_start);
        oneKeyTest.setText("点击\n开启");
        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
        oneKeyTest.setTextSize(30f);

        titleContent.setTextColor(getResources().getColor(R.color.black));
        titleContent.setTextSize(18);
        titleContent.setText("开始测试");
        HRV_des = new int[6];
        tv_time = (TextView) findViewById(R.id.tv_time);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics call is wrapped so that a failure there still lets the calibration
                // screen open.
                try {
                    XLog.e("maidian", "血压校准");
                    UmengUtils.commonEvent(BloodTestTwoActivity.this, "Measure_Blood_Click", "血压校准");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(BloodTestTwoActivity.this, BloodCalibrationActivity.class);
                intent.putExtra("fromType", 1);
                BloodTestTwoActivity.this.startActivity(intent);
            }
        });
        // Routes touch and sample callbacks from the application-wide presenter into this screen's
        // testBloodListener.
        MyApplication.getInstance().mBlePresenter.setTestListener(testBloodListener);

        oneKeyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another preparation countdown while one is
                // running.
                oneKeyTest.setEnabled(false);
                type = 2;
                countOneView();

            }
        });
    }

    private void countOneView() {
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
    }

    private void stopTestNotice() {
        // A stop that arrives after the screen is left shows no dialog on the closed window.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        rockAction();
        CommonDialogBreakView.showTips(BloodTestTwoActivity.this, ToastNoticeContent.BREAK_NOTICE_VAL, new CommonDialogBreakView.OnCloseListener() {
            @Override
            public void sureClick() {
                stopSign = 1;
                finish();
            }
        });
    }

    protected void prepare() {
        // Counted on every call, including the recursive retries below, which lets the retry
        // branch cap the number of attempts.
        repeatTimes++;
        if (state == STATE_FINISH) {
            // The analyzer is reused across calls while it exists. The retry path sets it to null
            // so that each attempt gets a fresh one.
            if (mbBloodPressureAnalyzer == null) {
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                try {
                    // If construction with the screen width as first argument throws, it is
                    // retried with 1080 in that position; the other arguments stay the same.
                    mbBloodPressureAnalyzer = new BloodPressureAnalyzer(this, displayMetrics.widthPixels, 250, displayMetrics.widthPixels);
                } catch (Exception e) {
                    e.printStackTrace();
                    mbBloodPressureAnalyzer = new BloodPressureAnalyzer(this, 1080, 250, displayMetrics.widthPixels);
                }
            }
            MyApplication.getInstance().mBlePresenter.startTestPpgEcg();
            state = STATE_READY;
            // Four steps at one-second intervals, showing 4 down to 1 on b_start. When the count
            // reaches 0, isReady decides the next step.
            b_start.post(new Runnable() {
                int a = 4;

                @Override
                public void run() {
                    if (a > 0) {
                        b_start.setText("准备" + (a--));
                        b_start.postDelayed(this, 1000);
                    } else {
                        if (isReady) {
                            rockAction();
                            // Only retries restart mHandler here. The first attempt's timer is
                            // started by mHandlerTwo, and a retry has set stopSign to 1, which
                            // froze it.
                            if (repeatTimes > 0) {
                                stopSign = 0;
                                mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000L);
                            }
                            // The analyzer is started before state becomes TESTING, so it is
                            // running when onGetTestData begins forwarding bytes.
                            mbBloodPressureAnalyzer.start();
                            state = STATE_TESTING;
                            b_start.setText("正在测试");
                            countdown();
                        } else {
                            // No contact yet: the device stream is stopped with 0/0 values, and
                            // the next step waits for the stop to be confirmed.
                            MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(0, 0, new StopTestPpgEcgCallback() {
                                @Override
                                public void onPpgEcgTestStoped() {
                                    // Attempts run with repeatTimes 0, 1 and 2 retrying; when an
                                    // attempt with repeatTimes 3 also lacks contact, the run ends
                                    // as interrupted. That makes four attempts in all.
                                    if (repeatTimes < 3) {
                                        Toast.makeText(BloodTestTwoActivity.this, "测量仍在继续，请紧按健康圈", Toast.LENGTH_SHORT).show();
                                        stopSign = 1;
                                        b_start.setText("开始");
                                        mbBloodPressureAnalyzer = null;
                                        state = STATE_FINISH;
                                        prepare();
                                    } else {
                                        finishBloodTest();
                                        XLog.e(TAG, "....血压....not...ready.....");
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

    /**
     * Interrupted-test path. The device is told to stop with 0/0 values, the 90-second countdown
     * is cancelled, and the break-notice dialog is shown once the stop is confirmed, if the screen
     * is still open.
     */
    private void finishBloodTest() {
        // Reached from onUntouched during testing, from the last failed contact attempt and from
        // onDestroy. In the last case, stopTestNotice returns early because the screen is closing.
        MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(0, 0, new StopTestPpgEcgCallback() {
            @Override
            public void onPpgEcgTestStoped() {
                state = STATE_FINISH;
                b_start.setText("开始");
                tv_time.removeCallbacks(countdownRunnable);
                stopSign = 1;
                XLog.e(TAG, "....blood....中途断开.....");
                stopTestNotice();
            }

            @Override
            public void onOperationFailed(int errorCode) {

            }
        });
    }

    /**
     * The analyzer's finish() runs off the main thread. dialogHandler brings control back to the
     * main thread with message 1111, including when finish() throws.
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
                    XLog.e(TAG, "...");
                    dialogHandler.sendEmptyMessage(1111);
                    e.printStackTrace();
                }
                dialogHandler.sendEmptyMessage(1111);

            }
        }).start();
    }

    private TextView tv_time;

    protected void countdown() {
        tv_time.post(countdownRunnable);
    }

    /**
     * Shows 91 down to 1 at one-second steps on tv_time, then ends the run as a success. Its
     * counter a lives in this single instance, so it is not reset between runs.
     */
    Runnable countdownRunnable = new Runnable() {
        int a = 91;

        @Override
        public void run() {

            if (a > 0) {
                tv_time.setText(a + "");
                a--;
                tv_time.postDelayed(this, 1000);
            } else {
                // State leaves TESTING before finishing, so later samples and onUntouched no
                // longer affect this run.
                state = STATE_FINISH;
                tv_time.setText("60");
                finishBloodSuccess();
            }
        }
    };

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main thread where the views and dialogs live.
     */
    public Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1111) {
                // On success, the computed low and high values go back to the device with the stop
                // command. On failure, all three results are zero but the saved files are still
                // processed.
                if (mbBloodPressureAnalyzer.computeBloodPressureData(BloodTestTwoActivity.this)) {
                    MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(mbBloodPressureAnalyzer.getLow(),
                            mbBloodPressureAnalyzer.getHeight(), new StopTestPpgEcgCallback() {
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
                xueyaEcg = mbBloodPressureAnalyzer.geteEcgSavePath();
                xueyaPpg = mbBloodPressureAnalyzer.getppgSavePath();
                progressDialog.dismiss();
                reNameFile();
            }
        }
    };

    /**
     * Each file is renamed only when both paths are non-null and both files exist. A null path is
     * treated as an interrupted run. Files that are missing end the flow without a dialog or
     * upload.
     */
    private void reNameFile() {
        if (xueyaEcg != null && xueyaPpg != null) {
            if (xueyaEcg != null && xueyaPpg != null) {
                File xuQy = new File(xueyaEcg);
                File xueYaYiban = new File(xueyaPpg);
                if (xuQy.exists() && xueYaYiban.exists()) {
                    // Both files share one seconds-based name. For currentTimeMillis 12345678,
                    // mLong is 12345, giving "/a16/bloodpressure/12345.ecg200" and
                    // "/a16/bloodpressure/12345.ppg200" under external storage.
                    long mLong = System.currentTimeMillis() / 1000L;
                    String oldEcgPath = Environment.getExternalStorageDirectory() + "/a16/bloodpressure/" + mLong + ".ecg200";
                    String oldPpgPath = Environment.getExternalStorageDirectory() + "/a16/bloodpressure/" + mLong + ".ppg200";
                    File newEcgPath = new File(oldEcgPath);
                    File newPpg = new File(oldPpgPath);
                    xuQy.renameTo(newEcgPath);
                    xueYaYiban.renameTo(newPpg);
                    // The upload starts only if both renames produced files at the new paths.
                    if (newEcgPath.exists() && newPpg.exists()) {
                        uploadAllFIle(oldEcgPath, oldPpgPath);
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            XLog.e(TAG, "....测试结束，文件大小为空........");
            stopTestNotice();
            stopSign = 1;
        }
    }



    private void uploadAllFIle(String oldEcgPath, String oldPpgPath) {
        mProgressDialog.show();
        // If no values are stored, userId falls back to 0 and token to "no", and the request is
        // still sent.
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        File fileEcg = new File(oldEcgPath);
        File filePpg = new File(oldPpgPath);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("filePpg200", filePpg);
        params.put("fileEcg200", fileEcg);
        params.put("token", token);
        // Values are joined in this order: six HRV_des values, then high, low and average. With
        // HRV_des all zero and results 120, 80 and 72, this gives "0,0,0,0,0,0,120,80,72".
        String tempVal = HRV_des[0] + "," + HRV_des[1] + "," + HRV_des[2] + "," + HRV_des[3] + "," + HRV_des[4] + "," + HRV_des[5] + "," + hightBlood + "," + lowBlood + "," + vaerageRate;
        params.put("referenceValue", tempVal);
        params.put("appVersion", "3.0");
        XLog.e(TAG, "tempVal=" + tempVal);
        // The token goes both in the Authorization header and as a form field. The request is
        // tagged with this activity and sent as multipart so the two files travel as parts.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_ALL_FILE_URL).headers("Authorization", token).tag(this).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String mResult = response.body();
                    if (mResult != null) {
                        // A null body or a null parse result skips every branch below, leaving
                        // onFinish to close the screen.
                        UploadResponse uploadResponse = new Gson().fromJson(mResult, UploadResponse.class);
                        if (uploadResponse != null) {
                            // A code other than "200" whose message mentions "token" opens the
                            // login screen. Any other failure shows the message, takes the spinner
                            // down and closes this screen.
                            if (uploadResponse.getCode().equals("200")) {
                                Toast.makeText(BloodTestTwoActivity.this, uploadResponse.getData(), Toast.LENGTH_SHORT).show();
                                normalXueYaFinish = true;
                            } else {
                                if (uploadResponse.getMessage().contains("token")) {
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                } else {
                                    Toast.makeText(BloodTestTwoActivity.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    mProgressDialog.dismiss();
                                    finish();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Runs after every upload, successful or not. Unless a failure closed the
                    // screen already, the spinner stays up for 6000 ms before the screen vibrates
                    // and closes, so any toast from onSuccess gets time to show.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            rockAction();
                            finish();
                        }
                    }, 6000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the main thread through EventBus. It freezes mHandler's timer and shows the break
     * dialog, whose confirm button closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void breakEvent(BreakTestEvent breakTestEvent) {
        stopSign = 1;
        stopTestNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Sends a stop to the device only when a measurement was set up (an analyzer exists) and
        // no upload succeeded. This keeps the device from continuing to stream after the screen
        // closes.
        if (MyApplication.getInstance().mBlePresenter.isConnected() && mbBloodPressureAnalyzer != null && !normalXueYaFinish) {
            finishBloodTest();
        }
        if (countdownRunnable != null) {
            tv_time.removeCallbacks(countdownRunnable);
        }
    }

    /**
     * Passes the pattern 200, 300 and false to TipHelper.Vibrate. It is used when the test starts,
     * before the break dialog and before the screen closes after upload.
     */
    private void rockAction() {
        TipHelper.Vibrate(this, new long[]{200, 300}, false);
    }

    /**
     * The three AnalyzeCallback hooks are left empty, so this screen draws no curves.
     */
    @Override
    public void refreshBloodPressureUi(PointF[] pointFS) {

    }

    @Override
    public void refreshBreatheUi(int progress, int[] breathe) {

    }

    @Override
    public void refreshHeartRateUi(int value, PointF[] pointFS) {

    }
}
