package com.bratador.device_holder.sync.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.bratador.ServerTest;
import com.bratador.base.db.DaoSession;
import com.bratador.base.db.entity.ShuiMianModel;
import com.bratador.base.db.entity.StepModel;
import com.bratador.base.db.entity.XinLvModel;
import com.bratador.base.db.util.GreenDaoManager;
import com.bratador.base.db.util.ShuiMianDbUtil;
import com.bratador.base.db.util.StepDbUtil;
import com.bratador.base.db.util.XinLvDbUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.stubserver.UploadApi;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch sync's upload of heart rate, steps and sleep from the local database to the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadHrtAndStepAndSleepTest extends ServerTest {

    /** A validated network (the uploads check for one), and an empty local database (its DAOs outlive each test). */
    @Before
    public void networkAndEmptyDatabase() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        DaoSession db = GreenDaoManager.getInstance().getSession();
        db.getXinLvModelDao().deleteAll();
        db.getStepModelDao().deleteAll();
        db.getShuiMianModelDao().deleteAll();
    }

    /** Logs in through the server and keeps the id and token where LoginActivity keeps them. */
    private static void login(String phone) throws Exception {
        JsonObject bean = serverLogin(phone);
        Context c = RuntimeEnvironment.getApplication();
        UserSPHelper.setParam(c, "userid", bean.get("userId").getAsInt());
        UserSPHelper.setParam(c, "token", bean.get("accessToken").getAsString());
    }

    private static void localRecords() {
        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(
                new XinLvModel(null, 1, 1700000000000L, 72, 0, "06:13", "2023-11-15"),
                new XinLvModel(null, 1, 1700000600000L, 80, 0, "06:23", "2023-11-15")));
        StepDbUtil.getInstance().insertListDatas(Arrays.asList(
                new StepModel(null, 1, 1700000000000L, 500, 320, 21, 0, 0, 0, 0, 0, "06:13", "2023-11-15"),
                new StepModel(null, 1, 1700090000000L, 90, 60, 4, 0, 0, 0, 0, 0, "07:13", "2023-11-16")));
        ShuiMianDbUtil.getInstance().insertShuiMianList(Arrays.asList(
                new ShuiMianModel(null, 1, 2, 0, "2023-11-14 23:10:00", "2023-11-15 01:00:00", "2023-11-15", 1699974600000L),
                new ShuiMianModel(null, 1, 1, 0, "2023-11-15 01:00:00", "2023-11-15 06:30:00", "2023-11-15", 1699981200000L)));
    }

    private static List<String> fields(String phone, String type, String... names) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : server.area(UploadApi.class).records(phone, type)) {
            StringBuilder b = new StringBuilder();
            for (String n : names) b.append(b.length() == 0 ? "" : " ").append(r.get(n));
            out.add(b.toString());
        }
        return out;
    }

    @Test
    public void theServerThenHoldsExactlyTheLocalRecordsAndASecondUploadDuplicatesNone() throws Exception {
        login("13900139001");
        for (int run = 0; run < 2; run++) {
            localRecords();
            assertEquals(0, uploadHrtAndStepAndSleep());
            assertTrue(XinLvDbUtil.getInstance().xinLvDays().isEmpty());
            assertTrue(StepDbUtil.getInstance().stepDays().isEmpty());
            assertTrue(ShuiMianDbUtil.getInstance().selectDates().isEmpty());
        }
        String phone = "13900139001";
        assertEquals(Arrays.asList("2023-11-15 2023-11-15 06:13:00 72", "2023-11-15 2023-11-15 06:23:00 80"),
                fields(phone, "heartRate", "day", "time", "heartRate"));
        assertEquals(Arrays.asList("2023-11-15 06:13:00 500 21 320", "2023-11-16 07:13:00 90 4 60"),
                fields(phone, "steps", "time", "steps", "calories", "distance"));
        assertEquals(Arrays.asList("2023-11-15 2023-11-14 23:10:00 2023-11-15 01:00:00 deep 110",
                        "2023-11-15 2023-11-15 01:00:00 2023-11-15 06:30:00 light 330"),
                fields(phone, "sleep", "day", "begin", "end", "stage", "minutes"));
    }

    @Test
    public void anUploadTheServerCannotReadIsRefusedAndTheLocalRecordsStay() throws Exception {
        login("13900139002");
        XinLvDbUtil.getInstance().insertXinLvList(Arrays.asList(new XinLvModel(null, 1, 1700000000000L, 72, 0, "6h13", "2023-11-15")));
        assertEquals(1, uploadHrtAndStepAndSleep());
        assertEquals(Arrays.asList("2023-11-15"), XinLvDbUtil.getInstance().xinLvDays());
        assertTrue(server.area(UploadApi.class).records("13900139002", "heartRate").isEmpty());
    }
}
