/*
 * Runs a blood-pressure calibration: PPG/ECG data is collected while a finger stays on the device,
 * then BloodPressureAnalyzer is calibrated against reference values passed in the intent. A tap
 * calls prepare, which starts the device test and two five-second countdowns side by side:
 * mHandlerTwo on the big label and prepareRunnable on b_start. If the finger is on when they end,
 * the state becomes STATE_TESTING and two sixty-second countdowns run: mHandler on the label and
 * countdownRunnable on tv_time. The TestListener and these timers share the state and isReady
 * fields. Samples reach the analyzer only while testing, and calibration runs when
 * countdownRunnable ends or when the finger lifts in STATE_FINISH.
 */
package com.bratador.healthy.activity;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrifen.sdk.blesdk.external.callback.StopTestPpgEcgCallback;
import com.norrifen.sdk.blesdk.external.callback.TestListener;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.constant.ToastNoticeContent;
import com.bratador.base.dialog.CommonDialogBreakView;
import com.bratador.base.util.bluetooth.AnalyzeCallback;
import com.bratador.base.util.bluetooth.BloodPressureAnalyzer;
import com.bratador.healthy.R;

public class BloodPressureTestActivity extends MyBaseActivity implements AnalyzeCallback {
    //一键监测所需变量
    private TextView oneKeyTest;
    private RelativeLayout backView;
    private TextView titleContent;
    private BloodPressureAnalyzer mbBloodPressureAnalyzer;
    private int sign = 0;
    /**
     * Shows whether the finger is on the sensor. onTouched sets it, onUntouched clears it, and
     * each preparation countdown checks it when it ends.
     */
    private boolean isReady = false;
    private Button b_start;
    private TextView tv_time;
    /**
     * Holds one of the STATE_* values below and starts as STATE_NON (0). prepare accepts only
     * STATE_NON, STATE_BREAK and STATE_FINISH.
     */
    private int state;
    /**
     * Kept so onDestroy can cancel it; it stays null until the first prepare.
     */
    private Runnable prepareRunnable;

    /**
     * Reference readings for calibration, taken from the highval and lowval extras, defaulting to
     * 120 and 70.
     */
    private int testHighBlood = 0;
    private int testLowBlood = 0;


    @Override
    protected void onResume() {
        super.onResume();
        sign = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen does not time out
        // during the minute-long measurement.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_one_key_blood_test);
        testHighBlood = getIntent().getIntExtra("highval",120);
        testLowBlood = getIntent().getIntExtra("lowval",70);
        initView();
    }

    private void initView() {
        backView = (RelativeLayout) getView(R.id.title_back);
        titleContent = (TextView) getView(R.id.header_titletx);
        oneKeyTest = (TextView) getView(R.id.blood_test_stand_start);
        b_start = (Button) getView(R.id.b_start);
        oneKeyTest.setText("血压\n校准");
        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
        oneKeyTest.setTextSize(30f);
        titleContent.setTextColor(getResources().getColor(R.color.black));
        titleContent.setTextSize(18f);
        titleContent.setText("血压校准");
        tv_time = (TextView) findViewById(R.id.tv_time);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayMetrics dm = getResources().getDisplayMetrics();
        oneKeyTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label stays disabled until the label countdown ends or a calibration fails,
                // so repeated taps cannot start a second session meanwhile.
                oneKeyTest.setEnabled(false);
                prepare();
            }
        });

    }


    Handler refreshView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int backVal = msg.getData().getInt("backVal", 0);
                    oneKeyTest.setText("准备\n" + backVal + "");
                    oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
                    break;
                case 2:
                    int backVal_2_1 = msg.getData().getInt("backVal2", 0);
                    int backVal_2 = backVal_2_1 / 60;
                    int backVal_2_2 = backVal_2 % 60;
                    int backVal_2_3 = (backVal_2_1 % 60);
                    if (backVal_2_3 < 10) {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + backVal_2_2 + ":" + "0" + backVal_2_3);
                    } else {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + backVal_2_2 + ":" + backVal_2_3);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Seconds left in the preparation countdown; prepare resets it to 5.
     */
    private int limitTimeTwo = 5;

    private Handler mHandlerTwo = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            // countOneView sends the first message at once, so the label shows 准备4, 准备3, 准备2 and
            // 准备1 a second apart. The decision comes about four seconds after the tap, about a
            // second before prepareRunnable makes its own.
            if (arg0.what == MSG_CODE_TWO) {
                limitTimeTwo--;
                if (limitTimeTwo > 0) {
                    mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000);
                    oneKeyTest.setText("准备\n" + limitTimeTwo);
                    oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
                } else {

                    // With the finger on, testing begins and the label's minute countdown starts.
                    // Otherwise the run ends with the break notice; unless the finger returns
                    // within that second, prepareRunnable then finds the state is no longer
                    // STATE_READY and shows nothing.
                    if (isReady) {
                        state = STATE_TESTING;
                        b_start.setText("开始");
                        mHandler.sendEmptyMessage(MSG_CODE);
                    } else {
                        state = STATE_NON;
                        b_start.setText("开始");

                        stopTestNotice();
                    }
                }
                return true;
            }
            return false;
        }
    });


    public static final int STATE_NON = 0;//非测试状态
    public static final int STATE_READY = 1;//正在准备准备
    public static final int STATE_TESTING = 2;//测试中
    public static final int STATE_FINISH = 3;//测试结束
    public static final int STATE_BREAK = 4;//测试中断

    private static final int MSG_CODE = 0;
    /**
     * Seconds left in the test countdown; prepare resets it to 60.
     */
    private int limitTime = 60;
    private static final int MSG_CODE_TWO = 5;

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            // The value is decremented before it is shown, so 59 down to 1 appear. Minutes are
            // limitTime / 60, which is 0 in this range, and seconds are limitTime % 60, padded
            // with a zero below 10: 7 shows "00:07" and 45 shows "00:45".
            if (arg0.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    int backVal_2_1 = limitTime;

                    int backVal_2 = backVal_2_1 / 60;
                    int backVal_2_2 = backVal_2 % 60;
                    int backVal_2_3 = (backVal_2_1 % 60);
                    if (backVal_2_3 < 10) {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + backVal_2_2 + ":" + "0" + backVal_2_3);
                    } else {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + backVal_2_2 + ":" + backVal_2_3);
                    }
                } else {
                    //结束测试
                    oneKeyTest.setText("血压\n校准");
                    // At zero the label and button are restored and the state becomes
                    // STATE_FINISH. If the finger then lifts while that state still holds,
                    // onUntouched runs calibration.
                    oneKeyTest.setEnabled(true);
                    state = STATE_FINISH;
                    tv_time.setText("60");
                }
                return true;
            }
            return false;
        }
    });


    /**
     * Device callbacks. onUntouched switches to the UI thread before changing state, while
     * onTouched and onGetTestData act on whichever thread calls them.
     */
    TestListener testListener = new TestListener() {

        @Override
        public void onUntouched() {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    isReady = false;
                    // Lifting the finger mid-test stops the tv_time countdown and shows the break
                    // notice. Confirming that notice stops the device test and closes the screen.
                    if (state == STATE_TESTING) {//实时状态
                        state = STATE_BREAK;
                        tv_time.removeCallbacks(countdownRunnable);
                        stopTestNotice();
                    } else if (state == STATE_FINISH) {
                        // Calibration checks the collected data against the reference values,
                        // passed low first and then high. On success, confirming the dialog closes
                        // the screen; on failure, the label and button are restored for another
                        // try. Any exception is printed, and the state stays STATE_NON.
                        state = STATE_NON;
                        try {
                            mbBloodPressureAnalyzer.finish();
                            if (mbBloodPressureAnalyzer.calibration(BloodPressureTestActivity.this, testLowBlood, testHighBlood)) {
                                CommonDialogBreakView.showTips(BloodPressureTestActivity.this, ToastNoticeContent.CALIBRATION_SUCCESS_NOTICE_VAL, new CommonDialogBreakView.OnCloseListener() {
                                    @Override
                                    public void sureClick() {
                                        finish();
                                    }
                                });
                            } else {
                                oneKeyTest.setText("血压\n校准");
                                oneKeyTest.setEnabled(true);
                                Toast.makeText(BloodPressureTestActivity.this, "校准失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (state == STATE_BREAK) {
                        // A lift after a break only returns to STATE_NON, and prepare accepts
                        // either state.
                        state = STATE_NON;
                    }
                }
            });
        }

        @Override
        public void onTouched() {
            isReady = true;
            // The analyzer is started only while preparing; a touch at any other time only sets
            // isReady.
            if (state == STATE_READY) {
                mbBloodPressureAnalyzer.start();
            }
        }

        @Override
        public void onGetTestData(byte[] pid) {
            // Samples that arrive during preparation or after the test are dropped.
            if (state == STATE_TESTING) {
                mbBloodPressureAnalyzer.addData(pid);
            }
        }
    };

    /**
     * The AnalyzeCallback hooks have empty bodies, so this screen draws nothing from the
     * analyzer's results.
     */
    @Override
    public void refreshHeartRateUi(int heartRateAverage, PointF[] data) {

    }

    @Override
    public void refreshBreatheUi(int breathAverage, int[] breathState) {

    }

    @Override
    public void refreshBloodPressureUi(PointF[] pointFs) {

    }


    /**
     * Sends the first tick at once; mHandlerTwo chains each later tick itself.
     */
    private void countOneView() {
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);

    }

    protected void prepare() {

        // A tap while preparing or testing does nothing.
        if (state == STATE_NON
                || state == STATE_BREAK
                || state == STATE_FINISH) {
            // Created once and reused for later runs within the same activity.
            if (mbBloodPressureAnalyzer == null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                mbBloodPressureAnalyzer = new BloodPressureAnalyzer(this, 1080, 250, dm.widthPixels);
            }
            MyApplication.getInstance().mBlePresenter.startTestPpgEcg();
            MyApplication.getInstance().mBlePresenter.setTestListener(testListener);
            // Both counters are reset before the first tick, so a second run starts from 5 and 60
            // instead of where the last run stopped.
            limitTimeTwo = 5;
            limitTime = 60;
            countOneView();
            state = STATE_READY;
            // Runs alongside mHandlerTwo. Only its "测试" path calls countdown, so the tv_time
            // countdown starts from here.
            b_start.post(prepareRunnable = new Runnable() {
                int back;

                {
                    back = 5;
                }

                @Override
                public void run() {
                    // Shows "准备5" down to "准备1" one second apart, then decides on isReady like
                    // mHandlerTwo, but shows the break notice only if mHandlerTwo has not already
                    // ended the run.
                    if (back > 0) {
                        b_start.setText("准备" + (back--));
                        b_start.postDelayed(this, 1000);
                    } else {
                        if (isReady) {
                            state = STATE_TESTING;
                            b_start.setText("测试");
                            countdown();
                        } else if (state == STATE_READY) {
                            state = STATE_NON;
                            b_start.setText("开始");

                            stopTestNotice();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads mbBloodPressureAnalyzer, which each caller reaches only after prepare has created it.
     * The stop result is ignored, and the screen closes right after the stop is requested.
     */
    private void stopTestNotice() {
        CommonDialogBreakView.showTips(this, ToastNoticeContent.BREAK_NOTICE_VAL, new CommonDialogBreakView.OnCloseListener() {
            @Override
            public void sureClick() {
                MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(mbBloodPressureAnalyzer.getLow(), mbBloodPressureAnalyzer.getHeight(), new StopTestPpgEcgCallback() {
                    @Override
                    public void onOperationFailed(int errorCode) {
                    }

                    @Override
                    public void onPpgEcgTestStoped() {
                    }
                });
                finish();
            }
        });
    }

    protected void countdown() {
        tv_time.post(countdownRunnable);
    }

    /**
     * A single instance is shared, so remaining is set back to 60 when a run ends. It shows
     * 60..1, then ends the run.
     */
    Runnable countdownRunnable = new Runnable() {
        int remaining = 60;

        @Override
        public void run() {
            if (remaining > 0) {
                tv_time.setText("" + (remaining--));
                tv_time.postDelayed(this, 1000);
            } else {
                // Ends the run itself rather than waiting for a finger lift: it stops the device
                // test with zero values and runs calibration at once, handling success and failure
                // as onUntouched does.
                state = STATE_NON;
                tv_time.setText("60");
                remaining = 60;
                MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(0, 0, new StopTestPpgEcgCallback() {
                    @Override
                    public void onOperationFailed(int errorCode) {
                    }

                    @Override
                    public void onPpgEcgTestStoped() {
                    }
                });
                try {
                    mbBloodPressureAnalyzer.finish();
                    if (mbBloodPressureAnalyzer.calibration(BloodPressureTestActivity.this, testLowBlood, testHighBlood)) {
                        CommonDialogBreakView.showTips(BloodPressureTestActivity.this, ToastNoticeContent.CALIBRATION_SUCCESS_NOTICE_VAL, new CommonDialogBreakView.OnCloseListener() {
                            @Override
                            public void sureClick() {
                                finish();
                            }
                        });
                    } else {
                        oneKeyTest.setText("血压\n校准");
                        oneKeyTest.setEnabled(true);
                        Toast.makeText(BloodPressureTestActivity.this, "校准失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The device test is stopped here only when the presenter reports a connection and a run
        // has been prepared at least once.
        if (MyApplication.getInstance().mBlePresenter.isConnected()) {
            if (mbBloodPressureAnalyzer != null) {
                MyApplication.getInstance().mBlePresenter.stopTestPpgEcg(mbBloodPressureAnalyzer.getLow(), mbBloodPressureAnalyzer.getHeight(), new StopTestPpgEcgCallback() {
                    @Override
                    public void onOperationFailed(int errorCode) {
                    }

                    @Override
                    public void onPpgEcgTestStoped() {
                    }
                });
            }
        }

        // All pending ticks are removed, so no countdown or preparation step touches views after
        // the activity is gone.
        if (countdownRunnable != null) {
            tv_time.removeCallbacks(countdownRunnable);
        }
        b_start.removeCallbacks(prepareRunnable);
        mHandler.removeMessages(MSG_CODE);
        mHandlerTwo.removeMessages(MSG_CODE_TWO);
    }
}
