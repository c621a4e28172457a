// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: a simulated watch whose content comes from the devices' data file (com.bratador.stubdevices.DeviceFile, README).
package com.lanrovio.ycbtsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratador.stubdevices.DeviceFile;
import com.lanrovio.ycbtsdk.Bean.ScanDeviceBean;
import com.lanrovio.ycbtsdk.Protocol.BleState;
import com.lanrovio.ycbtsdk.Response.BleConnectResponse;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.Response.BleRealDataResponse;
import com.lanrovio.ycbtsdk.Response.BleScanResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The file's devices of kind "watch" are the watches in reach. Callers read code 0 as success; a failure is FAILED (1,
 * which the sync callers also test for) with a null map, and so is every command while no watch is connected. Answer
 * maps carry "code" 0 beside the keys that the callers read. Command answers and real-time data come on the SDK's own
 * thread, as the callers expect; scan, connect and link-state answers come on the main thread.
 */
public class YCBTClient {
    public static final int FAILED = 1;

    /** The history type (healthHistoryData) that each deleteHealthHistoryData code removes, as the callers pair them. */
    private static final int[][] DELETES = {{1344, 1282}, {1345, 1284}, {1346, 1286}, {1348, 1289}, {1349, 1306},
            {1350, 1308}, {1351, 1310}, {1352, 1312}, {1355, 1325}};

    private static final ScheduledExecutorService SDK_THREAD = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "YCBTClient");
        t.setDaemon(true);
        return t;
    });
    private static Context context;
    private static BleConnectResponse stateListener;
    private static BleRealDataResponse deviceListener;
    private static Handler scanHandler;
    private static Runnable scanEnd;
    private static DeviceFile file;
    /** The connected watch (its map from the file, with what was written to it), or null. */
    private static HashMap<String, Object> watch;
    /** What healthHistoryData last handed over, per type: what deleteHealthHistoryData removes. */
    private static final Map<Integer, List<Object>> handedOver = new HashMap<>();
    private static ScheduledFuture<?> realData;

    private interface Command {
        /** The answer map, or null for a failure. */
        HashMap<String, Object> run(HashMap<String, Object> watch);
    }

    public static void initClient(Context c, boolean log) { context = c; }

    public static void registerBleStateChange(BleConnectResponse listener) { stateListener = listener; }

    /** Messages the watch sends on its own: its wearer's answer to a pairing request (1031). */
    public static void deviceToApp(BleRealDataResponse listener) { deviceListener = listener; }

    public static synchronized int connectState() {
        return watch != null ? BleState.Ble_CharacteristicNotification : BleState.Ble_Disconnect;
    }

    /** Reads the data file again when the setting names another file or it changed; the link then drops. */
    private static void reload() {
        DeviceFile now = DeviceFile.current(file);
        if (now == file) return;
        file = now;
        watch = null;
        handedOver.clear();
        stopRealData();
    }

    /**
     * The watch of this mac in reach (the file's map, with what was written to it), or null: not an SDK member, but
     * how the stand-in for the watch's OTA SDK (com.realsil.sdk.dfu) reaches the same simulated watch.
     */
    public static synchronized HashMap<String, Object> inReach(String mac) {
        reload();
        return file.find("watch", mac);
    }

    /** Each watch of the file is found at once; when the timeout (seconds) runs out the scan ends with FAILED and no device. */
    public static synchronized void startScanBle(BleScanResponse response, int timeout) {
        stopScanBle();
        reload();
        scanHandler = new Handler(Looper.getMainLooper());
        Runnable end = new Runnable() {
            @Override
            public void run() {
                synchronized (YCBTClient.class) { if (scanEnd == this) scanEnd = null; }
                response.onScanResponse(FAILED, null);
            }
        };
        for (HashMap<String, Object> w : file.of("watch")) {
            ScanDeviceBean bean = new ScanDeviceBean();
            bean.setDeviceName((String) w.get("name"));
            bean.setDeviceMac((String) w.get("mac"));
            bean.setDeviceRssi((int) DeviceFile.num(w, "rssi"));
            scanHandler.post(() -> {
                synchronized (YCBTClient.class) { if (scanEnd != end) return; }
                response.onScanResponse(0, bean);
            });
        }
        scanEnd = end;
        scanHandler.postDelayed(end, timeout * 1000L);
    }

    public static synchronized void stopScanBle() {
        if (scanEnd != null) scanHandler.removeCallbacks(scanEnd);
        scanEnd = null;
    }

    /** Connects to a watch of the file (mac case ignored); any other mac is out of reach and fails with FAILED. */
    public static void connectBle(String mac, BleConnectResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            HashMap<String, Object> found;
            synchronized (YCBTClient.class) {
                reload();
                found = file.find("watch", mac);
                if (found != null && found != watch) {
                    stopRealData();
                    handedOver.clear();
                    watch = found;
                }
            }
            response.onConnectResponse(found != null ? 0 : FAILED);
            BleConnectResponse listener = stateListener;
            if (found != null && listener != null) listener.onConnectResponse(BleState.Ble_CharacteristicNotification);
        });
    }

    /** Drops the link; the state listener is told when there was one. */
    public static void disconnectBle() {
        synchronized (YCBTClient.class) {
            if (watch == null) return;
            watch = null;
            stopRealData();
        }
        BleConnectResponse listener = stateListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onConnectResponse(BleState.Ble_Disconnect));
    }

    private static void command(BleDataResponse response, Command c) {
        SDK_THREAD.execute(() -> {
            HashMap<String, Object> answer;
            synchronized (YCBTClient.class) { answer = watch == null ? null : c.run(watch); }
            if (response == null) return;
            try {
                response.onDataResponse(answer == null ? FAILED : 0, 0f, answer);
            } catch (RuntimeException e) {
                Log.e("YCBTClient", "callback failed", e);
            }
        });
    }

    /** An answer: "code" 0 and the given keys and values (a null value leaves its key out). */
    private static HashMap<String, Object> ok(Object... keysAndValues) {
        HashMap<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static HashMap<String, Object> record(Object... keysAndValues) {
        HashMap<String, Object> m = ok(keysAndValues);
        m.remove("code");
        return m;
    }

    /** Keeps settings on the watch; getDeviceUserConfig answers them all under "data". */
    private static void set(BleDataResponse r, Object... keysAndValues) {
        command(r, w -> {
            DeviceFile.map(w, "settings").putAll(record(keysAndValues));
            return ok();
        });
    }

    private static void done(BleDataResponse r) { command(r, w -> ok()); }

    private static String remindKey(int type) { return type == 0 ? "bluebreakswitch" : "remindswitch" + type; }

    // ---- device info and what it holds ----

    public static void getDeviceInfo(BleDataResponse r) {
        command(r, w -> ok("data", record("deviceId", w.get("deviceId"), "deviceVersion", w.get("deviceVersion"),
                "deviceBatteryValue", w.get("deviceBatteryValue"))));
    }

    public static void getDeviceUserConfig(BleDataResponse r) {
        command(r, w -> ok("data", new LinkedHashMap<>(DeviceFile.map(w, "settings"))));
    }

    public static void getCurrentSystemWorkingMode(BleDataResponse r) {
        command(r, w -> ok("currentSystemWorkingMode", DeviceFile.map(w, "settings").get("currentSystemWorkingMode")));
    }

    public static void getDeviceRemindInfo(int type, BleDataResponse r) {
        command(r, w -> ok("deviceRemindInfo", DeviceFile.map(w, "settings").get(remindKey(type))));
    }

    public static void getNowStep(BleDataResponse r) { command(r, w -> ok("nowStep", w.get("nowStep"))); }
    public static void getHistoryOutline(BleDataResponse r) { command(r, w -> ok("SleepTotalTime", w.get("SleepTotalTime"))); }
    public static void getChipScheme(BleDataResponse r) { command(r, w -> ok("data", w.get("chipScheme"))); }
    public static void getDeviceLog(int type, BleDataResponse r) { command(r, w -> ok("data", w.get("deviceLog"))); }
    public static void getEventReminderInfo(BleDataResponse r) { command(r, w -> ok("data", new ArrayList<>(DeviceFile.list(w, "events")))); }
    public static void getScheduleInfo(BleDataResponse r) { command(r, w -> ok("data", new ArrayList<>(DeviceFile.list(w, "schedules")))); }
    public static void settingGetAllAlarm(BleDataResponse r) { command(r, w -> ok("optType", 0, "data", new ArrayList<>(DeviceFile.list(w, "alarms")))); }

    /** Hands over the file's records of this history type (under "history", keyed by the type) as "data". */
    public static void healthHistoryData(int type, BleDataResponse r) {
        command(r, w -> {
            List<Object> records = new ArrayList<>(DeviceFile.list(DeviceFile.map(w, "history"), String.valueOf(type)));
            handedOver.put(type, new ArrayList<>(records));
            return ok("dataType", type, "data", records);
        });
    }

    /** Removes the records that healthHistoryData last handed over of the type that this delete code names. */
    public static void deleteHealthHistoryData(int code, BleDataResponse r) {
        command(r, w -> {
            for (int[] d : DELETES) {
                if (d[0] != code) continue;
                List<Object> handed = handedOver.remove(d[1]);
                if (handed != null) DeviceFile.list(DeviceFile.map(w, "history"), String.valueOf(d[1])).removeAll(handed);
                return ok("dataType", code);
            }
            return null;
        });
    }

    // ---- stored ECG/PPG records ("ecg", "ppg": each with collectSendTime and its bytes under "data") ----

    private static HashMap<String, Object> collectList(HashMap<String, Object> w, String kind) {
        List<Object> out = new ArrayList<>();
        for (Object o : DeviceFile.list(w, kind)) {
            HashMap<?, ?> rec = new LinkedHashMap<>((Map<?, ?>) o);
            rec.remove("data");
            out.add(rec);
        }
        return ok("data", out);
    }

    private static HashMap<String, Object> collected(HashMap<String, Object> w, String kind, int timestamp) {
        for (Object o : DeviceFile.list(w, kind)) {
            Map<?, ?> rec = (Map<?, ?>) o;
            if (DeviceFile.num(rec, "collectSendTime") == timestamp) return ok("data", rec.get("data"));
        }
        return null;
    }

    public static void collectEcgList(BleDataResponse r) { command(r, w -> collectList(w, "ecg")); }
    public static void collectPpgList(BleDataResponse r) { command(r, w -> collectList(w, "ppg")); }
    public static void collectEcgDataWithTimestamp(int timestamp, BleDataResponse r) { command(r, w -> collected(w, "ecg", timestamp)); }
    public static void collectPpgDataWithTimestamp(int timestamp, BleDataResponse r) { command(r, w -> collected(w, "ppg", timestamp)); }

    public static void collectDeleteEcgPpg(int timestamp, BleDataResponse r) {
        command(r, w -> {
            for (String kind : new String[]{"ecg", "ppg"}) {
                DeviceFile.list(w, kind).removeIf(o -> DeviceFile.num((Map<?, ?>) o, "collectSendTime") == timestamp);
            }
            return ok();
        });
    }

    // ---- the real-time test: streams the file's "test" samples ----

    /**
     * Answers, then sends each of the file's test "samples" (each with its "dataType": 788 contact with EcgStatus and
     * PPGStatus, 0 touching; 1537 heartValue; 1539 bloodSBP, bloodDBP; 1540 PPG and 1541 ECG bytes under "data") every
     * "intervalMs" to the real-data callback, from the start again when "repeat" is true, until appEcgTestEnd.
     */
    public static void appEcgTestStart(BleDataResponse response, BleRealDataResponse data) {
        command(response, w -> {
            stopRealData();
            HashMap<String, Object> test = DeviceFile.map(w, "test");
            List<Object> samples = DeviceFile.list(test, "samples");
            boolean repeat = Boolean.TRUE.equals(test.get("repeat"));
            long interval = Math.max(1, DeviceFile.num(test, "intervalMs"));
            Iterator<?>[] next = {samples.iterator()};
            realData = SDK_THREAD.scheduleAtFixedRate(() -> {
                if (!next[0].hasNext() && repeat && !samples.isEmpty()) next[0] = samples.iterator();
                if (!next[0].hasNext()) {
                    stopRealData();
                    return;
                }
                HashMap<?, ?> sample = new LinkedHashMap<>((Map<?, ?>) next[0].next());
                try {
                    data.onRealDataResponse((int) DeviceFile.num(sample, "dataType"), sample);
                } catch (RuntimeException e) {
                    Log.e("YCBTClient", "callback failed", e);
                }
            }, interval, interval, TimeUnit.MILLISECONDS);
            return ok();
        });
    }

    private static synchronized void stopRealData() {
        if (realData != null) realData.cancel(false);
        realData = null;
    }

    public static void appEcgTestEnd(BleDataResponse r) {
        command(r, w -> {
            stopRealData();
            return ok();
        });
    }

    // ---- settings: kept on the watch under the names that getDeviceUserConfig answers ----

    public static void settingGoal(int type, int target, int hour, int min, BleDataResponse r) { set(r, type == 0 ? "stepTarget" : "goal" + type, target); }
    public static void settingUnit(int distance, int weight, int temperature, int time, BleDataResponse r) {
        set(r, "distanceUnit", distance, "weightUnit", weight, "temperatureUnit", temperature, "timeUnit", time);
    }
    public static void settingLongsite(int sHour1, int sMin1, int eHour1, int eMin1, int sHour2, int sMin2, int eHour2, int eMin2, int interval, int repeat, BleDataResponse r) {
        set(r, "longSitStartHour1", sHour1, "longSitStartMin1", sMin1, "longSitEndHour1", eHour1, "longSitEndMin1", eMin1,
                "longSitStartHour2", sHour2, "longSitStartMin2", sMin2, "longSitEndHour2", eHour2, "longSitEndMin2", eMin2,
                "longSitInterval", interval, "longSitRepeat", repeat);
    }
    public static void settingHeartAlarm(int on, int high, int low, BleDataResponse r) { set(r, "heartAlarmSwitch", on, "heartAlarmValue", high, "heartAlarmLowValue", low); }
    public static void settingHeartMonitor(int on, int interval, BleDataResponse r) { set(r, "heartMonitorTye", on, "heartMonitorInterval", interval); }
    public static void settingSleepRemind(int hour, int min, int repeat, BleDataResponse r) { set(r, "sleeptimehour", hour, "sleeptimemin", min, "sleepswitch", repeat); }
    public static void settingLanguage(int language, BleDataResponse r) { set(r, "language", language); }
    public static void settingRaiseScreen(int on, BleDataResponse r) { set(r, "handupswitch", on); }
    public static void settingScreenTime(int level, BleDataResponse r) { set(r, "screenval", level); }
    public static void settingDisplayBrightness(int level, BleDataResponse r) { set(r, "screenval", level); }
    public static void settingBraceletStatusAlert(boolean on, int type, BleDataResponse r) { set(r, remindKey(type), on ? 1 : 0); }
    public static void newSettingTemperatureAlarm(boolean on, int high, int low, int a, int b, BleDataResponse r) { set(r, "tempswitch", on ? 1 : 0, "tempAlarmHigh", high, "tempAlarmLow", low); }
    public static void settingTemperatureMonitor(boolean on, int interval, BleDataResponse r) { set(r, "tempMonitorSwitch", on ? 1 : 0, "tempMonitorInterval", interval); }
    public static void settingUploadReminder(boolean on, int threshold, BleDataResponse r) { set(r, "datauploadswitch", on ? 1 : 0, "datauploadthreshold", threshold); }
    public static void settingWorkingMode(int mode, BleDataResponse r) { set(r, "currentSystemWorkingMode", mode); }
    public static void settingDataCollect(int on, int type, int time, int interval, BleDataResponse r) { set(r, "dataCollect" + type, on); }
    public static void settingPpgCollect(int on, int time, int interval, BleDataResponse r) { set(r, "ppgCollect", on); }
    public static void settingExerciseHeartRateZone(int type, int min, int max, BleDataResponse r) { set(r, "heartZone" + type + "Min", min, "heartZone" + type + "Max", max); }

    /** Settings and reminder lists go back to what the file holds for this watch. */
    public static void settingRestoreFactory(BleDataResponse r) {
        command(r, w -> {
            HashMap<String, Object> factory = DeviceFile.factory("watch", (String) w.get("mac"));
            for (String key : new String[]{"settings", "alarms", "events", "schedules"}) {
                w.remove(key);
                if (factory != null && factory.get(key) != null) w.put(key, factory.get(key));
            }
            return ok();
        });
    }

    // ---- alarms (by hour and minute) and the event and schedule lists (by index) ----

    private static HashMap<String, Object> alarm(int type, int hour, int min, int repeat, int delay) {
        return record("alarmType", type, "alarmHour", hour, "alarmMin", min, "alarmRepeat", repeat, "alarmDelayTime", delay);
    }

    private static int alarmAt(List<Object> alarms, int hour, int min) {
        for (int i = 0; i < alarms.size(); i++) {
            Map<?, ?> a = (Map<?, ?>) alarms.get(i);
            if (DeviceFile.num(a, "alarmHour") == hour && DeviceFile.num(a, "alarmMin") == min) return i;
        }
        return -1;
    }

    public static void settingAddAlarm(int type, int hour, int min, int repeat, int delay, BleDataResponse r) {
        command(r, w -> {
            DeviceFile.list(w, "alarms").add(alarm(type, hour, min, repeat, delay));
            return ok();
        });
    }

    public static void settingModfiyAlarm(int oldHour, int oldMin, int type, int hour, int min, int repeat, int delay, BleDataResponse r) {
        command(r, w -> {
            List<Object> alarms = DeviceFile.list(w, "alarms");
            int i = alarmAt(alarms, oldHour, oldMin);
            if (i < 0) return null;
            alarms.set(i, alarm(type, hour, min, repeat, delay));
            return ok();
        });
    }

    public static void settingDeleteAlarm(int hour, int min, BleDataResponse r) {
        command(r, w -> {
            List<Object> alarms = DeviceFile.list(w, "alarms");
            int i = alarmAt(alarms, hour, min);
            if (i < 0) return null;
            alarms.remove(i);
            return ok();
        });
    }

    /** op 1 adds (the watch gives the next free index), 2 deletes, 3 replaces the entry with this index; FAILED for an index it lacks. */
    private static HashMap<String, Object> edit(List<Object> list, String indexKey, int op, int index, HashMap<String, Object> entry) {
        int at = -1, next = 0;
        for (int i = 0; i < list.size(); i++) {
            long n = DeviceFile.num((Map<?, ?>) list.get(i), indexKey);
            if (n == index) at = i;
            next = (int) Math.max(next, n + 1);
        }
        if (op == 1) {
            entry.put(indexKey, next);
            list.add(entry);
        } else if (at < 0 || (op != 2 && op != 3)) {
            return null;
        } else if (op == 2) {
            list.remove(at);
        } else {
            entry.put(indexKey, index);
            list.set(at, entry);
        }
        return ok();
    }

    public static void settingEventReminder(int op, int index, int on, int type, int hour, int min, int repeat, int interval, String text, BleDataResponse r) {
        command(r, w -> edit(DeviceFile.list(w, "events"), "eventReminderIndex", op, index, record("eventReminderSwitch", on,
                "eventReminderType", type, "eventReminderHour", hour, "eventReminderMin", min, "eventReminderRepeat", repeat,
                "eventReminderInterval", interval, "incidentName", text)));
    }

    public static void settingScheduleModification(int op, int index, int on, int type, int id, String time, int repeat, String text, BleDataResponse r) {
        command(r, w -> edit(DeviceFile.list(w, "schedules"), "scheduleIndex", op, index, record("scheduleSwitch", on,
                "scheduleType", type, "scheduleId", id, "scheduleTime", time, "scheduleRepeat", repeat, "scheduleContent", text)));
    }

    // ---- messages to the watch: shown to its wearer; only the weather is kept, as its weather screen shows it ----

    /** The watch shows the pairing request; its wearer's answer (the file's "pairing", 0 accepts) comes back as message 1031. */
    public static void appMobileModel(String model, BleDataResponse r) {
        command(r, w -> {
            Object answer = w.get("pairing");
            BleRealDataResponse listener = deviceListener;
            if (answer != null && listener != null) {
                SDK_THREAD.execute(() -> listener.onRealDataResponse(1031, record("dataType", 1031, "data", answer)));
            }
            return ok();
        });
    }

    public static void appEarlyWarning(int index, String message, BleDataResponse r) { done(r); }
    public static void appEffectiveHeart(int heart, BleDataResponse r) { done(r); }
    public static void appEffectiveStep(int step, int time, BleDataResponse r) { done(r); }
    public static void appEmoticonIndex(int index, int heart, int sbp, String name, BleDataResponse r) { done(r); }
    public static void appFindDevice(int mode, int count, int interval, BleDataResponse r) { done(r); }
    public static void appPushMessage(int type, String message, BleDataResponse r) { done(r); }
    public static void appSengMessageToDevice(int type, String status, String number, BleDataResponse r) { done(r); }
    public static void appSleepWriteBack(int deep, int deepMin, int light, int lightMin, int wake, int wakeMin, BleDataResponse r) { done(r); }
    public static void appTodayWeather(String low, String high, String now, int type, BleDataResponse r) {
        showWeather(r, "tempLow", low, "tempHigh", high, "temp", now, "weatherType", type);
    }
    public static void appTodayWeather(String low, String high, String now, int type, String windDirection, String windPower, String city, int moon, BleDataResponse r) {
        showWeather(r, "tempLow", low, "tempHigh", high, "temp", now, "weatherType", type, "windDirection", windDirection,
                "windPower", windPower, "city", city, "moonType", moon);
    }

    /** The weather sent last replaces what the watch showed. */
    private static void showWeather(BleDataResponse r, Object... keysAndValues) {
        command(r, w -> {
            w.put("weather", record(keysAndValues));
            return ok();
        });
    }

    /** What the connected watch's weather screen shows (a copy), or null when none was sent or no watch is connected. */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Object> shownWeather() {
        Object shown = watch == null ? null : watch.get("weather");
        return shown == null ? null : new LinkedHashMap<>((Map<String, Object>) shown);
    }
    public static void syncTime(BleDataResponse r) { done(r); }
}
