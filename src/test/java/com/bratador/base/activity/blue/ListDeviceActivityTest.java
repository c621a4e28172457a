package com.bratador.base.activity.blue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import com.bratador.ServerTest;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.service.BackService;
import com.bratador.base.service.BackServiceTest;
import com.bratador.bluetooth.BleServiceTest;
import com.bratador.base.util.bluetooth.UserSPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The band's scan, opened from the older device select: it lists the simulated band, binds it on the server, connects it and starts BackService, which syncs it. */
@RunWith(RobolectricTestRunner.class)
public class ListDeviceActivityTest extends ServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private TimeZone zone;

    @Before
    public void band() throws Exception {
        zone = BackServiceTest.bandAndEmptyDatabase(tmp);
    }

    @After
    public void forget() {
        BackServiceTest.forget(zone);
    }

    @Test
    public void findsBindsAndConnectsTheBandThenBackServiceMovesItsRecordsToTheServer() throws Exception {
        String phone = "13900140003";
        signInAs(phone);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceSelectActivity select = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
        select.findViewById(R.id.device_select_first_layout).performClick();
        Intent scan = shadowOf(select).getNextStartedActivity();
        assertEquals(ListDeviceActivity.class.getName(), scan.getComponent().getClassName());
        ListDeviceActivity screen = Robolectric.buildActivity(ListDeviceActivity.class, scan).setup().get();
        ListView list = screen.findViewById(R.id.dev_list_view);
        BleServiceTest.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        screen.findViewById(R.id.dev_list_btn).performClick();
        BleServiceTest.await(() -> MyApplication.mBlePresenter.isConnected() && shadowOf(app).peekNextStartedService() != null);
        assertEquals("Sungo2 0002/" + BackServiceTest.MAC, UserSPHelper.get(app, "devicename", "no"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(BackService.class, started).create().startCommand(0, 1);
        BackServiceTest.awaitLocal(6, "1 ");
        assertEquals(Arrays.asList("1 2024-06-01 08:00 1200", "1 2024-06-01 09:00 2000",
                "1 2024-06-01 2024-06-01 00:00:00 2", "1 2024-06-01 2024-06-01 01:30:00 1",
                "1 2024-06-01 08:00 71", "1 2024-06-01 08:10 76"), BackServiceTest.local());
        assertEquals(Arrays.asList("2024-06-01 08:00:00 1200 45 860", "2024-06-01 09:00:00 2000 70 1440"),
                BackServiceTest.held(phone, "steps", "time", "steps", "calories", "distance"));
        assertEquals(Arrays.asList("2024-06-01 2024-06-01 00:00:00 2024-06-01 01:30:00 deep 90",
                        "2024-06-01 2024-06-01 01:30:00 2024-06-01 07:00:00 light 330"),
                BackServiceTest.held(phone, "sleep", "day", "begin", "end", "stage", "minutes"));
        assertEquals(Arrays.asList("2024-06-01 08:00:00 71", "2024-06-01 08:10:00 76"),
                BackServiceTest.held(phone, "heartRate", "time", "heartRate"));
        assertEquals(Arrays.asList("3200"), BackServiceTest.held(phone, "dayTotal", "steps"));
    }
}
