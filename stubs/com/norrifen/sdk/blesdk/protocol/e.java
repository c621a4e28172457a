// Stand-in for the band SDK's BLE engine (com.norrifen.sdk.blesdk.protocol.e; a device SDK not served by any registry): a simulated band whose content comes from the devices' data file (com.bratador.stubdevices.DeviceFile, README).
package com.norrifen.sdk.blesdk.protocol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bratador.stubdevices.DeviceFile;
import com.norrifen.sdk.blesdk.base.C;
import com.norrifen.sdk.blesdk.base.callback.BaseUuids;
import com.norrifen.sdk.blesdk.base.callback.BleConnectionObserver;
import com.norrifen.sdk.blesdk.base.callback.IAutoReconnectListener;
import com.norrifen.sdk.blesdk.base.callback.ILeScanCallback;
import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;
import com.norrifen.sdk.blesdk.base.callback.IStopScanBleCallback;
import com.norrifen.sdk.blesdk.external.callback.BrightenScreenOnHandUpCallback;
import com.norrifen.sdk.blesdk.external.callback.FindDeviceCallback;
import com.norrifen.sdk.blesdk.external.callback.HeartRateCallback;
import com.norrifen.sdk.blesdk.external.callback.ReadFirmwareVersionCallback;
import com.norrifen.sdk.blesdk.external.callback.ResetCallback;
import com.norrifen.sdk.blesdk.external.callback.SetLongTimeSitCallback;
import com.norrifen.sdk.blesdk.external.callback.SettingsCallback;
import com.norrifen.sdk.blesdk.external.callback.SleepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.StepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.StopTestPpgEcgCallback;
import com.norrifen.sdk.blesdk.external.callback.SyncTimeCallback;
import com.norrifen.sdk.blesdk.external.callback.TimeModeCallback;
import com.norrifen.sdk.blesdk.external.callback.UserInfoSetCallback;
import com.norrifen.sdk.blesdk.protocol.a.J;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The file's devices of kind "band" are the bands in reach; they keep what is written to them for as long as the
 * process runs. A scan reports each of them once; connect finds one by its mac (any other is out of reach: the
 * observers hear onConnectFaild). Commands go by the packet's first byte, as BlePresenter builds them, and answer on
 * the band's own thread; with no band connected they fail with OPERATION_FAILED_BLE_NOT_CONNECTED. Scan, stop, the
 * test's stop and link answers come on the main thread.
 */
public class e {
    private static final ScheduledExecutorService BAND = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "band");
        t.setDaemon(true);
        return t;
    });
    private static DeviceFile file;

    private final Context context;
    private final List<BleConnectionObserver> observers = new CopyOnWriteArrayList<>();
    private final List<J> testListeners = new CopyOnWriteArrayList<>();
    private final List<ILeScanCallback> scanning = new CopyOnWriteArrayList<>();
    /** Listeners of what the wearer does on the band (battery, find phone, photo, steps, warnings): kept, never called. */
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private IAutoReconnectListener reconnectListener;
    private com.norrifen.sdk.blesdk.protocol.a.e logger;
    private volatile HashMap<String, Object> band;
    private String address;
    private ScheduledFuture<?> test;

    public e(Context context) {
        this.context = context;
    }

    private static synchronized List<HashMap<String, Object>> bands() {
        file = DeviceFile.current(file);
        return file.of("band");
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The phone's BluetoothDevice for the band; on this host its name is set as the band advertises it. */
    private BluetoothDevice device(Map<String, Object> b) {
        BluetoothDevice d = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(((String) b.get("mac")).toUpperCase());
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, d);
            shadow.getClass().getMethod("setName", String.class).invoke(shadow, b.get("name"));
        } catch (ReflectiveOperationException notRobolectric) {
            // on a phone the system has the name from the band's advertisement
        }
        return d;
    }

    // ---- scan and link ----

    public void a(ILeScanCallback callback) {
        scanning.add(callback);
        for (HashMap<String, Object> b : bands()) {
            byte[] name = String.valueOf(b.get("name")).getBytes(StandardCharsets.UTF_8);
            byte[] record = new byte[name.length + 2];
            record[0] = (byte) (name.length + 1);
            record[1] = 0x09; // advertised complete local name
            System.arraycopy(name, 0, record, 2, name.length);
            main(() -> {
                if (scanning.contains(callback)) callback.onLeScan(device(b), (int) DeviceFile.num(b, "rssi"), record);
            });
        }
    }

    public void a(ILeScanCallback callback, IStopScanBleCallback stopped) {
        scanning.remove(callback);
        main(stopped::onStopedScan);
    }

    public void a(String address, IOperationMonitor monitor) {
        this.address = address;
        main(() -> {
            HashMap<String, Object> found = null;
            for (HashMap<String, Object> b : bands()) if (String.valueOf(b.get("mac")).equalsIgnoreCase(address)) found = b;
            if (found != band) stopTest();
            band = found;
            for (BleConnectionObserver o : observers) {
                if (found != null) o.onConnectSuccess(device(found));
                else o.onConnectFaild();
            }
        });
    }

    public int a() {
        return band != null ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean b() {
        return band != null;
    }

    public String e() {
        return address;
    }

    public void c() {
        if (band == null) return;
        band = null;
        stopTest();
        main(() -> {
            for (BleConnectionObserver o : observers) o.onDisconnected();
        });
    }

    /** The link never drops on its own here, so there is nothing to reconnect. */
    public void d() {
        reconnectListener = null;
    }

    public void a(IAutoReconnectListener listener) { reconnectListener = listener; }
    public void a(BleConnectionObserver observer) { observers.add(observer); }
    public void b(BleConnectionObserver observer) { observers.remove(observer); }
    public void a(J listener) { testListeners.add(listener); }
    public void b(J listener) { testListeners.remove(listener); }
    public void a(com.norrifen.sdk.blesdk.protocol.a.e logger) { this.logger = logger; }
    public void a(Object listener) { listeners.add(listener); }
    public void b(Object listener) { listeners.remove(listener); }

    // ---- commands ----

    public void a(C command) {
        BAND.execute(() -> {
            try {
                run(command);
            } catch (RuntimeException ex) {
                Log.e("band", "callback failed", ex);
            }
        });
    }

    /** The band's kept settings by what they set: the command, and for user info its kind, for clocks and medicine their index. */
    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> kept(HashMap<String, Object> band) {
        Object k = band.get("kept");
        if (k == null) {
            Map<String, byte[]> m = new LinkedHashMap<>();
            for (Object p : DeviceFile.list(band, "settings")) keep(m, (byte[]) p);
            band.put("kept", m);
            return m;
        }
        return (Map<String, byte[]>) k;
    }

    private static void keep(Map<String, byte[]> kept, byte[] packet) {
        int cmd = packet[0];
        kept.put(cmd == 33 ? cmd + "/" + packet[1] : cmd == 48 || cmd == 51 ? cmd + "/" + packet[2] : String.valueOf(cmd), packet.clone());
    }

    private void run(C c) {
        IOperationMonitor cb = c.callback;
        if (logger != null) logger.log(c.uuid + " " + (c.data == null ? "read" : java.util.Arrays.toString(c.data)));
        HashMap<String, Object> b = band;
        if (b == null) {
            if (cb != null) cb.onOperationFailed(IOperationMonitor.OPERATION_FAILED_BLE_NOT_CONNECTED);
            return;
        }
        if (c.data == null) {
            if (BaseUuids.DEVICE_FIRMWARE_REVISION_UUID.equalsIgnoreCase(c.uuid) && cb instanceof ReadFirmwareVersionCallback) {
                ((ReadFirmwareVersionCallback) cb).onReadFirmWareVersion((String) b.get("deviceVersion"));
            }
            return;
        }
        byte[] d = c.data;
        switch (d[0]) {
            case 32:
                if (cb instanceof SyncTimeCallback) ((SyncTimeCallback) cb).onSyncTimeFinished();
                break;
            case 33:
                keep(kept(b), d);
                if (cb instanceof UserInfoSetCallback) ((UserInfoSetCallback) cb).onSetUserInfoSuccess();
                break;
            case 36: case 42: case 45: case 48: case 51: case 75:
                keep(kept(b), d);
                break;
            case 38:
                c();
                break;
            case 41:
                keep(kept(b), d);
                if (cb instanceof BrightenScreenOnHandUpCallback) ((BrightenScreenOnHandUpCallback) cb).onSetBrightenScreenOnHandUpSuccess();
                break;
            case 43:
                b.remove("kept");
                HashMap<String, Object> factory = DeviceFile.factory("band", (String) b.get("mac"));
                b.put("settings", factory == null ? new ArrayList<>() : factory.get("settings"));
                if (cb instanceof ResetCallback) ((ResetCallback) cb).onResetSuccess();
                break;
            case 44:
                keep(kept(b), d);
                if (cb instanceof TimeModeCallback) ((TimeModeCallback) cb).onSetTimeModeSuccess();
                break;
            case 54:
                keep(kept(b), d);
                if (cb instanceof SetLongTimeSitCallback) ((SetLongTimeSitCallback) cb).onSetLongTimeSitSuccess();
                break;
            case 56:
                kept(b).remove("54");
                break;
            case 61:
                if (cb instanceof FindDeviceCallback) ((FindDeviceCallback) cb).onSendSuccess();
                break;
            case 73:
                startTest(b);
                break;
            case 74:
                stopTest();
                // the test screens take this answer on the main thread: they touch their views and toasts in it
                if (cb instanceof StopTestPpgEcgCallback) main(((StopTestPpgEcgCallback) cb)::onPpgEcgTestStoped);
                break;
            case 80:
                if (cb instanceof StepDataCallback) steps(b, (StepDataCallback) cb);
                break;
            case 84:
                if (cb instanceof SleepDataCallback) sleep(b, (SleepDataCallback) cb);
                break;
            case 88:
                if (cb instanceof HeartRateCallback) heart(b, (HeartRateCallback) cb);
                break;
            case 98:
                List<byte[]> out = new ArrayList<>();
                for (byte[] p : kept(b).values()) if ((p[0] == 48 || p[0] == 51 ? 2 : 1) == d[1]) out.add(p.clone());
                if (cb instanceof SettingsCallback) ((SettingsCallback) cb).onGetSettings(d[1], out);
                break;
            default:
                // vibration, camera, weather, messages, stopping the medicine warning, the heart and breathing tests, DFU, GPS,
                // sport and last charge: the band in the file has nothing to keep or answer for them
        }
    }

    // ---- history: handed over once; the band keeps no copy ----

    private static List<Map<?, ?>> take(HashMap<String, Object> b, String key) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Object o : DeviceFile.list(b, key)) out.add((Map<?, ?>) o);
        DeviceFile.list(b, key).clear();
        return out;
    }

    private static int n(Map<?, ?> m, String key) {
        return (int) DeviceFile.num(m, key);
    }

    /** "stepDays" (year, month, day, step, walkTime), then "steps" (utc ms, stepCount, distance, calory, moveState, sampleCount). */
    private static void steps(HashMap<String, Object> b, StepDataCallback cb) {
        for (Map<?, ?> d : take(b, "stepDays")) cb.onGetTotalStepData(n(d, "year"), n(d, "month"), n(d, "day"), n(d, "step"), n(d, "walkTime"));
        List<Map<?, ?>> items = take(b, "steps");
        for (int i = 0; i < items.size(); i++) {
            Map<?, ?> s = items.get(i);
            cb.onGetStepItemData(DeviceFile.num(s, "utc"), n(s, "stepCount"), n(s, "distance"), n(s, "calory"), n(s, "moveState"),
                    n(s, "sampleCount"), i + 1, items.size());
        }
        cb.onSyncStepFinished();
    }

    /** "sleep": nights (type, startTime, endTime ms) with their "items" (state, startTime, endTime). */
    private static void sleep(HashMap<String, Object> b, SleepDataCallback cb) {
        for (Map<?, ?> night : take(b, "sleep")) {
            cb.onGetTotalSleepData(n(night, "type"), DeviceFile.num(night, "startTime"), DeviceFile.num(night, "endTime"));
            Object items = night.get("items");
            if (items == null) continue;
            for (Object o : (List<?>) items) {
                Map<?, ?> i = (Map<?, ?>) o;
                cb.onGetSleepItemData(n(i, "state"), DeviceFile.num(i, "startTime"), DeviceFile.num(i, "endTime"));
            }
        }
        cb.onSyncSleepFinished();
    }

    /** "heart": readings (currentTimeMillis, rate). */
    private static void heart(HashMap<String, Object> b, HeartRateCallback cb) {
        List<Map<?, ?>> readings = take(b, "heart");
        cb.onGetTotalRealtimeHeartRateData(readings.size());
        for (Map<?, ?> r : readings) cb.onGetRealtimeHeartRateItemData(DeviceFile.num(r, "currentTimeMillis"), n(r, "rate"));
        cb.onSyncHeartRateFinished();
    }

    // ---- the one-key PPG/ECG test ----

    /**
     * Sends the file's test "samples" every "intervalMs" to the test listeners, from the start again when "repeat" is
     * true, until the stop command: "touched" 1 or 0 says the wearer's fingers came onto or off the electrodes, "data"
     * is a packet of samples.
     */
    private synchronized void startTest(HashMap<String, Object> b) {
        stopTest();
        HashMap<String, Object> t = DeviceFile.map(b, "test");
        List<Object> samples = DeviceFile.list(t, "samples");
        boolean repeat = Boolean.TRUE.equals(t.get("repeat"));
        long interval = Math.max(1, DeviceFile.num(t, "intervalMs"));
        Iterator<?>[] next = {samples.iterator()};
        test = BAND.scheduleAtFixedRate(() -> {
            if (!next[0].hasNext() && repeat && !samples.isEmpty()) next[0] = samples.iterator();
            if (!next[0].hasNext()) {
                stopTest();
                return;
            }
            Map<?, ?> s = (Map<?, ?>) next[0].next();
            for (J l : testListeners) {
                try {
                    if (s.get("touched") != null) {
                        if (DeviceFile.num(s, "touched") != 0) l.onTouched();
                        else l.onUntouched();
                    }
                    if (s.get("data") instanceof byte[]) l.onGetTestData(((byte[]) s.get("data")).clone());
                } catch (RuntimeException ex) {
                    Log.e("band", "test listener failed", ex);
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    private synchronized void stopTest() {
        if (test != null) test.cancel(false);
        test = null;
    }
}
