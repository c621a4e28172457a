package com.bratador.base.activity.blue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.service.BackServiceTest;
import com.bratador.bluetooth.BleServiceTest;
import com.norrifen.sdk.blesdk.protocol.BleConfig;
import com.norrifen.sdk.blesdk.external.callback.SettingsCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older band page, opened by the band's scan once the band connects: its time mode is set on the band. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMainActivityTest extends ServerTest {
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

    /** The older device select for the band, opened to go on to goWhere: its scan finds the file's one band and connects it, then closes. */
    public static ListDeviceActivity selectScanAndConnect(int goWhere) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent open = new Intent(app, DeviceSelectActivity.class).putExtra("AC_GOTO_WHERE", goWhere);
        DeviceSelectActivity select = Robolectric.buildActivity(DeviceSelectActivity.class, open).setup().get();
        select.findViewById(R.id.device_select_first_layout).performClick();
        ListDeviceActivity scan = Robolectric.buildActivity(ListDeviceActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ListView list = scan.findViewById(R.id.dev_list_view);
        BleServiceTest.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        scan.findViewById(R.id.dev_list_btn).performClick();
        BleServiceTest.await(scan::isFinishing);
        return scan;
    }

    @Test
    public void theScanOpensTheBandPageWhichSetsTheBandsTimeMode() throws Exception {
        signInAs("13900140004");
        Intent page = shadowOf(selectScanAndConnect(400002)).getNextStartedActivity();
        assertEquals(DeviceMainActivity.class.getName(), page.getComponent().getClassName());

        DeviceMainActivity main = Robolectric.buildActivity(DeviceMainActivity.class, page).setup().get();
        main.findViewById(R.id.id_timemod).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((LoopView) picker.findViewById(R.id.loop_data)).setCurrentItem(1);
        picker.findViewById(R.id.tx_finish).performClick();
        assertEquals("24H模式", ((TextView) main.findViewById(R.id.id_timemod)).getText().toString());

        List<byte[]> kept = new CopyOnWriteArrayList<>();
        List<String> answers = new CopyOnWriteArrayList<>();
        MyApplication.mBlePresenter.getSettings(BleConfig.SETTING_TYPE_PARAMS, new SettingsCallback() {
            @Override
            public void onGetSettings(int type, List<byte[]> settings) {
                kept.addAll(settings);
                answers.add("settings");
            }

            @Override
            public void onOperationFailed(int error) { answers.add("failed " + error); }
        });
        BleServiceTest.await(() -> !answers.isEmpty());
        assertTrue(kept.stream().anyMatch(b -> b.length == 2 && b[0] == 44 && b[1] == 2));
    }
}
