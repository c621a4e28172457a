package com.bratador.bluetooth;

import android.os.Looper;

import com.bratador.bluetooth.model.DeviceScanInfo;
import com.bratador.bluetooth.model.HeartRateData;
import com.bratador.bluetooth.model.InitiativeData;
import com.bratador.bluetooth.model.InitiativeState;
import com.bratador.bluetooth.model.InitiativeType;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch through the program's own IBleService (as created at start), on a simulated watch from a data file that the test writes. */
@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    private static final String FOURTH = "C1:00:00:00:00:04";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final IBleService ble = IBleService.getImpl();

    @After
    public void forgetFile() {
        System.clearProperty("stub.data.devices");
    }

    private void devices(String json) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [" + json + "]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    private void connect(String name, String mac, boolean expected) throws Exception {
        AtomicReference<Boolean> connected = new AtomicReference<>();
        ble.connectDevice(name, mac, ok -> { connected.set(ok); return Unit.INSTANCE; });
        await(() -> connected.get() != null);
        assertEquals(expected, connected.get());
    }

    @Test
    public void findsConnectsKeepsASettingAndHandsOverHistory() throws Exception {
        devices("{\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"" + FOURTH + "\", \"rssi\": -60,"
                + " \"settings\": {\"heartAlarmSwitch\": 0, \"heartAlarmValue\": 160},"
                + " \"history\": {\"1286\": [{\"heartStartTime\": 1717200000000, \"heartValue\": 72}, {\"heartStartTime\": 1717200600000, \"heartValue\": 78}]}},"
                + "{\"kind\": \"watch\", \"name\": \"Sungo3 0003\", \"mac\": \"C1:00:00:00:00:03\", \"rssi\": -70},"
                + "{\"kind\": \"band\", \"name\": \"Sungo2 0002\", \"mac\": \"C1:00:00:00:00:02\"}");
        List<DeviceScanInfo> found = new ArrayList<>();
        boolean[] ended = {false};
        ble.startScan(info -> {
            if (info == null) ended[0] = true;
            else found.add(info);
            return Unit.INSTANCE;
        }, 1);
        await(() -> ended[0]);
        assertEquals(Arrays.asList(new DeviceScanInfo(FOURTH, "SHW100 0004", -60), new DeviceScanInfo("C1:00:00:00:00:03", "Sungo3 0003", -70)), found);

        connect("SHW100 0004", FOURTH, true);
        assertEquals(ConnectState.ConnectSuccess.INSTANCE, ble.getConnectState());
        assertEquals(DeviceType.FourthWatch.INSTANCE, ble.getDeviceType());

        AtomicReference<Boolean> set = new AtomicReference<>();
        ble.setHeartRemind(true, 150, 50, ok -> { set.set(ok); return Unit.INSTANCE; });
        await(() -> set.get() != null);
        AtomicReference<int[]> read = new AtomicReference<>();
        ble.getHeartRemind((open, low, high) -> { read.set(new int[]{open ? 1 : 0, low, high}); return Unit.INSTANCE; });
        await(() -> read.get() != null);
        assertArrayEquals(new int[]{1, 50, 150}, read.get());

        AtomicReference<List<HeartRateData>> heart = new AtomicReference<>();
        ble.syncHeartRate((ok, list) -> { heart.set(list); return Unit.INSTANCE; });
        await(() -> heart.get() != null);
        assertEquals(Arrays.asList(new HeartRateData(72, 1717200000000L), new HeartRateData(78, 1717200600000L)), heart.get());
    }

    @Test
    public void aMacThatTheFileLacksFailsToConnect() throws Exception {
        devices("{\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"" + FOURTH + "\"}");
        connect("SHW100 0005", "C1:00:00:00:00:05", false);
        assertEquals(ConnectState.ConnectFail.INSTANCE, ble.getConnectState());
    }

    @Test
    public void ecgDetectionReportsContactAndSamplesUntilTheElectrodeIsOff() throws Exception {
        devices("{\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"" + FOURTH + "\", \"test\": {\"intervalMs\": 5, \"samples\": ["
                + "{\"dataType\": 788, \"EcgStatus\": 0, \"PPGStatus\": 0}, {\"dataType\": 1541, \"data\": [1, 2, 200]},"
                + "{\"dataType\": 1537, \"heartValue\": 75}, {\"dataType\": 788, \"EcgStatus\": 1, \"PPGStatus\": 0}]}}");
        connect("SHW100 0004", FOURTH, true);
        List<InitiativeData> data = new ArrayList<>();
        AtomicReference<Boolean> started = new AtomicReference<>();
        ble.startEcgDetect(ok -> { started.set(ok); return Unit.INSTANCE; }, d -> {
            synchronized (data) { data.add(d); }
            return Unit.INSTANCE;
        });
        await(() -> { synchronized (data) { return data.size() == 4; } });
        assertTrue(started.get());
        assertTrue(ble.isEcgDetecting());
        assertEquals(InitiativeState.TOUCH, data.get(0).getState());
        assertEquals(InitiativeType.ECG, data.get(1).getType());
        assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 200), data.get(1).getEcg());
        assertEquals(Integer.valueOf(75), data.get(2).getHeartRate());
        assertEquals(InitiativeType.STATE, data.get(3).getType());
        assertEquals(InitiativeState.LEAVE, data.get(3).getState());

        AtomicReference<Boolean> stopped = new AtomicReference<>();
        ble.stopEcgDetect(ok -> { stopped.set(ok); return Unit.INSTANCE; });
        await(() -> stopped.get() != null);
        assertFalse(ble.isEcgDetecting());
    }
}
