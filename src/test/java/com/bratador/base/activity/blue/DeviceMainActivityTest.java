package com.bratador.base.activity.blue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratador.ServerTest;
import com.bratador.base.R;
import com.bratador.base.activity.blue.remindme.IntelligenceActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.dialog.LoopView;
import com.bratador.base.service.BackServiceTest;
import com.bratador.bluetooth.BleServiceTest;
import com.bratador.mine.activity.MineHeartActivity;
import com.norrifen.sdk.blesdk.protocol.BleConfig;
import com.norrifen.sdk.blesdk.external.callback.SettingsCallback;
import com.suke.widget.SwitchButton;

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

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older band page, opened by the band's scan once the band connects: time mode, raise to wake and the reminders reach the band; the heart-rate screen opens. */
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
    public void theScanOpensTheBandPageWhoseSettingsAndRemindersReachTheBand() throws Exception {
        signInAs("13900140004");
        Application app = RuntimeEnvironment.getApplication();
        Intent page = shadowOf(selectScanAndConnect(400002)).getNextStartedActivity();
        assertEquals(DeviceMainActivity.class.getName(), page.getComponent().getClassName());

        DeviceMainActivity main = Robolectric.buildActivity(DeviceMainActivity.class, page).setup().get();
        pick(main.findViewById(R.id.id_timemod), 0); // 12H
        assertEquals("12H模式", ((TextView) main.findViewById(R.id.id_timemod)).getText().toString());
        assertTrue("12-hour on the band", kept(44, 1));
        pick(main.findViewById(R.id.id_timemod), 1); // 24H
        assertEquals("24H模式", ((TextView) main.findViewById(R.id.id_timemod)).getText().toString());
        assertTrue("24-hour on the band", kept(44, 2));

        ((SwitchButton) main.findViewById(R.id.id_machinemain_switchbtn2)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("raise to wake off on the band", kept(41, 0));

        main.findViewById(R.id.id_intell_notice).performClick();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(IntelligenceActivity.class.getName(), notice.getComponent().getClassName());
        IntelligenceActivity reminders = Robolectric.buildActivity(IntelligenceActivity.class, notice).setup().get();
        reminders.findViewById(R.id.itel_jiuzuo_view).performClick();
        assertTrue("the long-sit reminder every 120 minutes on the band", kept(54, 0, 120));
        reminders.findViewById(R.id.itel_jiuzuo_view).performClick();
        assertFalse("the long-sit reminder turned off on the band", kept(54));

        main.findViewById(R.id.id_xinlv_notice).performClick();
        Intent heart = shadowOf(app).getNextStartedActivity();
        assertEquals(MineHeartActivity.class.getName(), heart.getComponent().getClassName());
        MineHeartActivity heartScreen = Robolectric.buildActivity(MineHeartActivity.class, heart).setup().get();
        assertEquals("心率管理", ((TextView) heartScreen.findViewById(R.id.header_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the back arrow shown", heartScreen.findViewById(R.id.header_go_back_img).getHeight() > 0);
        View high = heartScreen.findViewById(R.id.id_mine_heart_rate_highest_arrow);
        assertTrue("the high limit's row shown with a size to tap", high.isShown() && high.getHeight() > 0);
        pick(high, 12);
        assertEquals("160", ((TextView) heartScreen.findViewById(R.id.id_my_heart_rate_highest)).getText().toString());
    }

    /** Opens the value picker from the view and picks the entry at this place. */
    private static void pick(View field, int item) {
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((LoopView) picker.findViewById(R.id.loop_data)).setCurrentItem(item);
        picker.findViewById(R.id.tx_finish).performClick();
    }

    /** Whether the band keeps a setting that starts with these bytes, as getSettings answers it. */
    private static boolean kept(int... start) throws InterruptedException {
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
        return kept.stream().anyMatch(b -> {
            for (int i = 0; i < start.length; i++) if (i >= b.length || (b[i] & 0xFF) != start[i]) return false;
            return true;
        });
    }
}
