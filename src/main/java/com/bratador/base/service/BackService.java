/*
 * Runs in the background and, when a started request finds the wearable connected, pulls sleep,
 * heart-rate and step history from it over BLE, stores each kind in its local database table and
 * posts it to the server. The chain starts with sleep: once the band reports that sleep sync has
 * finished, the buffered sleep items are saved and uploaded, and only then are the heart-rate and
 * step syncs started. Each sync adds SDK callback items to a copy-on-write buffer. Its finish
 * callback copies and empties that buffer, stamps the user id and date fields, inserts the batch
 * and then uploads every stored day as one multipart request with a JSON value. A reply whose code
 * is "200" triggers a per-row database update for that day's rows.
 */
package com.bratador.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.norrifen.sdk.blesdk.external.callback.HeartRateCallback;
import com.norrifen.sdk.blesdk.external.callback.SleepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.StepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.SyncTimeCallback;
import com.norrifen.sdk.blesdk.external.callback.UserInfoSetCallback;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.response.UploadResponse;
import com.bratador.base.db.util.ShuiMianDbUtil;
import com.bratador.base.db.util.StepDbUtil;
import com.bratador.base.db.util.XinLvDbUtil;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.XinLvModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only a started service; its three buffers and currentTotalStep live as long as the instance, and
 * most sync, save and upload methods are synchronized on it so one batch's copy and save do not
 * interleave with another synchronized step.
 */
public class BackService extends Service {
    /**
     * Timer set by doHere; its thread calls checkDevice, which still goes through the four-second
     * throttle.
     */
    Timer autoGalleryService;
    /**
     * Step samples from onGetStepItemData, held until onSyncStepFinished moves them into a batch;
     * being copy-on-write, the list can be copied while callbacks append without a
     * ConcurrentModificationException.
     */
    List<StepModel> tempTotalsModels = new CopyOnWriteArrayList<>();
    /**
     * Heart samples from the history callback; saveXinLv also puts a batch back here when no user
     * id can be read.
     */
    List<XinLvModel> xinLvTotalsModels = new CopyOnWriteArrayList<>();//新的心率数据
    /**
     * Sleep items from onGetSleepItemData; saveShuimian puts a batch back here when stamping it
     * throws.
     */
    List<ShuiMianModel> shuiMianTotalModels = new CopyOnWriteArrayList<>();

    /**
     * Daily total from onGetTotalStepData, sent as bandTotalNumber with step uploads and reset to
     * 0 after a successful one.
     */
    private int currentTotalStep = 0;
    /**
     * Time of the last accepted checkDevice call; starting at 0 lets the first call through.
     */
    private long lastClickTime = 0;

    /**
     * Minimum gap in milliseconds between two accepted checkDevice calls.
     */
    private static final int FAST_CLICK_DELAY_TIME = 4000;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance();
        // Drops the BLE connection when the service is destroyed, so checkDevice of a later
        // instance syncs only if the presenter reports a connection again.
        MyApplication.mBlePresenter.disconnect();
    }

    private void checkDevice() {
        // With the last accepted call at t=10000, a call at t=13999 returns here and one at
        // t=14000 goes on, because the test is strictly less than 4000.
        if ((System.currentTimeMillis() - lastClickTime) < FAST_CLICK_DELAY_TIME) {
            return;
        }
        // Set before the connection check, so an attempt while disconnected still blocks retries
        // for the next four seconds.
        lastClickTime = System.currentTimeMillis();
        MyApplication.getInstance();
        boolean isBondedConnect = MyApplication.mBlePresenter.isConnected();
        // Only sleep is started here; heart rate and steps follow from onSyncSleepData after the
        // sleep sync finishes.
        if (isBondedConnect) {
            //数据同步
            syncShuimian();
        }
    }

    //同步生理信息
    private void synShengLiHandle() {
        MyApplication.getInstance();
        // Sends fixed profile values to the band; success only logs and the error code is ignored.
        MyApplication.mBlePresenter.setUserInfo(173, 69500, new UserInfoSetCallback() {
                    @Override
                    public void onSetUserInfoSuccess() {
                        XLog.e("upload", "...synShengLiHandle..");
                    }

                    @Override
                    public void onOperationFailed(int errorCode) {
                    }
                });
    }

    //同步时间
    private void synTimeHandle() {
        MyApplication.getInstance();
        // Asks the band to sync its clock; only the success path logs, failures are ignored.
        MyApplication.mBlePresenter.syncTime(new SyncTimeCallback() {
            @Override
            public void onSyncTimeFinished() {
                XLog.e("upload", "...synTimeHandle..");
            }

            @Override
            public void onOperationFailed(int errorCode) {
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // requests and onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.e("service", "...............onStartCommand................");
        // Every start request, repeated ones included, tries a sync, subject to the four-second
        // throttle.
        checkDevice();
        return super.onStartCommand(intent, flags, startId);
    }

    public void doHere() {
        autoGalleryService = new Timer();
        // Runs checkDevice with no initial delay and then every 300000 ms on the Timer's own
        // thread.
        autoGalleryService.schedule(new TimerTask() {
            @Override
            public void run() {

                checkDevice();

            }
        }, 0, 300000);// 间隔5分钟
    }

    //步数数据同步
    private synchronized void syncBushu() {
        MyApplication.getInstance();
        // Item callbacks fill tempTotalsModels and the finish callback hands them to
        // syncStepDatas; the failure callback does nothing, so buffered items wait for the next
        // finished sync.
        MyApplication.mBlePresenter.syncStepData(new StepDataCallback() {
            @Override
            public void onSyncStepFinished() {
                XLog.e("upload", "...bushu..finish...tempTotalsModels.size=" + tempTotalsModels.size());
                syncStepDatas();
            }

            @Override
            public void onGetTotalStepData(int year, int month, int day, int step, int walkTime) {
                // Only the latest reported total is kept; each callback overwrites the previous
                // value.
                currentTotalStep = step;
            }

            @Override
            public void onGetStepItemData(long utc, int stepCount, int distance, int calory, int moveState, int sampleCount, int currentCount, int allCount) {
                try {
                    // New samples start with sign 0; the date fields and user id are added later
                    // in saveData.
                    StepModel stepModel = new StepModel();
                    stepModel.setSign(0);
                    stepModel.setTimeInMillis(utc);
                    stepModel.setStepCount(stepCount);
                    stepModel.setDistance(distance);
                    stepModel.setCalorie(calory);
                    tempTotalsModels.add(stepModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback when building the full sample throws: the time and count are kept,
                    // while distance and calorie are set to 0.
                    StepModel stepModel = new StepModel();
                    stepModel.setSign(0);
                    stepModel.setTimeInMillis(utc);
                    stepModel.setStepCount(stepCount);
                    stepModel.setDistance(0);
                    stepModel.setCalorie(0);
                    tempTotalsModels.add(stepModel);
                }

            }

            @Override
            public void onOperationFailed(int errorCode) {

            }
        });
    }

    //步数数据数据库保存
    private synchronized void syncStepDatas() {
        List<StepModel> betweenTotalsModels = new ArrayList<>();
        // Copies the buffer into a private list and empties it, so saveData works on a fixed batch
        // while later callbacks can refill the buffer.
        betweenTotalsModels.addAll(tempTotalsModels);
        tempTotalsModels.clear();
        saveData(betweenTotalsModels);
    }


    //心率数据同步
    private synchronized void syncXinLv() {
        MyApplication.getInstance();
        // Each historical sample arrives through onGetRealtimeHeartRateItemData; the total-count
        // callback and the failure callback are not used.
        MyApplication.mBlePresenter.syncHistoricalHeartRate(new HeartRateCallback() {
            @Override
            public void onSyncHeartRateFinished() {
                syncHeartData();
            }

            @Override
            public void onGetRealtimeHeartRateItemData(long currentTimeMillis, int rate) {
                // Heart samples also start with sign 0; updateXinLv sets 1 after a successful
                // upload.
                XinLvModel xinLvModel = new XinLvModel();
                xinLvModel.setSign(0);
                xinLvModel.setRate(rate);
                xinLvModel.setTimeInMillis(currentTimeMillis);
                xinLvTotalsModels.add(xinLvModel);
            }

            @Override
            public void onGetTotalRealtimeHeartRateData(int total) {
            }

            @Override
            public void onOperationFailed(int errorCode) {

            }
        });
    }


    //心率数据数据库保存
    private synchronized void syncHeartData() {
        // Same copy-and-empty step as syncStepDatas, so saveXinLv gets a batch that later
        // callbacks cannot change.
        List<XinLvModel> betweenTotalsModels = new ArrayList<>();
        betweenTotalsModels.addAll(xinLvTotalsModels);
        xinLvTotalsModels.clear();
        XLog.e("upload", "...xinlv..finish.threadName..=" + Thread.currentThread().getName());
        saveXinLv(betweenTotalsModels);
    }

    /**
     * 同步睡眠数据
     */
    private synchronized void syncShuimian() {
        MyApplication.getInstance();
        // Sleep items are buffered by onGetSleepItemData, and the finish callback saves them and
        // then starts the other two syncs.
        MyApplication.mBlePresenter.syncSleepData(new SleepDataCallback() {
            @Override
            public void onSyncSleepFinished() {
                onSyncSleepData();
            }

            @Override
            public void onGetSleepItemData(int i, long startTime, long endTime) {
                // Start and end are formatted in the device's default time zone as yyyy-MM-dd
                // HH:mm:ss; these strings are what uploadShuiMian sends, while the start millis
                // only feed handleTime and the end time is kept only as a string.
                SimpleDateFormat formatone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ShuiMianModel shuiMianModel = new ShuiMianModel();
                shuiMianModel.setSign(0);
                // The item's first argument is stored as the state and sent as the third element
                // of each uploaded sleep entry.
                shuiMianModel.setState(i);

                shuiMianModel.setBeginTimeInMillis(startTime);

                shuiMianModel.setOldBeginTime(formatone.format(new Date(startTime)));

                shuiMianModel.setOldEndTime(formatone.format(new Date(endTime)));
                shuiMianTotalModels.add(shuiMianModel);
            }

            @Override
            public void onGetTotalSleepData(int type, long startTime, long endTime) {
            }

            @Override
            public void onOperationFailed(int errorCode) {

            }
        });
    }

    //睡眠同步完成之后
    private synchronized void onSyncSleepData() {
        List<ShuiMianModel> currentList = new ArrayList<>();
        // Copy and empty the buffer first, so items put back by saveShuimian on failure are kept
        // for the next batch and not lost.
        currentList.addAll(shuiMianTotalModels);
        shuiMianTotalModels.clear();
        saveShuimian(currentList);

        // Heart rate and steps are started only here, so neither runs unless a sleep sync
        // finishes; both requests go out back to back, and each callback leads to its own save and
        // upload.
        syncXinLv();
        syncBushu();
    }

    /**
     * 将数据存到本地
     */
    private void writeSleepDataInSDK(String log) {
        // Appends text to a per-day file named by TimeUtil.currentDay() plus "sleep.txt" in the
        // zqhlog folder on external storage; a failed create is only logged and the append is
        // still tried.
        File parentFile = new File(Environment.getExternalStorageDirectory(), "zqhlog");
        if (!parentFile.exists())
            parentFile.mkdirs();
        String fileName = TimeUtil.currentDay() + "sleep.txt";
        File mFile = new File(parentFile, fileName);
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        WriteStringToFile(mFile, log);
    }


    /**
     * 将数据存到本地
     */
    private void writeDataInSDK(String log) {
        // Same as writeSleepDataInSDK but with a per-day "step.txt" file.
        File parentFile = new File(Environment.getExternalStorageDirectory(), "zqhlog");
        if (!parentFile.exists())
            parentFile.mkdirs();
        String fileName = TimeUtil.currentDay() + "step.txt";
        File mFile = new File(parentFile, fileName);
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        WriteStringToFile(mFile, log);
    }

    /**
     * 将数据存到本地
     */
    public synchronized void WriteStringToFile(File file, String log) {
        FileWriter fileWriter = null;
        try {
            // Append mode is on, so each call adds to the end of the file; the writer is closed in
            // finally even when write throws.
            fileWriter = new FileWriter(file.getAbsolutePath(), true);
            fileWriter.write(log);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //睡眠数据保存
    private synchronized void saveShuimian(List<ShuiMianModel> datas) {

        // A null or empty batch skips saving but still reaches uploadShuiMian, so days already
        // stored are sent again even when the band had nothing new.
        if (datas != null && datas.size() > 0) {
            List<ShuiMianModel> tempSleeps = new ArrayList<>();
            try {
                int userid;
                // If the cached user id is missing or not a number, parseInt throws and the loop
                // is skipped; the samples go back to the buffer for the next batch.
                userid = Integer.parseInt(ACache.get(MyApplication.getContext()).getAsString("AC_USER_ID"));
                for (int i = 0; i < datas.size(); i++) {
                    ShuiMianModel sleepModel = datas.get(i);
                    if (sleepModel != null) {
                        // Rows are grouped by handleTime of their begin time, not by plain
                        // calendar day.
                        sleepModel.setSelectDate(handleTime(sleepModel.getBeginTimeInMillis()));
                        sleepModel.setUserId(userid);
                        tempSleeps.add(sleepModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                tempSleeps.clear();
                shuiMianTotalModels.addAll(datas);
            }
            // The insert is retried once with the same list; if the retry also throws, the
            // exception leaves the method after finally and uploadShuiMian is not called.
            try {
                //插入数据
                ShuiMianDbUtil.getInstance().insertShuiMianList(tempSleeps);
            } catch (Exception e) {
                //再插入数据
                ShuiMianDbUtil.getInstance().insertShuiMianList(tempSleeps);
                e.printStackTrace();
            } finally {
                // Clearing the working list leaves the caller's list and the buffer untouched.
                tempSleeps.clear();
                XLog.e("upload", "....finally..do...");
            }
        }
        //睡眠数据上传到服务器
        uploadShuiMian();
    }

    /**
     * 处理当前的时间：中午12点及以后的时间算作第二天
     */
    private static String handleTime(long time) {
        // For an item beginning at 23:00 on day D, hours is 23, so 24 hours are added and the
        // result is D+1; an item at 03:00 on D+1 needs no shift and also gives D+1, so one night's
        // items share a key.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        long timeTemp = time;
        // The cutoff is hour 12 inclusive: 11:59 keeps its own day, 12:00 moves to the next.
        if (hours >= 12) {
            timeTemp = time + 24 * 60 * 60 * 1000;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeTemp);
        return format.format(date);
    }

    //心率数据保存
    private synchronized void saveXinLv(List<XinLvModel> datas) {
        if (datas != null && datas.size() > 0) {
            // A missing user id puts the samples back in the buffer for the next batch; only
            // already stored data is uploaded.
            int userid;
            try {
                userid = Integer.parseInt(ACache.get(MyApplication.getContext()).getAsString("AC_USER_ID"));
            } catch (Exception e) {
                e.printStackTrace();
                xinLvTotalsModels.addAll(datas);
                uploadXinLv();
                return;
            }
            // The user id was read above, so from here each non-null sample is stamped and null
            // entries are dropped from the batch.
            List<XinLvModel> tempStepModels = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                XinLvModel xinLvModel = datas.get(i);
                if (xinLvModel != null) {
                    xinLvModel.setUserId(userid);
                    // dateCount and dateDetail come from TimeUtil conversions of the sample time;
                    // uploadXinLv uses dateDetail as the day key and dateCount as each sample's
                    // key.
                    xinLvModel.setDateCount(TimeUtil.timeConvert(xinLvModel.getTimeInMillis()));
                    xinLvModel.setDateDetail(TimeUtil.timeConverDate(xinLvModel.getTimeInMillis()));
                    tempStepModels.add(xinLvModel);
                }
            }
            // The insert is retried once; a second failure propagates after finally, so
            // uploadXinLv below is not reached.
            try {
                //插入数据
                XinLvDbUtil.getInstance().insertXinLvList(tempStepModels);
            } catch (Exception e) {
                e.printStackTrace();
                //再次插入数据
                XinLvDbUtil.getInstance().insertXinLvList(tempStepModels);
            } finally {
                tempStepModels.clear();
            }
        }
        //数据保存完毕后上传到服务器
        uploadXinLv();
    }

    //步数数据保存
    private void saveData(List<StepModel> datas) {
        if (datas != null && datas.size() > 0) {
            List<StepModel> tempStepModels = new ArrayList<>();
            int userid = 0;
            try {
                // Unlike the sleep and heart paths, a missing or non-numeric user id does not stop
                // saving: the parse error is logged and the rows are stored with user id 0.
                userid = Integer.parseInt(ACache.get(MyApplication.getContext()).getAsString("AC_USER_ID"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < datas.size(); i++) {
                StepModel stepModel = datas.get(i);
                if (stepModel != null) {
                    stepModel.setUserId(userid);
                    stepModel.setDateCount(TimeUtil.timeConvert(stepModel.getTimeInMillis()));
                    stepModel.setDateDetail(TimeUtil.timeConverDate(stepModel.getTimeInMillis()));
                    tempStepModels.add(stepModel);
                }
            }

            // The insert is retried once; a second failure propagates after finally and uploadStep
            // is skipped.
            try {
                //插入数据
                StepDbUtil.getInstance().insertListDatas(tempStepModels);
            } catch (Exception e) {
                //插入数据
                StepDbUtil.getInstance().insertListDatas(tempStepModels);
                e.printStackTrace();
            } finally {
                tempStepModels.clear();
            }
        }
        //步数数据同步完毕之后，保存之后，上传到服务器
        uploadStep();
    }

    //上传步数
    private synchronized void uploadStep() {
        //查询出所有不同的天数
        List<String> dates = StepDbUtil.getInstance().stepDays();
        // Walks every distinct day the step table reports; each day is built and posted
        // separately.
        if (dates == null || dates.size() == 0)
            return;
        for (String date : dates) {
            List<StepModel> datas = StepDbUtil.getInstance().getOneDayStep(date);
            // An empty day returns from the whole method, so later days are not sent in that pass.
            if (datas == null || datas.size() == 0) {
                return;
            }
            String dateVal = null;
            try {
                if (datas.size() > 0) {
                    // With two rows whose first row has dateDetail X, the payload is
                    // {"X":[[dateCount,step,calorie,distance],[...]]}, with every value turned
                    // into a string.
                    Map<String, List<List<String>>> dataMap = new HashMap<String, List<List<String>>>();
                    List<List<String>> datavalues = new ArrayList<>();
                    for (int m = 0; m < datas.size(); m++) {
                        List<String> value = new ArrayList<>();
                        StepModel stepModel = datas.get(m);
                        value.add(stepModel.getDateCount());
                        value.add(stepModel.getStepCount() + "");
                        value.add(stepModel.getCalorie() + "");
                        value.add(stepModel.getDistance() + "");
                        datavalues.add(value);
                    }
                    dataMap.put(datas.get(0).getDateDetail(), datavalues);

                    // With String keys, enableComplexMapKeySerialization still gives a plain JSON
                    // object.
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    dateVal = gson.toJson(dataMap);
                    dataMap.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If building the JSON throws, dateVal stays null and the request is still sent with
            // that value.
            uploadStepData(dateVal, datas);
        }
    }

    private synchronized void uploadStepData(String datas, List<StepModel> curSteps) {
        //上传步数数据到服务器
        int userid = (int) UserSPHelper.get(MyApplication.getContext(), "userid", 0);
        String token = (String) UserSPHelper.get(MyApplication.getContext(), "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("data", datas);
        params.put("token", token);
        params.put("bandTotalNumber", currentTotalStep);
        params.put("appVersion", "3.0");
        XLog.e("upload", "步数:=" + datas);
        // The token goes both in the Authorization header and as a form field; the request is
        // multipart and tagged with this service, and only onSuccess is handled, so an HTTP error
        // leaves the day's rows unchanged.
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_SPORT_DATA_URL).headers("Authorization", token).tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String datas = response.body();
                            if (datas != null) {
                                UploadResponse uploadResponse = new Gson().fromJson(datas, UploadResponse.class);
                                if (uploadResponse != null && uploadResponse.getCode().equals("200")) {
                                        // The total is cleared after a "200" reply, so a later
                                        // pass sends 0 unless onGetTotalStepData reports a new
                                        // total first.
                                        currentTotalStep = 0;
                                        updateSteps(curSteps);
                                }
                            }
                        }
                    }
                });
    }

    private void updateSteps(List<StepModel> curSteps) {
        // Each row of the uploaded day goes to updateStep one by one; a failing row is logged and
        // the rest still run. Unlike updateXinLv, the sign is not changed here before the call.
        for (int i = 0; i < curSteps.size(); i++) {
            StepModel stepModel = curSteps.get(i);
            try {
                StepDbUtil.getInstance().updateStep(stepModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //上传心率数据
    private synchronized void uploadXinLv() {
        //查询出所有不同的天数
        List<String> dates = XinLvDbUtil.getInstance().xinLvDays();
        if (dates == null || dates.size() == 0)
            return;
        // Same per-day walk as uploadStep, with the heart table as the source.
        for (String date : dates) {

            List<XinLvModel> datas = XinLvDbUtil.getInstance().getOneDayXinLvVal(date);
            if (datas == null || datas.size() == 0) {
                // An empty day ends the whole loop, as in uploadStep.
                return;
            }
            String dateVal = null;
            try {
                if (datas.size() > 0) {

                    // With two samples whose dateCount values are a and b and rates 72 and 75, the
                    // payload is {"X":[{"a":72},{"b":75}]}, where X is the first row's dateDetail;
                    // rates stay numbers.
                    Map<String, List<Map<String, Integer>>> dataMap = new HashMap<>();
                    List<Map<String, Integer>> tempDatas = new ArrayList<>();
                    for (int m = 0; m < datas.size(); m++) {
                        XinLvModel xinLvModel = datas.get(m);
                        Map<String, Integer> rateData = new HashMap<>();
                        rateData.put(xinLvModel.getDateCount(), xinLvModel.getRate());
                        tempDatas.add(rateData);
                    }
                    dataMap.put(datas.get(0).getDateDetail(), tempDatas);

                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    dateVal = gson.toJson(dataMap);
                    dataMap.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadXinLvData(dateVal, datas);
        }
    }

    private void uploadXinLvData(String datas, List<XinLvModel> tempXinLvs) {
        //上传心率数据到服务器
        int userid = (int) UserSPHelper.get(MyApplication.getContext(), "userid", 0);
        String token = (String) UserSPHelper.get(MyApplication.getContext(), "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("hrData", datas);
        params.put("token", token);
        params.put("appVersion", "3.0");
        XLog.e("upload", "心率=" + datas);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_XINLV_DATA_URL).headers("Authorization", token).tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String datas = response.body();
                            if (datas != null) {
                                UploadResponse uploadResponse = new Gson().fromJson(datas, UploadResponse.class);
                                if (uploadResponse != null && uploadResponse.getCode().equals("200")) {
                                    // Only a parsed reply with code "200" marks the day's rows;
                                    // other replies and HTTP errors leave them as they were.
                                    updateXinLv(tempXinLvs);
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

    private void updateXinLv(List<XinLvModel> tempXinLvs) {
        for (int i = 0; i < tempXinLvs.size(); i++) {
            XinLvModel xinLvModel = tempXinLvs.get(i);
            // Sign is set to 1 on the in-memory row after a "200" reply, before the database
            // update writes it.
            xinLvModel.setSign(1);
            try {
                XinLvDbUtil.getInstance().updateXinLv(xinLvModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //上传睡眠数据
    private synchronized void uploadShuiMian() {
        // Days come from the sleep table's selectDate values, which handleTime produced.
        List<String> dates = ShuiMianDbUtil.getInstance().selectDates();
        if (dates == null || dates.size() == 0)
            return;
        for (String date : dates) {
            // A null date is skipped, but a date that has no rows ends the whole loop below.
            if (date == null)
                continue;
            List<ShuiMianModel> sleepModels = ShuiMianDbUtil.getInstance().getOneDayVal(date);
            if (sleepModels == null || sleepModels.size() == 0)
                return;
            String sleepVal = null;
            try {
                if (sleepModels.size() > 0) {

                    // With two items on key K, the first row's selectDate, the payload is
                    // {"K":[[oldBeginTime,oldEndTime,state],[...]]}, with all values as strings.
                    Map<String, List<List<String>>> dataMap = new HashMap<String, List<List<String>>>();
                    List<List<String>> tempData = new ArrayList<>();
                    for (int m = 0; m < sleepModels.size(); m++) {
                        ShuiMianModel shuiMianModel = sleepModels.get(m);
                        List<String> tempSleep = new ArrayList<>();
                        tempSleep.add(shuiMianModel.getOldBeginTime());
                        tempSleep.add(shuiMianModel.getOldEndTime());
                        tempSleep.add(shuiMianModel.getState() + "");
                        tempData.add(tempSleep);
                    }
                    dataMap.put(sleepModels.get(0).getSelectDate(), tempData);
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    sleepVal = gson.toJson(dataMap);
                    dataMap.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadShuimianVal(sleepVal, sleepModels);
        }
    }

    private void uploadShuimianVal(String datas, List<ShuiMianModel> uploadSleeps) {
        //上传睡眠数据到服务器
        int userid = (int) UserSPHelper.get(MyApplication.getContext(), "userid", 0);
        // Same identity source as the other uploads; the day's JSON goes in sleepData.
        String token = (String) UserSPHelper.get(MyApplication.getContext(), "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        params.put("sleepData", datas);
        params.put("token", token);
        params.put("appVersion","3.0");
        XLog.e("upload", "睡眠=" + datas);
        OkGo.<String>post(Urls.BASE_URL_NEW + Urls.PATH_UPLOAD_SHUIMIAN_DATA_URL).headers("Authorization", token).tag(this)
                .params(params)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String datas = response.body();
                            if (datas != null) {
                                UploadResponse uploadResponse = new Gson().fromJson(datas, UploadResponse.class);
                                if (uploadResponse != null && uploadResponse.getCode().equals("200")) {
                                    // Only a "200" reply updates the rows; HTTP errors leave them
                                    // for the next upload pass.
                                    updateShuiMian(uploadSleeps);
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

    private void updateShuiMian(List<ShuiMianModel> uploadSleeps) {
        // Each row is passed unchanged to updateShuiMianModel; a failing row is logged and the
        // loop goes on with the rest.
        for (int i = 0; i < uploadSleeps.size(); i++) {
            ShuiMianModel shuiMianModel = uploadSleeps.get(i);
            try {
                ShuiMianDbUtil.getInstance().updateShuiMianModel(shuiMianModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
