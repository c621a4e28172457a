package com.norrifen.sdk.blesdk.external;

import android.bluetooth.BluetoothDevice;

import com.bratador.base.application.MyApplication;
import com.norrifen.sdk.blesdk.base.callback.BleConnectionObserver;
import com.norrifen.sdk.blesdk.base.callback.ILeScanCallback;
import com.norrifen.sdk.blesdk.base.callback.IStopScanBleCallback;
import com.norrifen.sdk.blesdk.external.callback.SettingsCallback;
import com.norrifen.sdk.blesdk.external.callback.StepDataCallback;
import com.norrifen.sdk.blesdk.external.callback.TimeModeCallback;
import com.norrifen.sdk.blesdk.protocol.BleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.bratador.bluetooth.BleServiceTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The band through MyApplication.mBlePresenter (as created at start), on a simulated band from a data file that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class BlePresenterTest {
    private static final String MAC = "C1:00:00:00:00:02";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final BleConnectionObserver observer = new BleConnectionObserver() {
        @Override
        public void onConnectSuccess(BluetoothDevice device) { events.add("connected " + device.getAddress()); }

        @Override
        public void onDisconnected() { events.add("disconnected"); }

        @Override
        public void onConnectFaild() { events.add("failed"); }
    };
    private BlePresenter band;

    @Before
    public void writeFile() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"band\", \"name\": \"Sungo2 0002\", \"mac\": \"" + MAC + "\", \"rssi\": -61,"
                + " \"settings\": [[44, 2], [41, 1, 23, 30, 8, 0]],"
                + " \"steps\": [{\"utc\": 1717200000000, \"stepCount\": 1200, \"distance\": 860, \"calory\": 45}]},"
                + " {\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"C1:00:00:00:00:04\"}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
        band = MyApplication.mBlePresenter;
        band.registerBleConnectionObserver(observer);
    }

    @After
    public void forgetFile() {
        band.unregisterBleConnectionObserver(observer);
        System.clearProperty("stub.data.devices");
    }

    private static class Scan implements ILeScanCallback, IStopScanBleCallback {
        final List<String> found = new CopyOnWriteArrayList<>();
        boolean stopped;

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) { found.add(device.getName() + "/" + device.getAddress() + " " + rssi); }

        @Override
        public void onStopedScan() { stopped = true; }

        @Override
        public void onOperationFailed(int error) {}
    }

    @Test
    public void findsConnectsKeepsASettingAndHandsOverSteps() throws Exception {
        Scan scan = new Scan();
        band.startScanBle(scan);
        await(() -> !scan.found.isEmpty());
        band.stopScanBle(scan, scan);
        await(() -> scan.stopped);
        assertEquals(Arrays.asList("Sungo2 0002/" + MAC + " -61"), scan.found);

        band.connect(MAC, error -> events.add("error " + error));
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("connected " + MAC), events);
        assertTrue(band.isConnected());

        List<String> answers = new CopyOnWriteArrayList<>();
        band.setTimeMode(BleConfig.TIME_MODE_12, new TimeModeCallback() {
            @Override
            public void onSetTimeModeSuccess() { answers.add("time mode set"); }

            @Override
            public void onOperationFailed(int error) { answers.add("failed " + error); }
        });
        List<byte[]> settings = new ArrayList<>();
        band.getSettings(BleConfig.SETTING_TYPE_PARAMS, new SettingsCallback() {
            @Override
            public void onGetSettings(int type, List<byte[]> kept) {
                settings.addAll(kept);
                answers.add("settings");
            }

            @Override
            public void onOperationFailed(int error) { answers.add("failed " + error); }
        });
        await(() -> answers.size() == 2);
        assertEquals(Arrays.asList("time mode set", "settings"), answers);
        assertArrayEquals(new byte[][]{{44, 1}, {41, 1, 23, 30, 8, 0}}, settings.toArray(new byte[0][]));

        List<String> steps = new CopyOnWriteArrayList<>();
        band.syncStepData(new StepDataCallback() {
            @Override
            public void onGetTotalStepData(int year, int month, int day, int step, int walkTime) { steps.add("day " + step); }

            @Override
            public void onGetStepItemData(long utc, int stepCount, int distance, int calory, int moveState, int sampleCount, int currentCount, int allCount) {
                steps.add(utc + " " + stepCount + " " + distance + " " + calory + " " + currentCount + "/" + allCount);
            }

            @Override
            public void onSyncStepFinished() { steps.add("finished"); }

            @Override
            public void onOperationFailed(int error) { steps.add("failed " + error); }
        });
        await(() -> steps.contains("finished"));
        assertEquals(Arrays.asList("1717200000000 1200 860 45 1/1", "finished"), steps);
    }

    @Test
    public void aMacThatTheFileLacksFailsToConnect() throws Exception {
        band.connect("C1:00:00:00:00:09", error -> events.add("error " + error));
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed"), events);
        assertFalse(band.isConnected());
    }
}
