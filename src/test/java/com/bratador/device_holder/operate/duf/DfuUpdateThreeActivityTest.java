package com.bratador.device_holder.operate.duf;

import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.util.FileUtil;
import com.bratador.base.widget.CircleLoadingView;
import com.bratador.bluetooth.IBleService;
import com.bratador.device_holder.R;
import com.bratador.stubserver.UpgradeApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kotlin.Unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's firmware screen, as its device page opens it: a newer firmware on the server goes onto the simulated watch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DfuUpdateThreeActivityTest extends ServerTest {
    private static final String MAC = "C1:00:00:00:00:04";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final IBleService ble = IBleService.getImpl();

    @Before
    public void connectWatch() throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), ("{\"devices\": [{\"kind\": \"watch\", \"name\": \"SHW100 0004\", \"mac\": \"" + MAC
                + "\", \"rssi\": -60, \"deviceId\": 4, \"deviceVersion\": \"1.20\", \"deviceBatteryValue\": 86}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data.devices", f.getAbsolutePath());
        Boolean[] connected = {null};
        ble.connectDevice("SHW100 0004", MAC, ok -> {
            connected[0] = ok;
            return Unit.INSTANCE;
        });
        assertTrue(await(() -> connected[0]));
    }

    @After
    public void forgetWatch() {
        ble.disconnectDevice();
        System.clearProperty("stub.data.devices");
    }

    private DfuUpdateThreeActivity open(String expectedButton) {
        DfuUpdateThreeActivity screen = Robolectric.buildActivity(DfuUpdateThreeActivity.class).setup().get();
        TextView button = screen.findViewById(R.id.b_update);
        await(() -> expectedButton.equals(button.getText().toString()) ? true : null);
        return screen;
    }

    private String watchVersion() {
        String[] version = {null};
        ble.getDeiceInfo((id, v, battery) -> {
            version[0] = v;
            return Unit.INSTANCE;
        });
        return await(() -> version[0]);
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndTheWatchTakesItTo100() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        image.write("version 1.30\n".getBytes(StandardCharsets.US_ASCII));
        image.write(new byte[50_000]);
        server.area(UpgradeApi.class).setFirmware("SHW", 130, "修复已知问题", server.putFile("SHW_130.bin", image.toByteArray()), 0);
        DfuUpdateThreeActivity screen = open("点击升级");
        assertEquals("固件版本号：SHW100  v1.20", ((TextView) screen.findViewById(R.id.device_device_num)).getText().toString());

        screen.findViewById(R.id.b_update).performClick();
        await(() -> screen.isFinishing() ? true : null);
        CircleLoadingView ring = screen.findViewById(R.id.circle_load);
        assertEquals(100, (int) ReflectionHelpers.getField(ring, "progress"));
        assertEquals(17, shadowOf(screen).getResultCode());
        assertArrayEquals(image.toByteArray(), Files.readAllBytes(new File(FileUtil.INSTANCE.getFilesDir4CompatibleStorageDir(), "zqh/file/SHW.bin").toPath()));

        Boolean[] connected = {null};
        ble.connectDevice("SHW100 0004", MAC, ok -> {
            connected[0] = ok;
            return Unit.INSTANCE;
        });
        await(() -> connected[0]);
        assertEquals("1.30", watchVersion());
    }

    @Test
    public void theLatestFirmwareCannotBeUpgraded() {
        server.area(UpgradeApi.class).setFirmware("SHW", 120, "当前版本", server.putFile("SHW_120.bin", new byte[10]), 0);
        DfuUpdateThreeActivity screen = open("已是最新版本");
        assertFalse(screen.findViewById(R.id.b_update).isEnabled());
    }

    @Test
    public void aFirmwareMissingOnTheServerShowsTheFailureMessage() {
        server.area(UpgradeApi.class).setFirmware("SHW", 140, "新固件", server.baseUrl() + "/files/SHW_140.bin", 0);
        DfuUpdateThreeActivity screen = open("点击升级");
        screen.findViewById(R.id.b_update).performClick();
        await(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertTrue(screen.findViewById(R.id.b_update).isEnabled());
        assertEquals("1.20", watchVersion());
    }
}
