package com.bratador.device_holder.sync.peg;

import android.content.Context;
import android.os.Looper;

import com.bratador.ServerTest;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.util.FileUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.device_holder.sync.UploadLocalFile;
import com.bratador.stubserver.UploadApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The watch's ECG/PPG files go up as multipart files; the server keeps them by their measurement time and serves them. */
@RunWith(RobolectricTestRunner.class)
public class UploadEcgAndPpg2ServerTest extends ServerTest {
    static final String PHONE = "13900139003";

    private static File write(String dir, String name) throws Exception {
        File f = new File(FileUtil.getFilesDir4CompatibleStorageDir(), "sungotwo2/" + dir + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), name.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void pairedAndSingleFilesAreKeptByTheirTimeAndDeletedLocally() throws Exception {
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getverificationcode(PHONE, inbox);
        inbox.next();
        CommUtil.getDefault().login(PHONE, server.lastCode(PHONE), inbox);
        JsonObject bean = JsonParser.parseString((String) inbox.next().obj).getAsJsonObject();
        Context c = RuntimeEnvironment.getApplication();
        UserSPHelper.setParam(c, "userid", bean.get("userId").getAsInt());
        UserSPHelper.setParam(c, "token", bean.get("accessToken").getAsString());
        File ecg = write("double", "1700000000.ecg200"), ppg = write("double", "1700000000.ppg200"), single = write("single", "1700000300.ppg200");

        UploadLocalFile.INSTANCE.upload();
        for (int i = 0; i < 500 && (ppg.exists() || single.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ecg.exists() || ppg.exists() || single.exists());

        List<Map<String, Object>> held = server.area(UploadApi.class).records(PHONE, "ecgPpg");
        assertEquals(2, held.size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> paired = held.get(0).get("ecgFile") != null ? held.get(0) : held.get(1);
        Map<String, Object> alone = paired == held.get(0) ? held.get(1) : held.get(0);
        assertEquals(f.format(new Date(1700000000000L)), paired.get("time"));
        assertEquals("off-line", paired.get("uploadType"));
        try (InputStream in = new URL((String) paired.get("ecgFile")).openStream()) {
            assertArrayEquals("1700000000.ecg200".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        assertEquals(f.format(new Date(1700000300000L)), alone.get("time"));
        assertEquals("noninductive", alone.get("uploadType"));
        assertNull(alone.get("ecgFile"));
    }
}
