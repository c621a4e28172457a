// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: no watch is ever connected; every command answers with a failure code.
package com.lanrovio.ycbtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrovio.ycbtsdk.Protocol.BleState;
import com.lanrovio.ycbtsdk.Response.BleConnectResponse;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.Response.BleRealDataResponse;
import com.lanrovio.ycbtsdk.Response.BleScanResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Callers read code 0 as success; every answer here is FAILED (1, which the sync callers also
 * test for) with a null map. Command answers come on the SDK's own thread, as the callers expect;
 * scan, connect and link-state answers come on the main thread.
 */
public class YCBTClient {
    public static final int FAILED = 1;

    private static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "YCBTClient");
        t.setDaemon(true);
        return t;
    });
    private static Context context;
    private static BleConnectResponse stateListener;
    private static Handler scanHandler;
    private static Runnable scanEnd;

    public static void initClient(Context c, boolean log) { context = c; }

    public static void registerBleStateChange(BleConnectResponse listener) { stateListener = listener; }

    /** Messages the watch sends on its own; without a watch there are none. */
    public static void deviceToApp(BleRealDataResponse listener) {}

    public static int connectState() { return BleState.Ble_Disconnect; }

    /** Nothing is ever found; when the timeout (seconds) runs out the scan ends with FAILED and no device. */
    public static synchronized void startScanBle(BleScanResponse response, int timeout) {
        stopScanBle();
        scanHandler = new Handler(Looper.getMainLooper());
        Runnable end = new Runnable() {
            @Override
            public void run() {
                synchronized (YCBTClient.class) { if (scanEnd == this) scanEnd = null; }
                response.onScanResponse(FAILED, null);
            }
        };
        scanEnd = end;
        scanHandler.postDelayed(end, timeout * 1000L);
    }

    public static synchronized void stopScanBle() {
        if (scanEnd != null) scanHandler.removeCallbacks(scanEnd);
        scanEnd = null;
    }

    public static void connectBle(String mac, BleConnectResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> response.onConnectResponse(FAILED));
    }

    /** The link is (still) down: the state listener is told so. */
    public static void disconnectBle() {
        BleConnectResponse listener = stateListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onConnectResponse(BleState.Ble_Disconnect));
    }

    private static void fail(BleDataResponse response) {
        SDK_THREAD.execute(() -> {
            try {
                response.onDataResponse(FAILED, 0f, null);
            } catch (RuntimeException e) {
                Log.e("YCBTClient", "callback failed", e);
            }
        });
    }

    public static void appEcgTestStart(BleDataResponse response, BleRealDataResponse data) { fail(response); }
    public static void appEcgTestEnd(BleDataResponse r) { fail(r); }
    public static void appEarlyWarning(int index, String message, BleDataResponse r) { fail(r); }
    public static void appEffectiveHeart(int heart, BleDataResponse r) { fail(r); }
    public static void appEffectiveStep(int step, int time, BleDataResponse r) { fail(r); }
    public static void appEmoticonIndex(int index, int heart, int sbp, String name, BleDataResponse r) { fail(r); }
    public static void appFindDevice(int mode, int count, int interval, BleDataResponse r) { fail(r); }
    public static void appMobileModel(String model, BleDataResponse r) { fail(r); }
    public static void appPushMessage(int type, String message, BleDataResponse r) { fail(r); }
    public static void appSengMessageToDevice(int type, String status, String number, BleDataResponse r) { fail(r); }
    public static void appSleepWriteBack(int deep, int deepMin, int light, int lightMin, int wake, int wakeMin, BleDataResponse r) { fail(r); }
    public static void appTodayWeather(String low, String high, String now, int type, BleDataResponse r) { fail(r); }
    public static void appTodayWeather(String low, String high, String now, int type, String windDirection, String windPower, String city, int moon, BleDataResponse r) { fail(r); }
    public static void collectDeleteEcgPpg(int timestamp, BleDataResponse r) { fail(r); }
    public static void collectEcgDataWithTimestamp(int timestamp, BleDataResponse r) { fail(r); }
    public static void collectEcgList(BleDataResponse r) { fail(r); }
    public static void collectPpgDataWithTimestamp(int timestamp, BleDataResponse r) { fail(r); }
    public static void collectPpgList(BleDataResponse r) { fail(r); }
    public static void deleteHealthHistoryData(int type, BleDataResponse r) { fail(r); }
    public static void getChipScheme(BleDataResponse r) { fail(r); }
    public static void getCurrentSystemWorkingMode(BleDataResponse r) { fail(r); }
    public static void getDeviceInfo(BleDataResponse r) { fail(r); }
    public static void getDeviceLog(int type, BleDataResponse r) { fail(r); }
    public static void getDeviceRemindInfo(int type, BleDataResponse r) { fail(r); }
    public static void getDeviceUserConfig(BleDataResponse r) { fail(r); }
    public static void getEventReminderInfo(BleDataResponse r) { fail(r); }
    public static void getHistoryOutline(BleDataResponse r) { fail(r); }
    public static void getNowStep(BleDataResponse r) { fail(r); }
    public static void getScheduleInfo(BleDataResponse r) { fail(r); }
    public static void healthHistoryData(int type, BleDataResponse r) { fail(r); }
    public static void newSettingTemperatureAlarm(boolean on, int high, int low, int a, int b, BleDataResponse r) { fail(r); }
    public static void settingAddAlarm(int type, int hour, int min, int repeat, int delay, BleDataResponse r) { fail(r); }
    public static void settingBraceletStatusAlert(boolean on, int type, BleDataResponse r) { fail(r); }
    public static void settingDataCollect(int on, int type, int time, int interval, BleDataResponse r) { fail(r); }
    public static void settingDeleteAlarm(int hour, int min, BleDataResponse r) { fail(r); }
    public static void settingDisplayBrightness(int level, BleDataResponse r) { fail(r); }
    public static void settingEventReminder(int op, int index, int on, int type, int hour, int min, int repeat, int interval, String text, BleDataResponse r) { fail(r); }
    public static void settingExerciseHeartRateZone(int type, int min, int max, BleDataResponse r) { fail(r); }
    public static void settingGetAllAlarm(BleDataResponse r) { fail(r); }
    public static void settingGoal(int type, int target, int hour, int min, BleDataResponse r) { fail(r); }
    public static void settingHeartAlarm(int on, int high, int low, BleDataResponse r) { fail(r); }
    public static void settingHeartMonitor(int on, int interval, BleDataResponse r) { fail(r); }
    public static void settingLanguage(int language, BleDataResponse r) { fail(r); }
    public static void settingLongsite(int sHour1, int sMin1, int eHour1, int eMin1, int sHour2, int sMin2, int eHour2, int eMin2, int interval, int repeat, BleDataResponse r) { fail(r); }
    public static void settingModfiyAlarm(int oldHour, int oldMin, int type, int hour, int min, int repeat, int delay, BleDataResponse r) { fail(r); }
    public static void settingPpgCollect(int on, int time, int interval, BleDataResponse r) { fail(r); }
    public static void settingRaiseScreen(int on, BleDataResponse r) { fail(r); }
    public static void settingRestoreFactory(BleDataResponse r) { fail(r); }
    public static void settingScheduleModification(int op, int index, int on, int type, int id, String time, int repeat, String text, BleDataResponse r) { fail(r); }
    public static void settingScreenTime(int level, BleDataResponse r) { fail(r); }
    public static void settingSleepRemind(int hour, int min, int repeat, BleDataResponse r) { fail(r); }
    public static void settingTemperatureMonitor(boolean on, int interval, BleDataResponse r) { fail(r); }
    public static void settingUnit(int distance, int weight, int temperature, int time, BleDataResponse r) { fail(r); }
    public static void settingUploadReminder(boolean on, int threshold, BleDataResponse r) { fail(r); }
    public static void settingWorkingMode(int mode, BleDataResponse r) { fail(r); }
    public static void syncTime(BleDataResponse r) { fail(r); }
}
