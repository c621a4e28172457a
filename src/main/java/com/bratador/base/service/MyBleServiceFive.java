/*
 * Runs as a started Android service that pulls stored health history from a connected watch
 * through YCBTClient and sends it to the backend over OkGo. A sync starts on creation, on a
 * BlueConnectEvent, or on sync request events. It then walks one strict callback chain: heart
 * rate, steps, sleep, temperature, then (for sdktype 3) environment, blood, humidity and sport
 * mode, and finally the ECG/PPG records. Each ECG/PPG record is written under external storage,
 * uploaded as a multipart file, deleted locally on a "200" reply, and deleted on the watch before
 * the next record is fetched. Progress goes out as SyncBaseEvent posts. The chain ends by sending
 * weather and heart-rate-zone commands, and a tick countdown may disconnect the watch when
 * MyApplication.pageVisiable is false.
 */
package com.bratador.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lanrovio.ycbtsdk.Bean.YCStopEvent;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.blue.mod.BandSleepData;
import com.bratador.base.activity.blue.mod.BandSportData;
import com.bratador.base.activity.blue.mod.SyncBackData;
import com.bratador.base.activity.blue.mod.SyncHistoryData;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HeartvalResponse;
import com.bratador.base.bean.SyncBaseEvent;
import com.bratador.base.bean.TmpBackBean;
import com.bratador.base.bean.WeatherBean;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.BandHrData;
import com.bratador.base.comm.mod.response.BloodResponse;
import com.bratador.base.comm.mod.response.EnvironmentResponse;
import com.bratador.base.comm.mod.response.HistEcgResponse;
import com.bratador.base.comm.mod.response.HumidityResponse;
import com.bratador.base.comm.mod.response.SportModeResponse;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.event.BeginServiceEvent;
import com.bratador.base.event.ServiceEvent;
import com.bratador.base.mod.WeatherModel;
import com.bratador.base.mod.event.BlueConnectEvent;
import com.bratador.base.mod.event.SyncEvent;
import com.bratador.base.util.ACache;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.NetstatusUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UploadLog;
import com.bratador.base.util.bluetooth.ESixUploadBloodData;
import com.bratador.base.util.bluetooth.ESixUploadEnvironmentData;
import com.bratador.base.util.bluetooth.ESixUploadHrData;
import com.bratador.base.util.bluetooth.ESixUploadHumidityData;
import com.bratador.base.util.bluetooth.ESixUploadSleepData;
import com.bratador.base.util.bluetooth.ESixUploadSportData;
import com.bratador.base.util.bluetooth.ESixUploadSportModeData;
import com.bratador.base.util.bluetooth.ESixUploadTmpData;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.bluetooth.WeatherHandUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * All sync state lives in instance fields shared by the BLE and HTTP callbacks: the four timestamp
 * lists, the progress counters and the two start/upload gates. Only one sync chain should run at a
 * time, because a second chain would clear and refill the same lists.
 */
public class MyBleServiceFive extends Service {

    public static final String TAG = "MyBleServiceFive";
    private static final int MSG_CODE = 980;
    /**
     * Counts down in one-second ticks: 1800 ticks of 1000 ms is about 30 minutes. The field is
     * static, so all instances share it, and only onStartCommand resets it to 1800.
     */
    private static int bleCount = 1800;
    /**
     * Built while the service object is constructed, so this no-Looper constructor binds the
     * handler to the constructing thread's Looper. Each tick re-posts the next one instead of
     * using a repeating timer, so removing the pending message stops the countdown.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_CODE) {
                bleCount--;
                // At zero no further message is posted, so the countdown stays stopped until
                // onStartCommand arms it again.
                if (bleCount == 0) {
                    Log.e("TimeSetActivity25", "。。。。我告诉音乐播放器，停止播放音乐吧。。。。1。。");
                    // The watch is disconnected only while pageVisiable is false. ServiceEvent is
                    // posted in both cases, so listeners always learn that the countdown ran out.
                    if(!MyApplication.pageVisiable){
                        Log.e("TimeSetActivity25", "。。。。我告诉音乐播放器，停止播放音乐吧。。。。2。。");
                        LogPackage.saveLog(MyBleServiceFive.this,"。。。MyApplication.pageVisiable。。。我这里主动断开了。。。蓝牙断开了。。。:"+totalStepVal);
                        YCBTClient.disconnectBle();
                        // Resetting tempStartcount to 0 is what lets a later onStartCommand arm a
                        // fresh countdown. Without it, the gate in onStartCommand would stay
                        // closed.
                        beginUpload = 0;
                        tempStartcount = 0;
                    }
                    HermesEventBus.getDefault().post(new ServiceEvent());

                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
                }
                return true;
            }
            // Any other message code is left unhandled so the Handler can process it normally.
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no interface.
        return null;
    }

    /**
     * Gate for the countdown: 0 means no countdown is armed. onStartCommand raises it to 1. The
     * countdown's disconnect path and uploadWeatherVal put it back to 0, and they do so only when
     * they actually disconnect.
     */
    volatile int tempStartcount = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Further start requests while a countdown is armed are ignored, so the timer is neither
        // restarted nor run twice in parallel.
        if (tempStartcount == 0) {
            tempStartcount++;
            Log.e("TimeSetActivity25", "..onStartCommand.MyBleServiceFive...");
            bleCount = 1800;
            LogPackage.saveLog(this,"。。onStartCommand。我这里触发倒计时。。11。。。threadName="+Thread.currentThread().getName());
            mHandler.sendEmptyMessageDelayed(MSG_CODE, 1000);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TimeSetActivity25", "..onCreate.MyBleServiceFive...");
        // Registration is required for the @Subscribe methods below to receive events. It must
        // stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        XLog.e("TimeSetActivity2", ".....onCreate....服务启动............");
        try {
            // For sdktype 3 a stored watchScan of 1 suppresses the startup sync. Example: sdktype
            // 3 with watchScan 0 syncs, sdktype 3 with watchScan 1 does not, and any other sdktype
            // always syncs.
            int sdkType = (int) UserSPHelper.get(this, "sdktype", 0);
            if (sdkType == 3) {
                int watchScan = (int) UserSPHelper.get(this, "watchScan", 0);
                if (watchScan == 1) {
                    XLog.e("TimeSetActivity2", "....onCreate.....服务启动......不同步历史......");
                } else {
                    XLog.e("TimeSetActivity2", "....onCreate.....服务启动......同步历史......");
                    syncHrData();
                }

            } else {
                XLog.e("TimeSetActivity2", "....onCreate.....服务启动......syncHrData......");
                syncHrData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Removes the pending countdown tick so the handler cannot disconnect the watch or post
        // ServiceEvent after the service is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    int doubleType = 0;

    /**
     * Entry point of the ECG/PPG phase. It is reached at the end of the health chain and again on
     * a YCStopEvent. Clearing all timestamp lists first keeps entries from an interrupted run from
     * being fetched twice.
     */
    public void syncHistoryData() {
        Log.e("beginUpload", "。。。。开始同步数据。。。。threadName=" + Thread.currentThread().getName());
        resetDefaultVal();
        syncHistoryEcgTime();
        LogPackage.saveLog(this, "开始同步历史数据,threadName="+Thread.currentThread().getName());
    }

    /**
     * Number of files expected in this ECG/PPG run: two per paired timestamp plus one per PPG-only
     * timestamp. It is set once in timeHandle and used as the progress total.
     */
    private volatile int uploadTotalNum = 0;
    /**
     * Timestamps that have both ECG and PPG records, drained from the front by the paired loop.
     * Copy-on-write lists let callbacks add, remove and iterate without
     * ConcurrentModificationException.
     */
    private List<Long> ecgUseTimeVals = new CopyOnWriteArrayList<>();
    /**
     * PPG timestamps with no matching ECG record. The single-PPG loop drains them after the paired
     * ones.
     */
    private List<Long> ppgUseTimeVals = new CopyOnWriteArrayList<>();
    /**
     * Raw timestamp list reported by the watch for ECG. It is only used to work out which PPG
     * timestamps have a partner.
     */
    private List<Long> ecgTimeVals = new CopyOnWriteArrayList<>();
    private List<Long> ppgTimeVals = new CopyOnWriteArrayList<>();

    /**
     * 同步历史ECG时间
     */
    private void syncHistoryEcgTime() {
        Log.e("TimeSetActivity", "同步历史ecg。。。。");
        // Fetches the list of stored ECG records. The callback always continues to
        // syncHistoryPpgTime, with or without data, so the PPG list is requested only after this
        // list is filled.
        YCBTClient.collectEcgList(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    ecgTimeVals.clear();
                    Log.e("TimeSetActivity", "his ecg hashMap=" + hashMap.toString());
                    Log.e("TimeSetActivity", "current..thread..name=" + Thread.currentThread().getName());
                    // The response map's string form is parsed as JSON into HistEcgResponse. The
                    // same response type is reused for the PPG list below.
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"开始同步历史ECG数据..threadName=" + json+Thread.currentThread().getName());
                    HistEcgResponse hisEcgBackBean = new Gson().fromJson(json, HistEcgResponse.class);
                    // Only each record's collectSendTime is kept, because timestamps are the key
                    // for fetching, saving, pairing and deleting records.
                    for (int index = 0; index < hisEcgBackBean.getData().size(); index++) {
                        List<HistEcgResponse.HisEcgModel> dataVals = hisEcgBackBean.getData();
                        Long timeVa = dataVals.get(index).getCollectSendTime();
                        ecgTimeVals.add(timeVa);
                    }
                    syncHistoryPpgTime();
                } else {
                    XLog.e("TimeSetActivity", "同步历史ecg no his ecg");
                    LogPackage.saveLog(MyBleServiceFive.this,"无历史ECG数据");
                    syncHistoryPpgTime();
                }
            }
        });
    }

    private void syncHistoryPpgTime() {
        Log.e("TimeSetActivity", "同步历史ppg。。。。");
        YCBTClient.collectPpgList(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                // A null PPG list ends the whole ECG/PPG phase through uploadWeatherVal.
                // timeHandle is not run, so any ECG timestamps gathered above are left on the
                // watch.
                if (hashMap != null) {
                    Log.e("TimeSetActivity", "his ppg hashMap=" + hashMap.toString());
                    Log.e("TimeSetActivity", "current..thread..name=" + Thread.currentThread().getName());
                    synchronized (this) {
                        ppgTimeVals.clear();
                        String json = hashMap.toString();
                        LogPackage.saveLog(MyBleServiceFive.this,"同步历史PPG数据" + json);
                        HistEcgResponse hisEcgBackBean = new Gson().fromJson(json, HistEcgResponse.class);
                        for (int index = 0; index < hisEcgBackBean.getData().size(); index++) {
                            List<HistEcgResponse.HisEcgModel> dataVals = hisEcgBackBean.getData();
                            Long timeVa = dataVals.get(index).getCollectSendTime();
                            ppgTimeVals.add(timeVa);
                        }
                        // Pairing starts only after both lists are complete, because timeHandle
                        // compares them.
                        timeHandle();
                    }
                } else {
                    LogPackage.saveLog(MyBleServiceFive.this,"。。同步历史数据结束。。开始触发停止服务下发。。");
                    LogPackage.saveLog(MyBleServiceFive.this,"同步历史ppg no his ecg，停止历史Ecg,ppg同步");
                    Log.e("TimeSetActivity2","同步历史ppg no his ecg，停止历史Ecg,ppg同步");
                    uploadWeatherVal();
                }
            }
        });
    }

    /**
     * Final step of every sync run. It notifies listeners with ServiceEvent, disconnects when no
     * page is visible, and then pushes weather (and, for sdktype 3, heart-rate zones) using the
     * HTTP responses that arrive later.
     */
    private void uploadWeatherVal() {
        HermesEventBus.getDefault().post(new ServiceEvent());
        if(!MyApplication.pageVisiable){
            Log.e("TimeSetActivity25", "。。。。我告诉音乐播放器，停止播放音乐吧。。。。2。。");
            LogPackage.saveLog(MyBleServiceFive.this,"。。。.uploadWeatherVal。。。我这里主动断开了。。。蓝牙断开了。。。:"+totalStepVal);
            YCBTClient.disconnectBle();
            tempStartcount = 0;
        }
        LogPackage.saveLog(this,"走天气指令下发，通知停止服务...");
        // Resets the upload-entry counter so the next run starts from zero.
        beginUpload = 0;
        // sdktype 3 uses the weather command that also carries wind, city and moon phase, plus the
        // heart-rate zone download. Every other type sends only temperatures and a weather code.
        int sdkType = (int) UserSPHelper.get(MyBleServiceFive.this, "sdktype", 0);
        if(sdkType==3){
            getNewWeatherInterface();
            getHeartsVal();
        }else{
            getNewWeatherTwoInterface();
        }

    }

    /**
     * Decides the shape of the ECG/PPG run from the two raw lists. If both are empty it just
     * flushes local files and finishes. If there are only ECG timestamps it deletes them on the
     * watch. Otherwise it splits the PPG timestamps into paired and single sets and starts the
     * paired loop.
     */
    private void timeHandle() {
        XLog.e("TimeSetActivity", "....timeHandle.....");
        // Nothing is pending on the watch, but earlier runs may have left files on disk, so those
        // are uploaded before finishing.
        if ((ppgTimeVals.size() == 0) && (ecgTimeVals.size() == 0)) {
            uploadDoubleFile();
            uploadWeatherVal();
            return;
        }
        // ECG records with no PPG record at all are not uploaded. They are deleted on the watch,
        // and deleteNoUseEcg then continues into the single-PPG loop, which finds it empty and
        // finishes the run.
        if ((ecgTimeVals.size() > 0) && (ppgTimeVals.size() == 0)) {
            deleteNoUseEcg(ecgTimeVals);
            hideHeaderData();
            return;
        }

        // Example: PPG [10, 20, 30] and ECG [20, 30, 40] give ecgUseTimeVals [20, 30] and
        // ppgUseTimeVals [10]. ECG-only timestamp 40 is not in either list and is not fetched
        // here.
        for (int i = 0; i < ppgTimeVals.size(); i++) {
            Long aLong = ppgTimeVals.get(i);
            if (ecgTimeVals.contains(aLong)) {
                ecgUseTimeVals.add(aLong);
            } else {
                ppgUseTimeVals.add(aLong);
            }
        }
        Log.e("TimeSetActivity", "。。。。timeHandle。。。。ecgusetime=" + ecgUseTimeVals.toString());
        Log.e("TimeSetActivity", "。。。。timeHandle。。。。ppgusetime=" + ppgUseTimeVals.toString());
        // In the example above the total is 2 × 2 + 1 = 5 files.
        uploadTotalNum = ecgUseTimeVals.size() * 2 + ppgUseTimeVals.size();
        // currentNumbers counts down from the total as each file is saved. Progress reads 5, 4, 3
        // and so on.
        currentNumbers=uploadTotalNum;
        Log.e("beginUpload", "。。。。timeHandle。。。。uploadTotalNum=" + uploadTotalNum);
        LogPackage.saveLog(this, ":获取总数据入口timeHandle():ecgList=" + ecgUseTimeVals.toString() + ";ppgList=" + ppgUseTimeVals.toString());
        sendNotice(2);
        handleDataBytime();
    }

    /**
     * Counts entries into handleDataBytime during a run. uploadWeatherVal and the countdown's
     * disconnect path set it back to 0.
     */
    volatile int beginUpload = 0;

    /**
     * One step of the paired loop, re-entered after each watch-side delete. It always works on
     * element 0, because the previous step removed its timestamp. When no pairs are left it hands
     * over to the single-PPG loop.
     */
    private void handleDataBytime() {
        beginUpload++;
        if (beginUpload > 0) {
            EventBus.getDefault().post(new BeginServiceEvent());
        }
        if (ecgUseTimeVals.size() == 0) {
            handleSinglePPgBytime();
            return;
        }
        // Refreshes the global network flag before each record, so other code reading
        // MyApplication.netStatus sees the current state.
        if (!NetstatusUtil.isNetworkAvailable()) {
            MyApplication.netStatus = false;
        } else {
            MyApplication.netStatus = true;
        }

        // Offline, the step returns without calling anything further. The remaining timestamps
        // stay in the lists and the loop resumes only when a later sync rebuilds them.
        if (!MyApplication.netStatus) {
            LogPackage.saveLog(this, "网络断了，不传输数据了。。。1。");
            return;
        } else {
            if (ecgUseTimeVals.size() > 0) {
                doubleType = 0;
                beginUploadEcgData(ecgUseTimeVals.get(0));
            }
        }

    }

    /**
     * One step of the single-PPG loop, re-entered after each watch-side delete. When both lists
     * are empty it is also the normal end of the whole ECG/PPG phase.
     */
    private void handleSinglePPgBytime() {
        // Clearing both lists here keeps any leftover pair from being picked up by a later
        // re-entry. Local files are then uploaded and the run is finished.
        if (ppgUseTimeVals.size() == 0) {
            //最终停止服务
            ecgUseTimeVals.clear();
            ppgUseTimeVals.clear();
            uploadDoubleFile();
            uploadWeatherVal();
            return;
        }
        if (!NetstatusUtil.isNetworkAvailable()) {
            MyApplication.netStatus = false;
        } else {
            MyApplication.netStatus = true;
        }

        if (!MyApplication.netStatus) {
            LogPackage.saveLog(this, "网络断了，不传输数据了。。。2。");
            return;
        } else {
            if (ppgUseTimeVals.size() > 0) {
                beginUploadPpgData(ppgUseTimeVals.get(0));
            }
        }
    }

    /**
     * Fetches one ECG record by timestamp and always moves on to the PPG record with the same
     * timestamp. The pair is therefore collected in ECG-then-PPG order before any delete is sent.
     */
    private void beginUploadEcgData(long time) {
        XLog.e("dataRes2", "开始同步成对 ecg time=" + time);
        long beigntimeval = System.currentTimeMillis();
        Log.e("TimeSetActivity2","开始同步单个ecg时间="+beigntimeval);
        // History type 0 marks the ECG half of a pair in the progress event.
        sendNotice(0);
        // Timestamps are held as Long but the SDK takes int, so a value above Integer.MAX_VALUE
        // would wrap.
        YCBTClient.collectEcgDataWithTimestamp((int) time, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                Log.e("TimeSetActivity2","开始同步单个ecg总用时间="+(System.currentTimeMillis()-beigntimeval));
                if (hashMap != null) {
                    byte[] ecgData = (byte[]) hashMap.get("data");
                    // The file name is the converted timestamp. Example: watch time 100 becomes
                    // 946684900, so the file is 946684900.ecg200 in the double folder.
                    save2(String.valueOf(sendTime((int) time)), ecgData);
                    currentNumbers--;
                    sendNotice(1);
                    // With no ECG data the PPG half is still fetched, so the pair's timestamp is
                    // still removed and deleted and the loop keeps moving.
                    beginUploadDoublePpgData(time);
                } else {
                    Log.e("historyEcg", "no his ecg data");
                    beginUploadDoublePpgData(time);
                }
            }
        });
    }

    /**
     * Second half of a pair. Only a non-null PPG response removes the timestamp, saves the file
     * and triggers the watch-side delete that re-enters handleDataBytime.
     */
    private void beginUploadDoublePpgData(long ppgtime) {
        XLog.e("dataRes2", "开始同步成对 PPG time=" + ppgtime);
        try {
            LogPackage.saveLog(this, "开始同步历史ppg:" + ppgtime);
            YCBTClient.collectPpgDataWithTimestamp((int) ppgtime, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    if (hashMap != null) {
                        byte[] ppgData = (byte[]) hashMap.get("data");
                        // Long.valueOf forces List.remove(Object). A plain long argument would not
                        // compile as remove(int), and an int cast would remove by index instead of
                        // by value.
                        ecgUseTimeVals.remove(Long.valueOf(ppgtime));
                        // Type 0 writes into the double folder next to the ECG file of the same
                        // name. That save also starts a pass over local files for upload.
                        save(String.valueOf(sendTime((int) ppgtime)), 0, ppgData);
                        currentNumbers--;
                        sendNotice(2);
                        deleteEcgDataByTime(ppgtime);
                    }
                }
            });
        } catch (Exception ex) {
            XLog.e("dataRes", ".....同步成对ppg数据报错....." + ex.toString());
            ecgUseTimeVals.remove(Long.valueOf(ppgtime));
            deleteEcgDataByTime(ppgtime);
        }

    }

    /**
     * Fetches one PPG-only record. After saving it, the record is deleted on the watch, which
     * re-enters handleSinglePPgBytime for the next timestamp.
     */
    private void beginUploadPpgData(long time) {
        try {
            LogPackage.saveLog(this, "开始同步历史ppg:" + time);
            // History type 1 marks the single-PPG stage in the progress event.
            sendNotice(1);
            YCBTClient.collectPpgDataWithTimestamp((int) time, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    if (hashMap != null) {
                        byte[] singlePpgData = (byte[]) hashMap.get("data");
                        // Removal by value, the same as in the paired loop, so the next pass sees
                        // the following timestamp at index 0.
                        ppgUseTimeVals.remove(Long.valueOf(time));
                        LogPackage.saveLog(MyBleServiceFive.this, "结束同步历史ppg:" + time);
                        // Type 1 writes into the single folder, which is uploaded with the
                        // "noninductive" upload type.
                        save(String.valueOf(sendTime((int) time)), 1, singlePpgData);
                        currentNumbers--;
                        sendNotice(2);
                        deletePPgDataByTime(time);
                        XLog.e("historyEcg", "ppgg data" + Arrays.toString(singlePpgData));
                    } else {
                        XLog.e("historyEcg", "no his ppg data");
                    }
                }
            });
        } catch (Exception ex) {
            XLog.e("dataRes", ".....同步单个ppg数据报错....." + ex.toString());
            ppgUseTimeVals.remove(Long.valueOf(time));
            deletePPgDataByTime(time);
        }
    }

    /**
     * Issued once per paired timestamp after its PPG file is saved. The next paired step starts
     * only when the watch answers, or right away if the call throws, so commands are never
     * overlapped.
     */
    private void deleteEcgDataByTime(long deleteTime) {
        try {
            XLog.e("dataRes", "删除成对的时间点=" + deleteTime);
            LogPackage.saveLog(this, "通知手表删除历史ecg:" + deleteTime);
            YCBTClient.collectDeleteEcgPpg((int) deleteTime, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    handleDataBytime();
                }
            });
        } catch (Exception ex) {
            handleDataBytime();
        }

    }

    /**
     * Same as deleteEcgDataByTime, but it continues the single-PPG loop.
     */
    private void deletePPgDataByTime(long deleteTime) {
        XLog.e("dataRes", "单个ppg deleteTime=" + deleteTime);
        try {
            LogPackage.saveLog(this, "通知手表删除历史ppg:" + deleteTime);
            YCBTClient.collectDeleteEcgPpg((int) deleteTime, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    handleSinglePPgBytime();
                }
            });
        } catch (Exception ex) {
            handleSinglePPgBytime();
        }

    }

    /**
     * Sends one delete per timestamp without waiting between them, and continues only after the
     * last reply. Example: 3 timestamps start the counter at 3, and the third reply brings it to 0
     * and calls handleSinglePPgBytime once.
     */
    private void deleteNoUseEcg(List<Long> noUseLong) {
        final AtomicInteger remaining = new AtomicInteger(noUseLong.size());
        for (int i = 0; i < noUseLong.size(); i++) {
            YCBTClient.collectDeleteEcgPpg((int) noUseLong.get(i).longValue(), new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    if (remaining.decrementAndGet() == 0) {
                        handleSinglePPgBytime();
                    }
                }
            });
        }

    }

    /**
     * Posts a progress event with total and current 0 for data type 1. It is used when the only
     * records found are ECG records that get deleted.
     */
    private void hideHeaderData() {
        SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
        syncBaseEvent.setTotalVal(0);
        syncBaseEvent.setCurrentVal(0);
        syncBaseEvent.setDataType(1);
        EventBus.getDefault().post(syncBaseEvent);
    }

    /**
     * Posts upload progress from the shared counters. Data type 1 is the ECG/PPG file stage, as
     * opposed to type 0 used by sendBaseTotal for the health-data steps.
     */
    private void sendNotice(int historyType) {

        LogPackage.saveLog(this, ":下发数据给首页:handleUploadData():uploadTotalNum=" + uploadTotalNum + ";currentNum=" + currentNumbers);
        SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
        syncBaseEvent.setTotalVal(uploadTotalNum);
        syncBaseEvent.setCurrentVal(currentNumbers);
        syncBaseEvent.setHistoryType(historyType);
        syncBaseEvent.setDataType(1);
        EventBus.getDefault().post(syncBaseEvent);
    }

    /**
     * 下发上传进度给首页
     *
     * @param currentNum
     */
    private void handleUploadData(int currentNum) {
        // Posts progress with the given count instead of currentNumbers, and sets no history type.
        Log.e("beginUpload", "。。。。handleUploadData。。。。uploadTotalNum=:下发数据给首页:handleUploadData():uploadTotalNum=" + uploadTotalNum + ";currentNum=" + currentNum);
        LogPackage.saveLog(this, ":下发数据给首页:handleUploadData():uploadTotalNum=" + uploadTotalNum + ";currentNum=" + currentNum);
        SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
        syncBaseEvent.setTotalVal(uploadTotalNum);
        syncBaseEvent.setCurrentVal(currentNum);
        syncBaseEvent.setDataType(1);
        EventBus.getDefault().post(syncBaseEvent);
    }

    /**
     * Remaining file count for the current run, starting at uploadTotalNum. It is decremented once
     * per saved ECG or PPG file.
     */
    private volatile int currentNumbers = 0;

    /**
     * Uploads every complete pair in the double folder, then every file in the single folder. It
     * blocks the calling thread for a random pause between files.
     */
    public void uploadDoubleFile() {
        List<String> doubleList = getDoubleFile();
        for (int i = 0; i < doubleList.size(); i++) {
            handleDoubleFileName(doubleList.get(i));
            try {
                // nextInt(200) returns 0 to 199, so each pause is 300 to 499 ms. This spaces out
                // the HTTP requests.
                Thread.sleep(new Random().nextInt(200) + 300);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        uploadSingleFile();
    }

    public void uploadSingleFile() {
        List<String> singleList = getSingleFile();
        for (int i = 0; i < singleList.size(); i++) {
            handleSingleFileName(singleList.get(i));
            try {
                Thread.sleep(new Random().nextInt(200) + 300);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private List<String> getDoubleFile() {
        List<String> realDataList = new ArrayList<>();
        try {
            File randomFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/double");
            if (randomFile.exists()) {
                File[] fileList = randomFile.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    File files = fileList[i];
                    if (!files.isDirectory()) {
                        String timeStr = files.getName();
                        if (!TextUtils.isEmpty(timeStr)) {
                            // Strips everything from the last dot onward. Example:
                            // 946684900.ecg200 and 946684900.ppg200 both become 946684900.
                            realDataList.add(timeStr.substring(0, timeStr.lastIndexOf(".")));
                        }
                    }
                }
                // The HashSet collapses the ECG and PPG names of a pair into one entry, so each
                // pair is uploaded once. The resulting order is not defined.
                HashSet set = new HashSet(realDataList);
                realDataList.clear();
                realDataList.addAll(set);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return realDataList;
    }

    private List<String> getSingleFile() {
        List<String> realDataList = new ArrayList<>();
        try {
            File randomFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/single");
            if (randomFile.exists()) {
                File[] fileList = randomFile.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    File files = fileList[i];
                    if (!files.isDirectory()) {
                        String timeStr = files.getName();
                        if (!TextUtils.isEmpty(timeStr)) {
                            realDataList.add(timeStr.substring(0, timeStr.lastIndexOf(".")));
                        }
                    }
                }
                HashSet set = new HashSet(realDataList);
                realDataList.clear();
                realDataList.addAll(set);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return realDataList;
    }

    /**
     * A pair is uploaded only when both files exist. A pair whose ECG write is still running, or
     * whose ECG fetch returned nothing, stays on disk for a later pass.
     */
    private void handleDoubleFileName(String fileName) {
        File doubleFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/double");
        String ecgName = fileName + ".ecg200";
        String ppgName = fileName + ".ppg200";
        File ecgNew = new File(doubleFile, ecgName);
        File ppgNew = new File(doubleFile, ppgName);
        if (ecgNew.exists() && ppgNew.exists()) {
            uploadDoubleFIle(ecgNew, ppgNew);
        }
    }

    private void deleteSingleFileByTime(File file) {
        try {
            XLog.e("fileeee", "开始删除..单个ppg文件");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends both files of one pair in a single multipart request. Both are deleted only after a
     * reply whose code is "200".
     */
    private void uploadDoubleFIle(File ecgNew, File ppgNew) {
        int sdkType = (int) UserSPHelper.get(this, "sdktype", 0);
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("filePpg200", ppgNew);
        params.put("fileEcg200", ecgNew);
        params.put("token", token);
        // The version field follows sdktype: "3" for type 3 and "2" for every other type.
        if (sdkType == 3) {
            params.put("version", "3");
        } else {
            params.put("version", "2");
        }
        params.put("uploadType", "off-line");
        params.put("appVersion", "3.0");
        long beginTimeval = System.currentTimeMillis();
        XLog.e("TimeSetActivity", "double...begin.time===" + ecgNew.getName() + "=" + beginTimeval);
        // The token is sent both as the Authorization header and as a form field.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_PPG_FILE_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        XLog.e("TimeSetActivity", "double...use .time===" + ecgNew.getName() + "=" + (System.currentTimeMillis() - beginTimeval));
                        if (response == null) {
                            return;
                        }
                        String data = response.body();
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        UploadResponse uploadResponse = gson.fromJson(data, UploadResponse.class);
                        if (uploadResponse == null) {
                            return;
                        }
                        // The reply code is compared as a string, so a missing code would throw
                        // here. Files stay on disk on any non-"200" reply and are retried on the
                        // next pass.
                        if (uploadResponse.getCode().equals("200")) {
                            deleteDoubleFileByTime(ecgNew, ppgNew);
                        } else {
                            String message = uploadResponse.getMessage();
                            // A failure message containing "token" opens the login screen. Any
                            // other failure message is shown as a toast.
                            if (message.contains("token")) {
                                StartActivityUtil.startActivity("/mine/LoginActivity");
                            } else {
                                Toast.makeText(MyBleServiceFive.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
     * Deletes the pair only after a successful upload, so the local folder acts as the retry
     * queue.
     */
    private void deleteDoubleFileByTime(File ecgNew, File ppgNew) {
        try {
            if (ecgNew.exists()) {
                ecgNew.delete();
            }
            if (ppgNew.exists()) {
                ppgNew.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads one PPG-only file with the "noninductive" upload type. The file is deleted only
     * after a "200" reply.
     */
    private void uploadSingleFIle(File ppgNew) {
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        int sdkType = (int) UserSPHelper.get(this, "sdktype", 0);
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("filePpg200", ppgNew);
        params.put("token", token);
        if (sdkType == 3) {
            params.put("version", "3");
        } else {
            params.put("version", "2");
        }
        params.put("uploadType", "noninductive");
        params.put("appVersion", "3.0");
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_PPG_FILE_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            return;
                        }
                        String data = response.body();
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        UploadResponse uploadResponse = gson.fromJson(data, UploadResponse.class);
                        if (uploadResponse == null) {
                            return;
                        }
                        if (uploadResponse.getCode().equals("200")) {
                            deleteSingleFileByTime(ppgNew);
                        } else {
                            Toast.makeText(MyBleServiceFive.this, uploadResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Rebuilds the single-folder path from the bare name. Files that have vanished since the
     * listing are skipped.
     */
    private void handleSingleFileName(String fileName) {
        File singleFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/single");
        String ppgName = fileName + ".ppg200";
        File ppgNew = new File(singleFile, ppgName);
        if (ppgNew.exists()) {
            uploadSingleFIle(ppgNew);
        }
    }

    /**
     * Clears all four timestamp lists. It is called at the start of every sync and again before
     * the ECG/PPG phase.
     */
    public void resetDefaultVal() {
        doubleType = 0;
        ecgTimeVals.clear();
        ppgTimeVals.clear();
        ecgUseTimeVals.clear();
        ppgUseTimeVals.clear();
    }

    /**
     * Writes a PPG record on a new thread, into the double folder for type 0 and the single folder
     * otherwise. When the write ends it starts an upload pass over all local files.
     */
    private void save(final String fileNameVal, final int currentType, byte[] historyPpgDatas) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File randomFile = null;
                if (currentType == 0) {
                    randomFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/double");
                } else {
                    randomFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/single");
                }

                // Creates the folder tree on first use, because createNewFile would fail without
                // its parent.
                if (!randomFile.exists()) {
                    randomFile.mkdirs();
                }
                String fileName = fileNameVal + ".ppg200";
                File fff = new File(randomFile, fileName);
                try {
                    fff.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fff);
                    fos.write(historyPpgDatas);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogPackage.saveLog(MyBleServiceFive.this, "单个本地ppg写入成功:" + fileNameVal);
                    uploadDoubleFile();
                }
            }
        }).start();
    }

    /**
     * Writes an ECG record into the double folder on its own thread. It does not start an upload,
     * because the PPG save that follows does, and a pair needs both files.
     */
    private void save2(final String fileNameVal, byte[] historyEcgDatas) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File randomFile = new File(Environment.getExternalStorageDirectory(), "sungotwo2/double");
                if (!randomFile.exists()) {
                    randomFile.mkdirs();
                }
                String fileName = fileNameVal + ".ecg200";
                File fff = new File(randomFile, fileName);
                try {
                    fff.createNewFile();
                    FileOutputStream fos = new FileOutputStream(fff);
                    fos.write(historyEcgDatas);
                    fos.flush();
                    fos.close();
                    Log.e("MyBleServiceFive", "...存储单个ecg结束....");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    LogPackage.saveLog(MyBleServiceFive.this, "单个本地ecg写入成功:" + fileNameVal);

                }
            }
        }).start();
    }

    /**
     * Last total sleep value read from the watch. It is uploaded together with totalStepVal.
     */
    int totalSleepVal = 0;

    /**
     * Reads the sleep total from the watch outline and uploads it with the step total already
     * read. It is reached only after the step read succeeds.
     */
    private void getTotalSleepData() {
        YCBTClient.getHistoryOutline(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("yc-ble", "同步总的睡眠。。。");
                try {
                    if (hashMap != null) {
                        String json = hashMap.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing key or a non-numeric value throws and is caught below, so
                        // nothing is uploaded for this run.
                        String sleepTotalVal = jsonObject.getString("SleepTotalTime");
                        totalSleepVal = Integer.parseInt(sleepTotalVal);
                        XLog.e("bodymsg", "totalSleepVal=" + totalSleepVal);
                        uploadTotalData(totalStepVal + "", totalSleepVal + "");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Current step count from the watch. It is reset to 0 at the start of each sync and when
     * parsing fails.
     */
    int totalStepVal = 0;

    /**
     * Starts a full sync. The step-total read and the history chain are issued back to back, and
     * their callbacks run independently of each other.
     */
    public void syncHrData() {
        totalSleepVal = 0;
        totalStepVal = 0;
        resetDefaultVal();
        YCBTClient.getNowStep(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("yc-ble", "同步总的步数。。。");
                try {
                    if (hashMap != null) {
                        String json = hashMap.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        String nowStepVal = jsonObject.getString("nowStep");
                        totalStepVal = Integer.parseInt(nowStepVal);
                        XLog.e("bodymsg", "totalStepVal=" + totalStepVal);
                        LogPackage.saveLog(MyBleServiceFive.this,"同步手表当前总步数:"+totalStepVal);
                        getTotalSleepData();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A failed step read leaves the total at 0 and skips the sleep read and the
                    // totals upload.
                    totalStepVal = 0;
                }
            }
        });


        Log.e("upload", "...开始同步心率数据所在线程..=" + Thread.currentThread().getName());
        // Progress step 1. With a total of 7 it shows 6 remaining, or 3 of 4 for sdktype 2.
        sendBaseTotal(1);
        YCBTClient.healthHistoryData(1286, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    String json = hashMap.toString();
                    Log.e("upload", "...心率返回数据所在线程..=" + Thread.currentThread().getName());
                    LogPackage.saveLog(MyBleServiceFive.this,"历史心率值为:" + json);
                    BandHrData hrBackBean = new Gson().fromJson(json, BandHrData.class);
                    // An empty heart-rate list skips the upload, but the chain still moves on to
                    // steps.
                    if ((hrBackBean.getData() != null) && (hrBackBean.getData().size() > 0)) {
                        ESixUploadHrData hrData = new ESixUploadHrData(MyBleServiceFive.this);
                        hrData.uploadHr(hrBackBean.getData());
                    }
                    syncStepData();
                    Log.e("TimeSetActivity", "..同步心率结束...");
                } else {
                    XLog.e("history", "no ..hr..data....");
                    Log.e("TimeSetActivity", ".nodata.同步心率结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史心率值为空:");
                    syncStepData();
                }
            }
        });
    }

    /**
     * 同步总的分步进度条显示数据
     *
     * @param oper
     */
    private void sendBaseTotal(int oper) {
        // Posts step progress as remaining work. sdktype 2 uses 4 steps and every other type uses
        // 7. Example: oper 3 gives current 1 with a total of 4, or current 4 with a total of 7.
        int sdkType = (int) UserSPHelper.get(this, "sdktype", 0);
        if (sdkType == 2) {
            SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
            syncBaseEvent.setTotalVal(4);
            syncBaseEvent.setCurrentVal(4 - oper);
            syncBaseEvent.setDataType(0);
            EventBus.getDefault().post(syncBaseEvent);
        } else {
            SyncBaseEvent syncBaseEvent = new SyncBaseEvent();
            syncBaseEvent.setTotalVal(7);
            syncBaseEvent.setCurrentVal(7 - oper);
            syncBaseEvent.setDataType(0);
            EventBus.getDefault().post(syncBaseEvent);
        }
    }

    /**
     * Third step of the chain. It uploads sleep records and then picks the temperature variant by
     * sdktype.
     */
    public void syncSleepData() {
        XLog.e("upload", "...开始同步睡眠数据..=" + Thread.currentThread().getName());
        sendBaseTotal(3);
        YCBTClient.healthHistoryData(1284, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    XLog.e("history", "sleep hashMap=" + hashMap.toString());
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"历史睡眠值为:" + json);
                    BandSleepData bandSleepData = new Gson().fromJson(json, BandSleepData.class);
                    // getData is called without a null check, so a null list throws inside the
                    // callback and the chain stops here.
                    if ((bandSleepData != null) && (bandSleepData.getData().size() > 0)) {
                        ESixUploadSleepData sleepData = new ESixUploadSleepData(MyBleServiceFive.this);
                        sleepData.uploadSleep(bandSleepData.getData());
                    }
                    Log.e("TimeSetActivity", "..同步睡眠结束...");
                    // sdktype 3 reads float temperatures, and every other type reads integer and
                    // fraction parts.
                    int sdkType = (int) UserSPHelper.get(MyBleServiceFive.this, "sdktype", 0);
                    if(sdkType==3){
                        syncTemperatureTwo();
                    }else{
                        syncTemperature();
                    }
                } else {
                    XLog.e("history", "no ..sleep..data....");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史睡眠为空:");
                    Log.e("TimeSetActivity", ".nodata.同步睡眠结束...");
                    int sdkType = (int) UserSPHelper.get(MyBleServiceFive.this, "sdktype", 0);
                    if(sdkType==3){
                        syncTemperatureTwo();
                    }else{
                        syncTemperature();
                    }
                }
            }
        });
    }

    /**
     * Temperature step for sdktype 3. Each entry carries a float tempValue and a long startTime,
     * and is uploaded as its string form.
     */
    public void syncTemperatureTwo(){
        sendBaseTotal(4);
        YCBTClient.healthHistoryData(1310, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    try {
                        LogPackage.saveLog(MyBleServiceFive.this,"历史体温为:" + hashMap.toString());
                        ArrayList<HashMap> list = (ArrayList<HashMap>) hashMap.get("data");
                        List<TmpBackBean> tmpUploadBeans = new ArrayList<>();
                        for (final HashMap data : list) {
                            if (data != null) {
                                // These casts unbox the map values and need them to be Float and
                                // Long. A type mismatch throws into the catch, which still
                                // continues the chain.
                                float tempValue = (float) data.get("tempValue");
                                long startTime = (long) data.get("startTime");
                                TmpBackBean tmpUpload = new TmpBackBean();
                                tmpUpload.setTimeVa(startTime);
                                tmpUpload.setTmpVal(String.valueOf(tempValue));
                                tmpUploadBeans.add(tmpUpload);
                            }
                        }
                        if (tmpUploadBeans.size() != 0) {
                            ESixUploadTmpData tmpData = new ESixUploadTmpData(MyBleServiceFive.this);
                            tmpData.uploadTmp(tmpUploadBeans);
                        }
                        Log.e("TimeSetActivity", "..同步体温结束...");
                        getEnviornmentData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e("TimeSetActivity", ".....no ..体温...报错..data....");
                        getEnviornmentData();
                    }
                } else {
                    LogPackage.saveLog(MyBleServiceFive.this,"历史体温为空:");
                    XLog.e("TimeSetActivity", ".....no ..体温..data....");
                    Log.e("TimeSetActivity", ".nodata.同步体温结束...");
                    getEnviornmentData();
                }
            }
        });
    }

    /**
     * Temperature step for sdktypes other than 3. Every outcome, including an exception, continues
     * to getEnviornmentData.
     */
    public void syncTemperature() {
        sendBaseTotal(4);
        YCBTClient.healthHistoryData(1289, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    try {
                        ArrayList<HashMap> list = (ArrayList<HashMap>) hashMap.get("data");
                        if (list != null) {
                            List<TmpBackBean> tmpUploadBeans = new ArrayList<>();
                            for (final HashMap data : list) {
                                if (data != null) {
                                    int tempIntVal = (int) data.get("tempIntValue");
                                    int tempFloatValue = (int) data.get("tempFloatValue");
                                    long startTime = (long) data.get("startTime");
                                    // Entries whose fraction part is 15 are skipped and not
                                    // uploaded.
                                    if (tempFloatValue != 15) {
                                        // Joins the two parts as text. Example: 36 and 5 give
                                        // "36.5", and 36 and 12 give "36.12".
                                        String sumHistory = tempIntVal + "." + tempFloatValue;
                                        TmpBackBean tmpUpload = new TmpBackBean();
                                        tmpUpload.setTimeVa(startTime);
                                        tmpUpload.setTmpVal(sumHistory);
                                        tmpUploadBeans.add(tmpUpload);
                                    }
                                }
                            }
                            if (tmpUploadBeans.size() != 0) {
                                ESixUploadTmpData tmpData = new ESixUploadTmpData(MyBleServiceFive.this);
                                tmpData.uploadTmp(tmpUploadBeans);
                            }
                            XLog.e("TimeSetActivity", ".....no ...获取..体温....data....");
                            Log.e("TimeSetActivity", "...同步体温结束..");
                            getEnviornmentData();
                        } else {
                            getEnviornmentData();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        getEnviornmentData();
                        Log.e("TimeSetActivity", ".....no ..体温...报错..data....");
                    }
                } else {
                    Log.e("TimeSetActivity", ".nodata..同步体温结束..");
                    getEnviornmentData();
                    XLog.e("TimeSetActivity", ".....no ..体温..data....");
                }
            }
        });
    }

    /**
     * Branches the chain: sdktype 3 continues with environment, blood, humidity and sport mode,
     * and every other type goes straight to the ECG/PPG phase.
     */
    public void getEnviornmentData() {
        int sdktype = (int) UserSPHelper.get(this, "sdktype", 0);
        if (sdktype == 3) {
            syncEnvironmental();
        } else {
            syncHistoryData();
        }
    }

    /**
     * Progress step 5. The environment records are uploaded and the chain then moves to blood
     * data.
     */
    public void syncEnvironmental() {
        sendBaseTotal(5);
        YCBTClient.healthHistoryData(1312, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    XLog.e("TimeSetActivity", "同步历史环境光信息。。。。......" + hashMap.toString());
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"历史环境光为:" + json);
                    EnvironmentResponse environmentResponse = new Gson().fromJson(json, EnvironmentResponse.class);
                    if ((environmentResponse.getData() != null) && (environmentResponse.getData().size() > 0)) {
                        ESixUploadEnvironmentData environmentData = new ESixUploadEnvironmentData(MyBleServiceFive.this);
                        environmentData.uploadEnvironment(environmentResponse.getData());
                    }
                    Log.e("TimeSetActivity", "..同步环境光结束...");
                    syncBloodData();
                } else {
                    XLog.e("TimeSetActivity", "没有环境光信息。。。。......");
                    Log.e("TimeSetActivity", ".nodata.同步环境光结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史环境光为空:");
                    syncBloodData();
                }
            }
        });
    }

    /**
     * Progress step 7, the last counted step, with current 0 of 7. It is followed by sport mode,
     * which posts no progress.
     */
    public void syncHumidity() {
        XLog.e("TimeSetActivity", "同步历史温湿度。。。。......");
        sendBaseTotal(7);
        YCBTClient.healthHistoryData(1308, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    XLog.e("TimeSetActivity", "同步历史温湿度。。。。......" + hashMap.toString());
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"历史温湿度为:" + json);
                    HumidityResponse humidityResponse = new Gson().fromJson(json, HumidityResponse.class);
                    if ((humidityResponse.getData() != null) && (humidityResponse.getData().size() > 0)) {
                        ESixUploadHumidityData humidityData = new ESixUploadHumidityData(MyBleServiceFive.this);
                        humidityData.uploadHumidity(humidityResponse.getData());
                    }
                    Log.e("TimeSetActivity", "..同步温湿度结束...");
                    syncSportMode();
                } else {
                    XLog.e("TimeSetActivity", "没有温湿度信息。。。。......");
                    Log.e("TimeSetActivity", ".nodata.同步温湿度结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史温湿度为空:");
                    syncSportMode();
                }
            }
        });
    }

    /**
     * Sport mode records end the health chain. Parse errors are caught, so the ECG/PPG phase
     * always starts afterward.
     */
    public void syncSportMode() {
        YCBTClient.healthHistoryData(1325, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {

                if (hashMap != null) {
                    XLog.e("history", "运动模式 hashMap=" + hashMap.toString());
                    try {
                        String json = hashMap.toString();
                        LogPackage.saveLog(MyBleServiceFive.this,"历史运动模式为:" + json);
                        SportModeResponse sportModeResponse = new Gson().fromJson(json, SportModeResponse.class);

                        if ((sportModeResponse != null) && (sportModeResponse.getData().size() > 0)) {
                            ESixUploadSportModeData sportModeData = new ESixUploadSportModeData(MyBleServiceFive.this);
                            sportModeData.uploadSportMode(sportModeResponse.getData());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.e("beginUpload", "..同步运动模式结束...");
                    syncHistoryData();
                } else {
                    XLog.e("history", "没有运动模式数据 ");
                    Log.e("beginUpload", ".nodata.同步运动模式结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史运动模式为空:");
                    syncHistoryData();
                }
            }
        });
    }

    /**
     * Progress step 6 for sdktype 3. The blood records are uploaded and the chain then moves to
     * humidity.
     */
    public void syncBloodData() {
        sendBaseTotal(6);
        YCBTClient.healthHistoryData(1306, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    XLog.e("TimeSetActivity", "同步同步历史血氧数据信息。。。。......" + hashMap.toString());
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"历史血氧为:" + json);
                    BloodResponse bloodResponse = new Gson().fromJson(json, BloodResponse.class);
                    if ((bloodResponse.getData() != null) && (bloodResponse.getData().size() > 0)) {
                        ESixUploadBloodData bloodData = new ESixUploadBloodData(MyBleServiceFive.this);
                        bloodData.uploadBlood(bloodResponse.getData());
                    }
                    Log.e("TimeSetActivity", "..同步血氧结束...");
                    syncHumidity();
                } else {
                    XLog.e("TimeSetActivity", "没有血氧信息。。。。......");
                    Log.e("TimeSetActivity", ".nodata.同步血氧结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史血氧为空:");
                    syncHumidity();
                }
            }
        });
    }

    /**
     * Progress step 2. The step history is uploaded and the chain then moves to sleep.
     */
    public void syncStepData() {
        XLog.e("upload", "...开始同步步数数据..=" + Thread.currentThread().getName());
        XLog.e("yc-ble", "同步步数。。。。");
        sendBaseTotal(2);
        YCBTClient.healthHistoryData(1282, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    XLog.e("history", "步数=" + hashMap.toString());
                    String json = hashMap.toString();
                    LogPackage.saveLog(MyBleServiceFive.this,"历史步数值为:" + json);
                    BandSportData bandSportData = new Gson().fromJson(json, BandSportData.class);
                    // As with sleep, a null data list would throw inside the callback and stop the
                    // chain.
                    if ((bandSportData != null) && (bandSportData.getData().size() > 0)) {
                        ESixUploadSportData sportData = new ESixUploadSportData(MyBleServiceFive.this);
                        sportData.uploadSport(bandSportData.getData());
                    }
                    Log.e("TimeSetActivity", "..同步步数结束...");
                    syncSleepData();
                } else {
                    XLog.e("history", "no...step ..data....");
                    Log.e("TimeSetActivity", ".nodata.同步步数结束...");
                    LogPackage.saveLog(MyBleServiceFive.this,"历史步数值为空:");
                    syncSleepData();
                }
            }
        });
    }

    /**
     * A stop event from the watch SDK restarts only the ECG/PPG phase, and only while
     * MyApplication.realtime is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopSyncData(YCStopEvent event) {
        Log.e("TimeSetActivity22", ".........手环历史ecg,ppg停止....sdk..send.........");
        if (!MyApplication.realtime) {
            Log.e("beginUpload", ".........ecg,ppg重新触发开始同步............");
            syncHistoryData();
        }
    }

    /**
     * Starts a full sync after a Bluetooth connect event, using the same sdktype and watchScan
     * rule as onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueConnected(BlueConnectEvent event) {
        XLog.e("TimeSetActivity2", ".........开始同步历史......BlueConnectEvent......");
        int sdkTypeVal = (int) UserSPHelper.get(this, "sdktype", 0);
        if (sdkTypeVal == 3) {
            int scanTypeVal = (int) UserSPHelper.get(this, "watchScan", 0);
            if (scanTypeVal == 1) {
                scanTypeVal = (int) UserSPHelper.get(this, "watchScan", 0);
                XLog.e("TimeSetActivity2", ".........服务启动......不同步历史...BlueConnectEvent...thread=" + Thread.currentThread().getName());
                XLog.e("TimeSetActivity2", ".........服务启动......不同步历史...BlueConnectEvent...scanType11=" + scanTypeVal);
            } else {
                XLog.e("TimeSetActivity2", ".........服务启动......同步历史...BlueConnectEvent...thread=" + Thread.currentThread().getName());
                syncHrData();
            }
        } else {
            syncHrData();
        }
    }

    /**
     * A manual refresh first runs the log-upload check, catching its errors so they cannot block
     * the sync, and then starts a full sync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncHistory(SyncEvent event) {
        XLog.e("TimeSetActivity2", "下拉刷新触发的同步历史");
        try {
            UploadLog.checkUpload(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        syncHrData();
    }

    /**
     * Requests device log type 0 and ignores the reply.
     */
    private void getHistoryOrderVal() {
        YCBTClient.getDeviceLog(0, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
            }
        });
    }

    /**
     * Starts a full sync 1000 ms after the event. Because the subscriber runs on the main thread,
     * the new Handler posts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncData(SyncHistoryData event) {
        XLog.e("yc-ble", "延迟1秒。。收到事件，开始同步历史数据");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncHrData();
            }
        }, 1000);

    }

    /**
     * Same 1000 ms delayed full sync as syncData, triggered by a different event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncBackData(SyncBackData event) {
        XLog.e("yc-ble", "延迟2秒2。。收到事件，开始同步历史数据");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncHrData();
            }
        }, 1000);

    }

    /**
     * Downloads the heart-rate zones for the user and sends them to the watch. The token and user
     * id come from ACache, not from UserSPHelper.
     */
    public void getHeartsVal() {
        ACache aCache = ACache.get(MyApplication.getContext());
        String token = aCache.getAsString("AC_TOKEN_NEW");
        String userId = aCache.getAsString("AC_USER_ID");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/data/home/getDeviceHrRange")
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            return;
                        }
                        String data = response.body();
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        try {
                            HeartvalResponse heartvalResponse = gson.fromJson(data, HeartvalResponse.class);
                            // A reply with no data body ends quietly, and no zones are sent.
                            if ((heartvalResponse == null) || (heartvalResponse.getData() == null)) {
                                return;
                            }
                            XLog.e("TimeSetActivity", heartvalResponse.toString());
                            if (heartvalResponse.getData().getHrRange() != null) {
                                // hrRange arrives as a JSON string holding a list of string lists,
                                // so it is parsed a second time with this TypeToken.
                                Type type = new TypeToken<List<List<String>>>() {
                                }.getType();
                                List<List<String>> hrRange = new Gson().fromJson(heartvalResponse.getData().getHrRange(), type);
                                //下发心率指令
                                setHeartRange(hrRange);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends one zone command per entry that has exactly three elements. Example: ["1","100","120"]
     * sends settingExerciseHeartRateZone(1, 100, 120). A non-numeric element throws into the
     * caller's catch.
     */
    private void setHeartRange(List<List<String>> heartRangeVal) {
        if (heartRangeVal == null) {
            return;
        }
        for (int count = 0; count < heartRangeVal.size(); count++) {
            List<String> heartVal = heartRangeVal.get(count);
            if ((heartVal != null) && (heartVal.size() == 3)) {
                YCBTClient.settingExerciseHeartRateZone(Integer.parseInt(heartVal.get(0)), Integer.parseInt(heartVal.get(1)), Integer.parseInt(heartVal.get(2)), new BleDataResponse() {
                    @Override
                    public void onDataResponse(int i, float v, HashMap hashMap) {
                        XLog.e("TimeSetActivity", "心率区间设置22=" + i);
                        if (hashMap != null) {
                            XLog.e("TimeSetActivity", "resultMap=" + hashMap.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * Weather request for sdktype 3. A "200" reply is turned into the extended watch weather
     * command.
     */
    public void getNewWeatherInterface() {
        ACache aCache = ACache.get(MyApplication.getContext());
        String token = aCache.getAsString("AC_TOKEN_NEW");
        String city = (String) UserSPHelper.get(this, "weathercity", "no");
        String cityVal = city;
        // If 市 appears after the first character, the last character is dropped, so a city name
        // ending in 市 is sent without it. The default "no" is sent unchanged.
        if (city.lastIndexOf("市") > 0) {
            cityVal = city.substring(0, city.length() - 1);
        }
        HttpParams params = new HttpParams();
        params.put("cityName", cityVal);

        OkGo.<String>post(Urls.BASE_URL_NEW + "/content/suntime/getWeather")
                .headers("Authorization", token)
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
                                    WeatherBean weatherBean = gson.fromJson(body, WeatherBean.class);
                                    if ((weatherBean != null) && (weatherBean.getCode().equals("200"))) {
                                        WeatherBean.WeatherModel data = weatherBean.getData();
                                        XLog.e("getWeather", "这里返回。。。");
                                        sendNewWeatherOrder(data);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }
                    }

                });
    }

    /**
     * Weather request for other sdktypes. It uses the same endpoint and city handling, but sends
     * only temperatures and a weather code.
     */
    public void getNewWeatherTwoInterface() {
        ACache aCache = ACache.get(MyApplication.getContext());
        String token = aCache.getAsString("AC_TOKEN_NEW");
        String city = (String) UserSPHelper.get(this, "weathercity", "no");
        String cityVal = city;
        if (city.lastIndexOf("市") > 0) {
            cityVal = city.substring(0, city.length() - 1);
        }
        HttpParams params = new HttpParams();
        params.put("cityName", cityVal);

        OkGo.<String>post(Urls.BASE_URL_NEW + "/content/suntime/getWeather")
                .headers("Authorization", token)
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
                                    WeatherBean weatherBean = gson.fromJson(body, WeatherBean.class);
                                    if ((weatherBean != null) && (weatherBean.getCode().equals("200"))) {
                                        WeatherBean.WeatherModel data = weatherBean.getData();
                                        // The text weather name is turned into the watch code by
                                        // WeatherHandUtil, not by sunType.
                                        int weatherCode = WeatherHandUtil.code(data.getWeather());
                                        sendWeatherOrder(data.getTempLow(), data.getTempHight(), data.getTemp(), weatherCode);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        }
                    }

                });
    }


    /**
     * Builds the extended weather command from the reply. The weather and moon phase text are
     * mapped to watch codes, and the city name is read from local settings.
     */
    private void sendNewWeatherOrder(WeatherBean.WeatherModel data) {
        int weatherType = sunType(data.getWeather());//天气类型
        int xianYueType = xianYueType(data.getPhaseName());//弦月
        String cityName = (String) UserSPHelper.get(this, "weathercity", "no");
        // A missing wind direction or speed is replaced with fixed defaults so the command always
        // has both fields.
        if (data.getWindDirection() == null) {
            data.setWindDirection("西北风");
        }
        if (data.getWindSpeed() == null) {
            data.setWindSpeed("10");
        }
        // Without all three temperatures no command is sent.
        if ((data.getTempLow() != null) && (data.getTempHight() != null) && (data.getTemp() != null)) {
            YCBTClient.appTodayWeather(data.getTempLow(), data.getTempHight(), data.getTemp(), weatherType, data.getWindDirection(), data.getWindSpeed(), cityName, xianYueType, new BleDataResponse() {
                @Override
                public void onDataResponse(int i, float v, HashMap hashMap) {
                    XLog.e("getWeather", "天气指令发送成功");
                }
            });
        }
    }

    /**
     * Maps the weather text to watch codes 7 through 20 by exact string match. null and any
     * unknown text both give 21.
     */
    private int sunType(String sunType) {
        if (sunType == null) {
            return 21;
        } else if (sunType.equals("晴")) {
            return 7;
        } else if ((sunType.equals("多云")) || (sunType.equals("晴间多云")) || (sunType.equals("大部多云")) || (sunType.equals("阴"))) {
            return 8;
        } else if ((sunType.equals("阵雨")) || (sunType.equals("雷阵雨")) || (sunType.equals("雷阵雨伴有冰雹"))) {
            return 9;
        } else if (sunType.equals("小雨")) {
            return 10;
        } else if (sunType.equals("中雨")) {
            return 11;
        } else if ((sunType.equals("大雨")) || (sunType.equals("暴雨")) || (sunType.equals("大暴雨")) || (sunType.equals("特大暴雨"))) {
            return 12;
        } else if ((sunType.equals("雨夹雪")) || (sunType.equals("冻雨")) || (sunType.equals("雨雪"))) {
            return 13;
        } else if ((sunType.equals("小雪")) || (sunType.equals("阵雪"))) {
            return 14;
        } else if (sunType.equals("中雪")) {
            return 15;
        } else if ((sunType.equals("大雪")) || (sunType.equals("暴雪"))) {
            return 16;
        } else if ((sunType.equals("浮尘")) || (sunType.equals("扬沙")) || (sunType.equals("沙尘暴")) || (sunType.equals("强沙尘暴"))) {
            return 17;
        } else if (sunType.equals("雾")) {
            return 18;
        } else if (sunType.equals("霾")) {
            return 19;
        } else if ((sunType.equals("风")) || (sunType.equals("大风")) || (sunType.equals("飓风")) || (sunType.equals("热带风暴")) || (sunType.equals("龙卷风"))) {
            return 20;
        } else {
            return 21;
        }
    }

    /**
     * Maps the moon phase text to watch codes 0 through 7. Two different strings both map to 7,
     * and null or unknown text gives 8.
     */
    private int xianYueType(String phaseShow) {
        if (phaseShow == null) {
            return 8;
        } else if (phaseShow.equals("新月")) {
            return 0;
        } else if (phaseShow.equals("蛾眉月")) {
            return 7;
        } else if (phaseShow.equals("峨眉月")) {
            return 7;
        } else if (phaseShow.equals("上弦月")) {
            return 6;
        } else if (phaseShow.equals("盈凸月")) {
            return 5;
        } else if (phaseShow.equals("满月")) {
            return 4;
        } else if (phaseShow.equals("亏凸月")) {
            return 3;
        } else if (phaseShow.equals("下弦月")) {
            return 2;
        } else if (phaseShow.equals("亏眉月")) {
            return 1;
        } else {
            return 8;
        }
    }

    /**
     * Weather request by city and county. It returns early when no city was ever stored, which is
     * the default "no".
     */
    public void getWeather() {
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        String countyVal = (String) UserSPHelper.get(this, "weathercounty", "no");
        String cityVal = (String) UserSPHelper.get(this, "weathercity", "no");
        if (cityVal.equals("no")) {
            return;
        }
        if (cityVal.lastIndexOf("市") > 0) {
            cityVal = cityVal.substring(0, cityVal.length() - 1);
        }

        // Drops a trailing 区 and then a trailing 县 from the county name, using the same
        // last-character rule as the city. Both checks run one after the other.
        if (!countyVal.equals("no")) {
            if (countyVal.lastIndexOf("区") > 0) {
                countyVal = countyVal.substring(0, countyVal.length() - 1);
            }
            if (countyVal.lastIndexOf("县") > 0) {
                countyVal = countyVal.substring(0, countyVal.length() - 1);
            }
        }
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("city", cityVal);
        params.put("county", countyVal);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/" + Urls.WEATHER_URL)
                .headers("Authorization", token)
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
                                    WeatherModel weatherModel = gson.fromJson(body, WeatherModel.class);
                                    if (weatherModel != null) {
                                        if (weatherModel.getStatus() == 0) {
                                            try {
                                                weatherModel.getData();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (weatherModel.getStatus() == 1 && weatherModel.getMsg() != null) {
                                            weatherModel.getMsg().equals("token匹配错误");
                                        }

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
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
     * Posts the watch's current step total and sleep total as strings, reading the token from
     * UserSPHelper.
     */
    private void uploadTotalData(String bandTotalNumber, String minAll) {
        int userId = (int) UserSPHelper.get(this, "userid", 0);
        String token = (String) UserSPHelper.get(this, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("bandTotalNumber", bandTotalNumber);
        params.put("token", token);
        params.put("minAll", minAll);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_TOTAL_SPORT_AND_SLEEP_DATA_URL)
                .headers("Authorization", token)
                .tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            return;
                        }
                        String data = response.body();
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                    }
                });
    }

    /**
     * Sends only low, high and current temperature plus a weather code. The string concatenation
     * turns a null temperature into the text "null".
     */
    private void sendWeatherOrder(String tempLow, String tempHigh, String curTemp, int weatherSun) {
        YCBTClient.appTodayWeather("" + tempLow, "" + tempHigh, "" + curTemp, weatherSun, new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                XLog.e("dataRes2", "weather..code=" + i);
            }
        });
    }


    /**
     * Adds a fixed offset to the watch timestamp before it is used as a file name. Example: 100
     * becomes 946684900.
     */
    private long sendTime(long time) {
        long utimes = (time + 946684800L);
        return utimes;
    }

}
