/*
 * Runs one 90-count blood pressure measurement from a Bluetooth watch, then saves the ECG and PPG
 * samples to files and uploads them. A tap on the middle text starts a short countdown, and on its
 * first tick the device's ECG detection is started. The first ECG or PPG packet then starts a
 * Lottie animation whose progress drives the remaining-count text and whose end stops detection,
 * saves the data and uploads it. Shared flags (beginReceiveData, uploadData, isbegin, ispalying)
 * and three message handlers let the touch and leave events, the watchdog, the disconnect listener
 * and the dialogs pause, stop or reset the session. After a successful upload, or after a short
 * fallback countdown, the activity opens the report page and finishes.
 */
package com.bratador.device_holder.detect;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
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
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.PersonalInfoResponse;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.permission.PermissionManager;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.TipHelper;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.helper.SPHelper;
import com.bratador.base.view.DataDialog;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleConnectStateListener;
import com.bratador.bluetooth.IBleService;
import com.bratador.bluetooth.model.InitiativeState;
import com.bratador.bluetooth.model.InitiativeType;
import com.bratador.device_holder.IDeviceService;
import com.bratador.device_holder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

/**
 * The handlers all run on the main looper and share the counters declared below, so a counter
 * reset in resetStatus also changes what the next pending tick does.
 */
public class EEBloodTwoWatchTestActivity extends MyBaseActivity {

    /**
     * Raw sample bytes are appended here by the detection data callback and written byte by byte
     * to the .ecg and .ppg files by save; resetStatus clears them.
     */
    private List<Byte> ecgVals = new CopyOnWriteArrayList<>();
    private List<Byte> ppgVals = new CopyOnWriteArrayList<>();
    /**
     * Each pressure or rate reading received is kept here so that getTestBloodAndRate can average
     * it at upload time; an empty list averages to 0.
     */
    private List<Integer> highVals = new CopyOnWriteArrayList<>();
    private List<Integer> lowVals = new CopyOnWriteArrayList<>();
    private List<Integer> rateVals = new CopyOnWriteArrayList<>();
    private final IBleService bleService = IBleService.getImpl();
    /**
     * Becomes 1 when detection has stopped and saving begins, and goes back to 0 only when
     * reNameFile finds an empty file; while it is non-zero the pause, error and stop paths do
     * nothing.
     */
    private int uploadData = 0;
    /**
     * ispalying tracks whether playback is running, while isMusicPauseByClick records that the
     * user paused it, so a touch event does not restart playback the user stopped.
     */
    private boolean ispalying = true;
    private boolean isMusicPauseByClick = false;
    /**
     * A disconnect only matters while the service reports an ECG detection in progress; the
     * watchdog is stopped so it cannot raise a second error on top of this one.
     */
    private IBleConnectStateListener bleConnectStateListener = new IBleConnectStateListener() {
        @Override
        public void onBleStateChanged(ConnectState state) {
            if (state instanceof ConnectState.DisConnect) {
                if (bleService.isEcgDetecting()) {
                    showErrorDialog();
                    BleWatchDog.getInstance().endCheck();
                }
            }
        }
    };

    /**
     * Maps the animation fraction 0.0 to 1.0 onto 0 to 90, so a fraction of 0.5 reaches
     * handleAnnamition as 45 and shows 45 remaining.
     */
    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float fraction = valueAnimator.getAnimatedFraction();
            handleAnnamition(fraction * 90);
        }
    };

    private static final int MSG_CODE_TWO = 0x05;

    RelativeLayout idMeasureRly;
    TextView headerTitletx;
    TextView idMeasureBottomtx;
    TextView idMeasureMidtx;
    TextView idMeasureTime;
    ImageView idMusicimg;
    LottieAnimationView lottieLike;               //心跳
    RelativeLayout backView;
    TextView rightView;

    int tempCount = 0;
    /**
     * Preparation countdown: the first tick takes it from 6 to 5 and starts detection, ticks 4 to
     * 1 are shown, and at -1 a session with no data yet fails.
     */
    private int limitTimeTwo = 6;
    private Handler mHandlerTwo = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_CODE_TWO) {
                limitTimeTwo = limitTimeTwo - 1;
                // The next tick is queued before the checks, so ticking continues through 0 and
                // below until a data packet, a leave event, resetStatus, onDestroy or the no-data
                // error removes it.
                mHandlerTwo.sendEmptyMessageDelayed(MSG_CODE_TWO, 1000);
                if (limitTimeTwo > 0) {
                    idMeasureMidtx.setText("准备\n" + limitTimeTwo);
                    idMeasureMidtx.setTextColor(Color.rgb(255, 255, 255));
                    if (limitTimeTwo == 5) {
                        idMeasureBottomtx.setText(R.string.sg_blood_test_content_two);
                        isOpenBloodOrder();
                    }
                } else if (limitTimeTwo <= -1) {   //倒计时结束后仍未收到数据，提示蓝牙数据传输异常
                    if (beginReceiveData == 0) {
                        mHandlerTwo.removeMessages(MSG_CODE_TWO);
                        showErrorDialog();
                    }
                }
                return true;
            }
            return false;
        }
    });


    private int stopSign = 0;
    private int beginReceiveData = 0;
    /**
     * One leave budget shared by every electrode leave in a session; touching again does not
     * refill it, and only isOpenBloodOrder and resetStatus set it back to 8.
     */
    private int electrodeLeaveMaxTime = 8;
    private WatchTestPauseDialog pauseTestDialog;
    /**
     * Each tick shows the current budget in the pause dialog and then lowers it: the first tick
     * shows 8, and about seven seconds later it shows 1, so if the user does not touch again
     * stopNotice runs on the next tick.
     */
    private final Handler leaveTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1001 && !isDestroyed()) {
                if (electrodeLeaveMaxTime > 0 && pauseTestDialog != null) {
                    pauseTestDialog.updateDialogContent(electrodeLeaveMaxTime--);
                    leaveTimeHandler.sendEmptyMessageDelayed(1001, 1000);
                } else {
                    stopNotice();
                }
            }
            return false;
        }
    });

    private int limitTimeThree = 6;              //等待6秒之后关闭提示框
    private int handleThreedo = 0;
    private static final int MSG_CODE_Three = 0X33;
    private Handler mHandlerThree = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_CODE_Three) {
                // This is a 6-second fallback that starts when upload begins. At 0 it leaves for
                // the report page unless a server reply has already cancelled it. handleThreedo = 1
                // then stops a later success response from repeating that exit.
                limitTimeThree = limitTimeThree - 1;
                // The first tick is sent with no delay from uploadAllFIle and lowers 6 to 5, so
                // the exit at 0 comes five seconds later; ticks keep being queued after that until
                // a response handler or onDestroy removes them.
                mHandlerThree.sendEmptyMessageDelayed(MSG_CODE_Three, 1000);
                if (limitTimeThree == 0) {
                    //在测量结束后 去请求血压值
                    try {
                        handleThreedo = 1;
                        // These are the renamed files saved by uploadAllFIle; they are removed
                        // because the fallback leaves without waiting for the upload reply.
                        deleteDoubleFileByTime(tempxueyaEcgFile, tempxueyaPpgFile);
                        IDeviceService.getImpl().startSync(EEBloodTwoWatchTestActivity.this);
                        if (!EEBloodTwoWatchTestActivity.this.isDestroyed()) {
                            mainDialog.dismiss();
                        }
                        Intent it = new Intent(EEBloodTwoWatchTestActivity.this, ReportWebActivity.class);
                        startActivity(it);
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_measuremain);

        Aria.download(this).register();
        sendClick();
        initView();
        // Registered after initView because a disconnect leads to showErrorDialog, which reads
        // lottieLike; it is unregistered in onDestroy.
        IBleService.getImpl().registerConnectListener(bleConnectStateListener);
    }

    private void initView() {
        // The data processing dialog is created before anything else, because closeTest,
        // reNameFile and both exit paths call show or dismiss on it.
        mainDialog = new DataDialog(this);
        idMeasureRly = (RelativeLayout) findViewById(R.id.id_measure_rly);
        headerTitletx = (TextView) findViewById(R.id.header_titletx);
        idMeasureBottomtx = (TextView) findViewById(R.id.id_measure_bottomtx);
        idMeasureMidtx = (TextView) findViewById(R.id.id_measure_midtx);
        idMeasureTime = (TextView) findViewById(R.id.id_measure_time);
        idMusicimg = (ImageView) findViewById(R.id.id_musicimg);
        idMeasureTime.setVisibility(View.INVISIBLE);
        backView = (RelativeLayout) findViewById(R.id.title_back);
        rightView = (TextView) findViewById(R.id.title_righttx);
        lottieLike = (LottieAnimationView) findViewById(R.id.id_lottie);
        idMeasureMidtx.setTextSize(40);
        headerTitletx.setText("测量");
        idMeasureMidtx.setText(getResources().getText(R.string.sg_measure_text3));
        // The update listener drives the remaining-count text, and the end listener calls
        // closeTest, so the animation's length sets how long data is collected.
        lottieLike.addAnimatorUpdateListener(animatorUpdateListener);
        lottieLike.addAnimatorListener(animatorListener);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back button finishes whatever the stop result is; a failure only adds
                // a toast.
                bleService.stopEcgDetect(b -> {
                    if (!b) {
                        ToastUtil.showText("停止测量失败，请重试");
                    }
                    finish();
                    return null;
                });
            }
        });

        idMusicimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap starts playback and each later tap toggles pause and resume, with
                // isMusicPauseByClick marking a pause that the user chose.
                if (!isbegin) {
                    isbegin = true;
                    musicgoing();

                } else {
                    if (ispalying) {
                        pausemusic();
                        ispalying = false;
                        isMusicPauseByClick = true;
                    } else {
                        ispalying = true;
                        isMusicPauseByClick = false;
                        remusicgoing();
                    }
                }
            }
        });


        idMeasureMidtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measuring needs the permission granted through checkAndRequestWR, because the
                // samples are later written to files; without it the tap does nothing.
                PermissionManager.checkAndRequestWR(EEBloodTwoWatchTestActivity.this, (granted, deniedPermissions) -> {
                    if (!granted) {
                        return;
                    }
                    try {
                        UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this, "Measure_Start_Click", "开始测量");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogPackage.saveLog(EEBloodTwoWatchTestActivity.this, "用户点击开始测量");
                    if (IDeviceService.getImpl().isConnect()) {
                        // A stored "forcusupdate" value of "1" blocks measuring until the device
                        // is upgraded; any other value, including the default "no", lets the
                        // countdown start.
                        String forcusupdate = (String) UserSPHelper.get(EEBloodTwoWatchTestActivity.this, "forcusupdate", "no");
                        if (forcusupdate.equals("1")) {
                            Toast.makeText(EEBloodTwoWatchTestActivity.this, "请升级设备版本后，使用测量功能。", Toast.LENGTH_SHORT).show();
                        } else {
                            // Disabled so that a second tap cannot queue a second countdown;
                            // resetStatus enables it again.
                            idMeasureMidtx.setEnabled(false);
                            countOneView();
                        }
                    } else {
                        Toast.makeText(EEBloodTwoWatchTestActivity.this, "蓝牙断开，请重新连接", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Fetches the personal info with the stored token and, on a 200 code, saves the member status
     * under "oldviplevel"; errors and unparsable bodies are dropped silently.
     */
    private void sendClick() {
        String token = (String) UserSPHelper.get(this, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/user/getPersonalInfo")
                .tag(MyApplication.getContext()).headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String body = response.body();
                            if (body != null) {
                                Gson gson = new Gson();
                                try {

                                    PersonalInfoResponse personalInfoResponse = gson.fromJson(body, PersonalInfoResponse.class);
                                    if (personalInfoResponse != null && personalInfoResponse.getCode().equals("200")) {
                                        if (personalInfoResponse.getData() != null && personalInfoResponse.getData().getMember() != null) {
                                            UserSPHelper.setParam(EEBloodTwoWatchTestActivity.this, "oldviplevel", personalInfoResponse.getData().getMember().getMemberStatus());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * Resumes after a pause: logs the event, posts MessageEvent 800101 and restarts the icon
     * rotation that pausemusic cleared.
     */
    private void remusicgoing() {
        try {
            UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this, "Measureing_Music_Click", "音乐播放");
        } catch (Exception e) {
            e.printStackTrace();
        }
        MessageEvent event1 = new MessageEvent(800101);
        EventBus.getDefault().post(event1);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        idMusicimg.startAnimation(rotate);

    }


    private boolean isbegin = false;

    /**
     * Clears isbegin and MyData.FLAGMUSICPLAY, so the next icon tap goes through musicgoing again,
     * and posts MessageEvent 800003.
     */
    private void stopmusic() {
        try {
            UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this, "Measureing_MusicOff", "音乐播放关");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isbegin = false;
        MyData.FLAGMUSICPLAY = false;
        idMusicimg.clearAnimation();
        EventBus.getDefault().post(new MessageEvent(800003));
    }

    /**
     * Posts MessageEvent 800004 and stops the rotation, but leaves isbegin set so that the next
     * tap or touch resumes instead of restarting.
     */
    private void pausemusic() {
        EventBus.getDefault().post(new MessageEvent(800004));
        idMusicimg.clearAnimation();

    }

    private void playAnnation() {
        idMeasureTime.setVisibility(View.VISIBLE);
        lottieLike.playAnimation();
    }

    /**
     * Starts playback: sets MyData.FLAGMUSICPLAY, rotates the icon and posts MessageEvent 800001
     * carrying the source URI.
     */
    private void musicgoing() {
        MyData.FLAGMUSICPLAY = true;
        final Animation myRotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        myRotateAnim.setInterpolator(lin);
        idMusicimg.startAnimation(myRotateAnim);

        String default_music_url = null;
        // A value stored under AC_DEFAULT_MUSIC_URL wins; otherwise an android.resource URI for
        // the raw resource test02 of this package is built.
        if (ac.getAsString("AC_DEFAULT_MUSIC_URL") != null) {
            default_music_url = ac.getAsString("AC_DEFAULT_MUSIC_URL");
        } else {
            default_music_url = "android.resource://" + this.getPackageName() + "/" + R.raw.test02;
        }
        MessageEvent event = new MessageEvent(800001);
        event.setStrdata(default_music_url);
        EventBus.getDefault().post(event);
    }

    private AlertDialog endTestDialog;
    private AlertDialog testErrorDialog;

    /**
     * Detection is stopped before anything is saved, so no more samples are appended while save
     * iterates the lists; if the stop fails nothing is saved and the screen stays as it is.
     */
    private void closeTest() {
        bleService.stopEcgDetect(b -> {
            if (b) {
                // uploadData becomes 1 only after a successful stop. From then on, unless an empty
                // recording resets it, the pause, error and stop dialogs all return early, so a late leave or disconnect event
                // cannot disturb saving and upload.
                uploadData = 1;
                if (!this.isDestroyed() && !mainDialog.isShowing()) {
                    mainDialog.show();// 数据处理提示框
                }
                save();
            }
            return null;
        });
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        // Reaching the end of the animation is the normal end of a measurement and the only caller
        // of closeTest.
        @Override
        public void onAnimationEnd(Animator animator) {
            closeTest();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Updates the text once for each whole unit of progress: tempCount keeps the last integer
     * shown, so 44.2 and 44.9 both give 44 and the text changes only once, to 46 remaining.
     */
    private void handleAnnamition(float value) {
        if (stopSign == 0) {
            if (tempCount != (int) value) {
                tempCount = (int) value;
                idMeasureTime.setText(Html.fromHtml("剩余 <font color='#067EC5'>" + (90 - tempCount) + "</font> 秒"));
                // At remaining counts 89, 69, 49 and 24 the bottom instruction switches to the
                // next step text and slides in; because each value is reached once per run, each
                // text appears once.
                if ((90 - tempCount) == (89)) {
                    idMeasureBottomtx.setText(R.string.sg_blood_test_content_three);
                    beginAnnation();
                } else if ((90 - tempCount) == (69)) {
                    idMeasureBottomtx.setText(R.string.sg_blood_test_content_four);
                    beginAnnation();
                } else if ((90 - tempCount) == (49)) {
                    idMeasureBottomtx.setText(R.string.sg_blood_test_content_five);
                    beginAnnation();
                } else if ((90 - tempCount) == (24)) {
                    idMeasureBottomtx.setText(R.string.sg_blood_test_content_six);
                    beginAnnation();
                }
            }
        }
    }

    //文本变化动画
    private void beginAnnation() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        idMeasureBottomtx.startAnimation(rotate);//开始动画
    }

    DataDialog mainDialog;

    //开始收到数据后显示测量动画
    private void openBloodTestSuccess() {
        idMeasureMidtx.setVisibility(View.GONE);
        lottieLike.setVisibility(View.VISIBLE);
        playAnnation();
    }

    /**
     * Syncing is stopped first, and the 200 ms delay runs before the first countdown tick, which
     * is the tick that sends the detection start command.
     */
    private void countOneView() {
        IDeviceService.getImpl().stopSync();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandlerTwo.sendEmptyMessage(MSG_CODE_TWO);
            }
        }, 200);
    }

    /**
     * Starts detection and routes its packets: STATE packets drive touch and leave handling on the
     * UI thread, while data packets feed the watchdog and fill the sample and reading lists.
     */
    private void isOpenBloodOrder() {
        XLog.e("实时测试,点击开启按钮。。。");
        // The callback is replaced on each start, so the singleton watchdog always reports to the
        // activity that started the latest session.
        BleWatchDog.getInstance().setBleWatchDogErrorCallback(new BleWatchDog.BleWatchDogErrorCallback() {
            @Override
            public void onErrorCallback() {
                showErrorDialog();
            }
        });
        // Each new detection start gets the full leave budget of 8.
        electrodeLeaveMaxTime = 8;
        bleService.startEcgDetect(b -> {
            // A failed start command ends the session through the error dialog, just as a
            // disconnect or a watchdog timeout does.
            if (!b) {
                showErrorDialog();
                lottieLike.cancelAnimation();
            }
            return null;
        }, initiativeData -> {
            // Only data packets count as proof that the link is alive, so a stream of touch and
            // leave states alone still lets the watchdog fire.
            if (initiativeData.getType() != InitiativeType.STATE) {
                BleWatchDog.getInstance().feed();
            }
            switch (initiativeData.getType()) {
                case STATE:
                    runOnUiThread(() -> {
                        if (initiativeData.getState() == InitiativeState.TOUCH) {
                            // 贴触
                            if (limitTimeTwo <= 0 || beginReceiveData == 1) {
                                if (pauseTestDialog != null && pauseTestDialog.isShowing() && !isDestroyed()) {
                                    pauseTestDialog.dismiss();
                                    leaveTimeHandler.removeMessages(1001);
                                }
                                // Playback resumes on touch only if it was paused by a leave and
                                // not by the user.
                                if (isbegin && !ispalying && !isMusicPauseByClick) {
                                    // 贴触后重新播放音乐
                                    remusicgoing();
                                    ispalying = true;
                                }
                                if (!lottieLike.isAnimating()) {
                                    // 开始测量，贴触后要开始动画
                                    lottieLike.resumeAnimation();
                                }
                            }
                        } else if (initiativeData.getState() == InitiativeState.LEAVE) {
                            // 脱落
                            BleWatchDog.getInstance().endCheck();
                            // An exhausted budget, or a leave while the preparation countdown is
                            // still ticking, ends the session with the stop dialog; otherwise the
                            // pause dialog and its countdown start. The countdown is removed in
                            // all three cases.
                            if (electrodeLeaveMaxTime <= 0) {
                                stopNotice();
                            } else if (mHandlerTwo.hasMessages(MSG_CODE_TWO)) {
                                stopNotice();
                            } else {
                                showPauseDialogAndCheckState();
                            }
                            mHandlerTwo.removeMessages(MSG_CODE_TWO);
                        }
                    });
                    break;
                case HEART_RATE:
                    // Heart rate and pressure packets add no samples; their values are only
                    // averaged at upload time.
                    rateVals.add(initiativeData.getHeartRate());
                    break;
                case BLOOD_PRESSURE:
                    highVals.add(initiativeData.getBloodPressureHeight());
                    lowVals.add(initiativeData.getBloodPressureLow());
                    break;
                // With no break, a PPG packet also runs the ECG case, so it appends its ECG
                // samples as well and can mark the first data received.
                case PPG:
                    ppgVals.addAll(initiativeData.getPpg());
                case ECG:
                    ecgVals.addAll(initiativeData.getEcg());
                    // The first data packet of a session starts the watchdog, stops the
                    // preparation countdown and swaps the prompt for the animation;
                    // beginReceiveData keeps this from running again until resetStatus.
                    if (beginReceiveData == 0) {
                        BleWatchDog.getInstance().startCheck();
                        beginReceiveData = 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHandlerTwo.removeMessages(MSG_CODE_TWO);
                                openBloodTestSuccess();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
            return null;
        });
    }

    /**
     * Pauses rather than ends the session: the animation and playback are paused and one pause
     * dialog is shown with the remaining leave budget.
     */
    private void showPauseDialogAndCheckState() {
        if (uploadData != 0) return;
        if (lottieLike.isAnimating()) {
            lottieLike.pauseAnimation();
        }
        if (isbegin) {
            pausemusic();
            ispalying = false;
        }
        if (this.isDestroyed()) return;
        // When a pause dialog is already showing, no second tick is sent, so the budget still
        // drops by one per second.
        if (pauseTestDialog != null && pauseTestDialog.isShowing()) return;
        pauseTestDialog = WatchTestDialogKt.showPauseDialog(this, electrodeLeaveMaxTime);
        leaveTimeHandler.sendEmptyMessage(1001);
    }

    /**
     * Ends the session after a failed start, a disconnect, a watchdog timeout or a countdown that
     * got no data; the pause and stop dialogs are closed, so only the error dialog remains, and
     * its retry action calls resetStatus.
     */
    private void showErrorDialog() {
        if (uploadData != 0) return;
        if (lottieLike.isAnimating()) {
            lottieLike.cancelAnimation();
        }
        if (isbegin) {
            stopmusic();
            ispalying = false;
            isbegin = false;
        }
        // A null callback is passed, so the result of this stop is not checked.
        bleService.stopEcgDetect(null);
        if (this.isDestroyed()) return;
        if (pauseTestDialog != null && pauseTestDialog.isShowing()) {
            pauseTestDialog.dismiss();
            pauseTestDialog = null;
        }
        if (endTestDialog != null && endTestDialog.isShowing()) {
            endTestDialog.dismiss();
            endTestDialog = null;
        }
        // At most one error dialog is shown at a time, even when several failure sources fire
        // together.
        if (testErrorDialog != null && testErrorDialog.isShowing()) return;
        testErrorDialog = WatchTestDialogKt.showErrorDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this, "Bluetooth_Abnormal_Again", "蓝牙传输异常_重新测量");
                resetStatus();
                return null;
            }
        });
    }

    private String ecgSavePath, ppggSavePath;

    /**
     * Writes both sample lists to files on the calling thread; only the playback stop and the
     * rename are posted to the UI thread.
     */
    private void save() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopmusic();
            }
        });
        File dirs = new File(FileUtil.getFilesDir4CompatibleStorageDir(), "sungotwo/bloodpressure");

        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        //创建要保存的数据文件
        File ecgFile = null;
        File ppgFile = null;
        // Both files get the same timestamp name with different extensions; reNameFile gives them
        // their final names right after.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());//系统当前时间
        String ecgName = formatter.format(curDate) + ".ecg";
        String ppgName = formatter.format(curDate) + ".ppg";

        ecgFile = new File(dirs, ecgName);
        ppgFile = new File(dirs, ppgName);
        FileOutputStream ecgFileOutputStream;
        FileOutputStream ppgFileOutputStream;
        try {
            ecgFile.createNewFile();
            ppgFile.createNewFile();
            ecgFileOutputStream = new FileOutputStream(ecgFile);
            ppgFileOutputStream = new FileOutputStream(ppgFile);
            for (Byte aByte : ecgVals) {
                ecgFileOutputStream.write(aByte);
            }
            ecgFileOutputStream.flush();
            ecgFileOutputStream.close();

            for (Byte aByte : ppgVals) {
                ppgFileOutputStream.write(aByte);
            }
            ppgFileOutputStream.flush();
            ppgFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The paths are set and the rename is posted even after an IOException; reNameFile
            // then checks whether the files exist and how long they are before uploading.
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
     * Ends the session because of electrode leave: the same teardown as showErrorDialog, but it
     * shows the stop dialog and leaves any error dialog open.
     */
    private void stopNotice() {
        if (uploadData != 0) return;
        if (lottieLike.isAnimating()) {
            lottieLike.cancelAnimation();
        }
        if (isbegin) {
            stopmusic();
            ispalying = false;
            isbegin = false;
        }
        bleService.stopEcgDetect(null);
        if (this.isDestroyed()) return;
        if (pauseTestDialog != null && pauseTestDialog.isShowing()) {
            pauseTestDialog.dismiss();
            pauseTestDialog = null;
        }
        // An existing stop dialog is kept, so repeated leave events show only one.
        if (endTestDialog != null && endTestDialog.isShowing()) return;
        endTestDialog = WatchTestDialogKt.showStopDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UmengUtils.commonEvent(EEBloodTwoWatchTestActivity.this, "Fall_Off_Again", "电极脱落_重新测量");
                EEBloodTwoWatchTestActivity.this.resetStatus();
                return null;
            }
        });
    }

    /**
     * Returns the screen to the pre-start state so that the next tap on the middle text runs a
     * fresh countdown and session; it is called from the retry actions and after an empty
     * recording.
     */
    private void resetStatus() {                             //重置测量状态
        beginReceiveData = 0;
        ecgVals.clear();
        ppgVals.clear();
        highVals.clear();
        lowVals.clear();
        rateVals.clear();
        limitTimeTwo = 6;
        electrodeLeaveMaxTime = 8;
        mHandlerTwo.removeMessages(MSG_CODE_TWO);
        idMeasureBottomtx.setText(R.string.sg_blood_test_content_one);
        idMeasureMidtx.setText("点击测量");
        idMeasureMidtx.setEnabled(true);
        idMeasureMidtx.setVisibility(View.VISIBLE);
        idMeasureTime.setVisibility(View.INVISIBLE);
        if (lottieLike.isAnimating()) {
            lottieLike.cancelAnimation();
        }
        lottieLike.setVisibility(View.GONE);
        mHandlerTwo.removeMessages(MSG_CODE_TWO);
        leaveTimeHandler.removeMessages(1001);
    }


    /**
     * Renames the pair to the current epoch second in the same folder: a clock of 12345678 ms
     * gives 12345.ecg200 and 12345.ppg200; if either source file is missing nothing is uploaded.
     */
    private void reNameFile(String oldEcgDir, String oldPpgDir) {
        if (oldEcgDir == null || oldPpgDir == null)
            return;

        File oldEcgFile = new File(oldEcgDir);
        File oldPpgFile = new File(oldPpgDir);
        if (!oldEcgFile.exists() || !oldPpgFile.exists()) {
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        String newEcgDir = FileUtil.getFilesDir4CompatibleStorageDir() + "/sungotwo/bloodpressure/" + time + ".ecg200";
        String newppgDir = FileUtil.getFilesDir4CompatibleStorageDir() + "/sungotwo/bloodpressure/" + time + ".ppg200";
        File newEcgFile = new File(newEcgDir);
        File newPpgFile = new File(newppgDir);

        oldEcgFile.renameTo(newEcgFile);
        oldPpgFile.renameTo(newPpgFile);
        if (newEcgFile.exists() && newPpgFile.exists()) {
            // An empty file in either pair means no samples arrived, so the upload is skipped,
            // uploadData goes back to 0 so the dialogs work again, and syncing is resumed.
            if ((newEcgFile.length() == 0) || (newPpgFile.length() == 0)) {
                Toast.makeText(this, "蓝牙数据传输异常，可以尝试再次测量。", Toast.LENGTH_SHORT).show();
                uploadData = 0;
                resetStatus();
                if (!this.isDestroyed()) {
                    mainDialog.dismiss();
                }
                IDeviceService.getImpl().startSync(EEBloodTwoWatchTestActivity.this);
                return;
            }
            uploadAllFIle(newEcgDir, newppgDir);
        }
    }

    /**
     * Integer mean of each list, returned as "rate,high,low": highs of 120, 125 and 131 total 376,
     * and 376 / 3 gives 125 because the fraction is dropped.
     */
    public String getTestBloodAndRate() {
        int uploadHigh = 0;
        int uploadLow = 0;
        int uploadRate = 0;
        int highTotal = 0;
        int lowTotal = 0;
        int rateTotal = 0;
        if (highVals.size() != 0) {
            for (int i1 = 0; i1 < highVals.size(); i1++) {
                highTotal += highVals.get(i1);
            }
            uploadHigh = highTotal / highVals.size();
        }
        if (lowVals.size() != 0) {
            for (int i11 = 0; i11 < lowVals.size(); i11++) {
                lowTotal += lowVals.get(i11);
            }
            uploadLow = lowTotal / lowVals.size();
        }
        if (rateVals.size() != 0) {
            for (int i1 = 0; i1 < rateVals.size(); i1++) {
                rateTotal += rateVals.get(i1);
            }
            uploadRate = rateTotal / rateVals.size();
        }
        return uploadRate + "," + uploadHigh + "," + uploadLow;
    }

    private File tempxueyaEcgFile = null, tempxueyaPpgFile = null;

    //上传所有文件
    private void uploadAllFIle(String ecgFile, String ppgFile) {
        // Three reference values read from SPHelper, where "no" means the value was never stored.
        String lowStr = (String) SPHelper.get(this, "savelowblood", "no");
        String highStr = (String) SPHelper.get(this, "savehighlood", "no");
        String rateStr = (String) SPHelper.get(this, "saveDate", "no");

        String rate = getTestBloodAndRate();
        String referenceValue = "";

        // Both pressure values must be stored for any reference to be sent: averages of 72, 125
        // and 80 with stored 120 and 78 give "72,125,80,120,78," followed by the value stored
        // under "saveDate"; otherwise the last three fields are 0.
        if (!lowStr.equals("no") && !highStr.equals("no")) {
            referenceValue = rate + "," + highStr + "," + lowStr + "," + rateStr;
        } else {
            referenceValue = rate + "," + "0" + "," + "0" + "," + "0";
        }
        int userid = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");

        File xueyaEcgFile;
        File xueyaPpgFile;
        xueyaEcgFile = new File(ecgFile);
        xueyaPpgFile = new File(ppgFile);
        try {
            // Kept in fields so the fallback in mHandlerThree can delete the same files.
            tempxueyaEcgFile = xueyaEcgFile;
            tempxueyaPpgFile = xueyaPpgFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("filePpg200", xueyaPpgFile);
        params.put("fileEcg200", xueyaEcgFile);
        params.put("token", token);
        params.put("referenceValue", referenceValue);
        // The version field is "3" for a FourthWatch device and "2" for any other type.
        if (IBleService.getImpl().getDeviceType() instanceof DeviceType.FourthWatch) {
            params.put("version", "3");
        } else {
            params.put("version", "2");
        }
        params.put("uploadType", "initiative");
        params.put("appVersion", "3.0");
        // The fallback starts before the request, so the report page opens after about five
        // seconds even if no reply has come.
        mHandlerThree.sendEmptyMessage(MSG_CODE_Three);
        LogPackage.saveLog(this, "开始上传90秒测量数据");
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_ALL_FILE_URL).headers("Authorization", token).tag(this).params(params).isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String body = response.body();
                    if (body != null) {
                        Gson gson = new Gson();
                        try {
                            UploadResponse uploadResponse = gson.fromJson(body, UploadResponse.class);
                            if (uploadResponse != null) {
                                if (uploadResponse.getCode().equals("200")) {
                                    LogPackage.saveLog(EEBloodTwoWatchTestActivity.this, "90秒数据上传成功");
                                    // handleThreedo is 1 once the fallback has already left, so a
                                    // late success does nothing more.
                                    if (handleThreedo == 0) {
                                        deleteDoubleFileByTime(xueyaEcgFile, xueyaPpgFile);
                                        IDeviceService.getImpl().startSync(EEBloodTwoWatchTestActivity.this);
                                        //在测量结束后 去请求血压值
                                        try {
                                            mHandlerThree.removeMessages(MSG_CODE_Three);
                                            if (!EEBloodTwoWatchTestActivity.this.isDestroyed()) {
                                                mainDialog.dismiss();
                                            }
                                            Intent it = new Intent(EEBloodTwoWatchTestActivity.this, ReportWebActivity.class);
                                            startActivity(it);
                                            rockAction();
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (uploadResponse.getMessage().contains("token")) {
                                    LogPackage.saveLog(EEBloodTwoWatchTestActivity.this, "90秒数据上传失败，token异常");
                                    StartActivityUtil.startActivity("/mine/LoginActivity");
                                    Toast.makeText(EEBloodTwoWatchTestActivity.this, uploadResponse.getMessage(), Toast.LENGTH_LONG).show();
                                } else {
                                    LogPackage.saveLog(EEBloodTwoWatchTestActivity.this, "90秒数据上传失败，其他异常");
                                    mHandlerThree.removeMessages(MSG_CODE_Three);
                                    rockAction();
                                    Toast.makeText(EEBloodTwoWatchTestActivity.this, uploadResponse.getMessage(), Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            LogPackage.saveLog(EEBloodTwoWatchTestActivity.this, "90秒数据上传失败，捕获异常");
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mHandlerThree.removeMessages(MSG_CODE_Three);
                IDeviceService.getImpl().startSync(EEBloodTwoWatchTestActivity.this);
                finish();
            }
        });
    }

    /**
     * Removes the uploaded pair; a null argument skips both deletes and a file that is already
     * gone is skipped.
     */
    private void deleteDoubleFileByTime(File ecg, File ppg) {
        if (ecg == null || ppg == null) return;
        try {
            if (ecg.exists()) {
                ecg.delete();
            }
            if (ppg.exists()) {
                ppg.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown, leave and upload fallback ticks are removed so they cannot touch views after destroy.
        // The watchdog is also stopped, because it is a static singleton that outlives this
        // activity.
        mHandlerTwo.removeMessages(MSG_CODE_TWO);
        leaveTimeHandler.removeMessages(1001);
        mHandlerThree.removeMessages(MSG_CODE_Three);
        BleWatchDog.getInstance().endCheck();
        IBleService.getImpl().unRegisterConnectListener(bleConnectStateListener);
        // Stopping playback here also clears MyData.FLAGMUSICPLAY, so leaving the screen in any
        // state does not leave it set.
        stopmusic();
    }

    private void rockAction() {
        // Vibrates with the pattern 200, 300 and the repeat flag false.
        TipHelper.Vibrate(this, new long[]{200, 300}, false);
    }

    /**
     * Checks that data keeps arriving while a session runs: every 2000 ms on the main looper it
     * compares the last feed time with the one from the previous check and calls the error
     * callback if nothing was fed in between.
     */
    private static class BleWatchDog extends Handler {
        private static final int CHECK_MSG_WHAT = 1;
        private static final int CHECK_INTERVAL = 2000;
        /**
         * Static and shared by the singleton; feed writes only currentFeedTime, and the check
         * copies it to lastFeedTime.
         */
        private static long lastFeedTime;
        private static long currentFeedTime;
        private BleWatchDogErrorCallback errorCallback;

        private static final class BleWatchDogHolder {
            static BleWatchDog bleWatchDog = new BleWatchDog();
        }

        public static BleWatchDog getInstance() {
            return BleWatchDogHolder.bleWatchDog;
        }

        private BleWatchDog() {
            super(Looper.getMainLooper());
        }

        public interface BleWatchDogErrorCallback {
            void onErrorCallback();
        }

        public void setBleWatchDogErrorCallback(BleWatchDogErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        /**
         * Both times are set equal and any pending check is removed, so the first check 2000 ms
         * later fails unless feed has run in the meantime.
         */
        public void startCheck() {
            reset();
            sendEmptyMessageDelayed(CHECK_MSG_WHAT, CHECK_INTERVAL);
        }

        public void endCheck() {
            if (hasMessages(CHECK_MSG_WHAT)) {
                removeMessages(CHECK_MSG_WHAT);
            }
        }

        /**
         * Called for each data packet; only the time of the most recent call matters.
         */
        public void feed() {
            currentFeedTime = SystemClock.uptimeMillis();
        }

        private void reset() {
            currentFeedTime = SystemClock.uptimeMillis();
            lastFeedTime = SystemClock.uptimeMillis();
            if (hasMessages(CHECK_MSG_WHAT)) {
                removeMessages(CHECK_MSG_WHAT);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (currentFeedTime == lastFeedTime) {
                endCheck();
                if (errorCallback != null) {
                    errorCallback.onErrorCallback();
                }
                return;
            }
            lastFeedTime = currentFeedTime;
            sendEmptyMessageDelayed(CHECK_MSG_WHAT, CHECK_INTERVAL);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the title back button, this path finishes only when the stop succeeds; on
            // failure it shows a toast and the activity stays open.
            bleService.stopEcgDetect(b -> {
                if (!b) {
                    ToastUtil.showText("停止测量失败，请重试");
                } else {
                    finish();
                }
                return null;
            });
        }
        return super.onKeyDown(keyCode, event);
    }
}
