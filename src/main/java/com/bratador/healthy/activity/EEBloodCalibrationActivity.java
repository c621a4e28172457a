/*
 * Runs a blood-pressure calibration on a device through YCBTClient. A tap starts a preparation
 * countdown, and its first tick asks the device to start its ECG test. When the device reports
 * code 1541, a 90-second countdown runs while the SDK callback collects real-time systolic,
 * diastolic and heart-rate readings into lists. When that countdown ends, the test is stopped;
 * only after the device confirms the stop are the readings averaged, and the difference from the
 * reference values passed in the intent is saved to shared preferences. Losing electrode contact,
 * the back view and the back key all end the device test and close the screen.
 */
package com.bratador.healthy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.Response.BleRealDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.dialog.CommonDialogBreakView;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.healthy.R;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class EEBloodCalibrationActivity extends MyBaseActivity {

    private static final int MSG_CODE = 0;
    /**
     * Each handler reacts only to its own message code and returns false for any other.
     */
    private static final int MSG_CODE_TWO = 5;
    private RelativeLayout backView;
    private TextView titleContent;

    /**
     * Reference systolic and diastolic values, read from the intent in onCreate; the measured
     * averages are subtracted from them.
     */
    private int testHighBlood = 0;
    private int testLowBlood = 0;

    private TextView oneKeyTest;
    private TextView tv_time;
    /**
     * Copy-on-write lists, so the SDK callback can append readings while handleBloodData iterates
     * them on the main thread without a concurrent-modification error.
     */
    private List<Integer> highVals = new CopyOnWriteArrayList<>();
    private List<Integer> lowVals = new CopyOnWriteArrayList<>();
    private List<Integer> rateVals = new CopyOnWriteArrayList<>();

    /**
     * The preparation counter is decremented before it is used, so starting from 6 the first tick
     * shows 5.
     */
    private int limitTimeTwo = 6;

    /**
     * Each tick decrements the counter. While it is positive and no data has arrived, the tick
     * reschedules itself one second later and shows the remaining count. Once beginReceiveData is
     * 1, the chain stops rescheduling and mHandler's countdown takes over.
     */
    private Handler mHandlerTwo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE_TWO) {
                limitTimeTwo--;
                if (limitTimeTwo > 0) {
                    if (beginReceiveData != 1) {
                        mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000);
                        oneKeyTest.setText("准备\n" + limitTimeTwo);
                        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
                    }
                    // The tick that brings the counter to 5 opens the device test. This is the
                    // first tick after a start or after the failure reset to 6, so the test is
                    // opened once per attempt.
                    if (limitTimeTwo == 5) {
                        isOpenBloodOrder();
                    }
                }
                return true;
            }
            return false;
        }
    });

    /**
     * Set to 1 by the first 1541 report. It stops the preparation chain and keeps the measuring
     * countdown from being started twice.
     */
    private int beginReceiveData = 0;
    /**
     * Seconds left in the measurement; reset to 90 before each countdown starts.
     */
    private int limitTime = 90;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE) {
                limitTime--;
                if (limitTime > 0) {
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                    // The remaining seconds are split into minutes and seconds. For example, the
                    // first tick takes 90 to 89, giving mi 1 and ss 29, shown as "01:29"; 65 gives
                    // mi 1 and ss 5, which takes the padded branch and shows "01:05". The fixed
                    // "0" before mi holds because limitTime never exceeds 90.
                    int mi = (limitTime / 60) % 60; //分
                    int ss = limitTime % 60;//秒
                    if (ss < 10) {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + mi + ":0" + ss);
                    } else {
                        oneKeyTest.requestLayout();
                        oneKeyTest.setText("0" + mi + ":" + ss);
                    }
                } else {
                    // At zero the device test is stopped. The averages are computed only in the
                    // stop callback, and only when the stop succeeds.
                    closeBloodOrder();
                    oneKeyTest.setText("血压\n校准");
                    oneKeyTest.setEnabled(true);
                    tv_time.setText("90");
                }
                return true;
            }
            return false;
        }
    });


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on through the 90-second measurement.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_one_key_blood_test);
        // Defaults of 120 and 70 apply when the caller passes no reference values.
        testHighBlood = getIntent().getIntExtra("highval", 120);
        testLowBlood = getIntent().getIntExtra("lowval", 70);
        initView();
    }

    private void initView() {

        backView = (RelativeLayout) getView(R.id.title_back);
        titleContent = (TextView) getView(R.id.header_titletx);
        oneKeyTest = (TextView) getView(R.id.blood_test_stand_start);
        oneKeyTest.setText("血压\n校准");
        oneKeyTest.setTextColor(Color.rgb(255, 255, 255));
        oneKeyTest.setTextSize(30);
        titleContent.setTextColor(getResources().getColor(R.color.white));
        titleContent.setTextSize(18);
        titleContent.setText("血压校准");
        tv_time = findViewById(R.id.tv_time);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end request is sent without waiting for its result; the screen finishes at
                // once, and a failure is only logged.
                YCBTClient.appEcgTestEnd(new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        if (i != 0) {
                            Log.e("historyclose", "关闭血压失败");
                        }
                    }
                });
                finish();
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        oneKeyTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another preparation countdown; it is
                // enabled again when the measuring countdown ends or the device test fails to start.
                oneKeyTest.setEnabled(false);
                prepare();
            }
        });
    }

    /**
     * Starts the device ECG test with two callbacks: a one-time result for the start request, and
     * a real-time stream that fills the reading lists and drives the countdowns.
     */
    private void isOpenBloodOrder() {
        YCBTClient.appEcgTestStart(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                try {
                    if (i == 0) {
                        Log.e("historyorder", "实时测试 开启成功=" + i);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        Log.e("historyorder", "实时测试 失败了=" + i);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both countdowns are cancelled here and the button is enabled
                                // again so calibration can be retried.
                                mHandler.removeMessages(MSG_CODE);
                                mHandlerTwo.removeMessages(MSG_CODE_TWO);
                                // Resetting the counter to 6 means the next tap's first tick
                                // reaches 5 again and reopens the test.
                                limitTimeTwo = 6;
                                oneKeyTest.setText("血压\n校准");
                                oneKeyTest.setEnabled(true);
                                Toast.makeText(EEBloodCalibrationActivity.this, "血压校准失败", Toast.LENGTH_SHORT).show();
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
                // 1537: real-time heart rate
                if (i == 1537) {
                    if (hashMap != null) {
                        try {
                            // Each reading is parsed with JSONObject from the map's string form. A
                            // value that fails to parse is dropped by the catch, so one bad
                            // reading does not stop collection.
                            String result = hashMap.toString();
                            JSONObject jsonObject = new JSONObject(result);
                            String heartValue = jsonObject.getString("heartValue");
                            Log.e("historyorhr", "实时测试 心率=" + heartValue);
                            rateVals.add(Integer.parseInt(heartValue));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                // 1539: real-time blood pressure
                } else if (i == 1539) {
                    if (hashMap != null) {
                        try {
                            String result = hashMap.toString();
                            JSONObject jsonObject = new JSONObject(result);
                            String high = jsonObject.getString("bloodSBP");
                            String low = jsonObject.getString("bloodDBP");
                            // Systolic and diastolic values are appended as a pair from the same
                            // report, so both lists grow together.
                            highVals.add(Integer.parseInt(high));
                            lowVals.add(Integer.parseInt(low));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (i == 1540) {

                // 1541: ECG data started arriving, begin the countdown once
                } else if (i == 1541) {
                    // Only the first 1541 report starts the countdown; later reports of the same
                    // code are skipped by this flag.
                    if (beginReceiveData == 0) {
                        beginReceiveData = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The countdown is started from the main thread through
                                // runOnUiThread, because this callback comes from the SDK.
                                limitTime = 90;
                                mHandler.sendEmptyMessage(MSG_CODE);
                            }
                        });
                    }
                // 788: ECG / PPG electrode contact status
                } else if (i == 788) {
                    // Both statuses are read from the same report. The casts expect Integer values
                    // under these keys.
                    int ecg_status = (int) hashMap.get("EcgStatus");
                    int ppg_status = (int) hashMap.get("PPGStatus");
                    // A status of 0 only logs; 1 or 2 from either sensor opens the stop dialog on
                    // the main thread.
                    if (ecg_status == 0) {
                        Log.e("status", "ecg心电接触良好");
                    } else if (ecg_status == 1) {
                        Log.e("status", "心电电极脱落");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopNotice();
                            }
                        });
                    } else if (ecg_status == 2) {
                        Log.e("status", "点击脱落");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopNotice();
                            }
                        });
                    }

                    if (ppg_status == 0) {
                        Log.e("status", "ppg心电接触良好");
                    } else if (ppg_status == 1) {
                        Log.e("status", "点击脱落");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopNotice();
                            }
                        });
                    } else if (ppg_status == 2) {
                        Log.e("status", "点击脱落");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopNotice();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Confirming the dialog ends the device test and closes the screen without averaging, so
     * nothing is written to preferences on this path.
     */
    private void stopNotice() {
        CommonDialogBreakView.showTips(EEBloodCalibrationActivity.this, "生物电弱、电极脱落，请重试", new CommonDialogBreakView.OnCloseListener() {
            @Override
            public void sureClick() {
                YCBTClient.appEcgTestEnd(new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        if (i == 0) {
                            Log.e("historyclose", "关闭血压成功");
                        } else {
                            Log.e("historyclose", "关闭血压失败");
                        }
                    }
                });
                finish();
            }
        });
    }

    private void countOneView() {
        // The first message is sent without delay, so the count starts as soon as the button is
        // tapped.
        mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
    }

    /**
     * On a failed stop the result is only logged, and the screen stays open with the button
     * enabled.
     */
    private void closeBloodOrder() {
        YCBTClient.appEcgTestEnd(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

                if (i == 0) {
                    Log.e("historyclose", "关闭血压成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleBloodData();
                        }
                    });
                } else {
                    Log.e("historyclose", "关闭血压失败");
                }

            }
        });
    }

    /**
     * Integer averages truncate. For example, readings 118, 121 and 123 sum to 362, and 362 / 3
     * gives 120. An empty list leaves its average at 0.
     */
    private void handleBloodData() {
        try {
            int totalOne = 0;
            int averageHighBlood = 0;
            if (highVals.size() != 0) {
                for (int j = 0; j < highVals.size(); j++) {
                    totalOne = totalOne + highVals.get(j);
                }
                averageHighBlood = totalOne / highVals.size();
            }

            Log.e("dataResBlood", "averageHighBlood totoal=:" + averageHighBlood);

            int totalTwo = 0;
            int averageLowBlood = 0;
            if (lowVals.size() != 0) {
                for (int j = 0; j < lowVals.size(); j++) {
                    totalTwo = totalTwo + lowVals.get(j);
                }
                averageLowBlood = totalTwo / lowVals.size();
            }

            Log.e("dataResBlood", "averageLowBlood totoal=:" + averageLowBlood);

            // A zero average, meaning no readings were collected, counts as a failed calibration:
            // both keys are set to "no" and no date is saved.
            if (averageHighBlood == 0 || averageLowBlood == 0) {
                Toast.makeText(EEBloodCalibrationActivity.this, "血压校准失败", Toast.LENGTH_SHORT).show();
                SPHelper.setParam(EEBloodCalibrationActivity.this, "savelowblood", "no");
                SPHelper.setParam(EEBloodCalibrationActivity.this, "savehighlood", "no");
                finish();
            } else {
                String todayDate = TimeUtil.currentDay();
                // Offsets are reference minus average. For example, a reference of 120 with an
                // average of 112 stores 8 under savehighlood, and a reference of 70 with an
                // average of 75 stores -5 under savelowblood.
                int highValue = testHighBlood - averageHighBlood;
                int lowValue = testLowBlood - averageLowBlood;
                SPHelper.setParam(EEBloodCalibrationActivity.this, "savelowblood", String.valueOf(lowValue));
                SPHelper.setParam(EEBloodCalibrationActivity.this, "savehighlood", String.valueOf(highValue));
                // The date of the calibration is saved next to the offsets.
                SPHelper.setParam(EEBloodCalibrationActivity.this, "saveDate", todayDate);
                Toast.makeText(EEBloodCalibrationActivity.this, "血压校准成功", Toast.LENGTH_SHORT).show();
                EEBloodCalibrationActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts the preparation countdown; the device test is opened by that countdown's first
     * tick.
     */
    protected void prepare() {
        countOneView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks from both handlers, so no countdown message updates views or sends
        // device commands after the screen is destroyed.
        mHandlerTwo.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the device test like the back view does, then finishes and passes the
        // event on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YCBTClient.appEcgTestEnd(new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    if (i == 0) {
                        Log.e("historyclose", "关闭血压成功");
                    } else {
                        Log.e("historyclose", "关闭血压失败");
                    }
                }
            });
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
