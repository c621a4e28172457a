package com.bratador.base.receiver;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.ServerTest;
import com.bratador.base.service.SgJPushMessageService;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JpushUtil;
import com.bratador.welcome.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Push: the client registers at the program's start; opening a notification lands where its jump points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Main screens of earlier tests (the sandbox outlives a test) would take the jump's event from the bus: a fresh one. */
    @Before
    public void freshEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** What the push service does when the user opens a notification with these extra fields. */
    private void open(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        new SgJPushMessageService().onNotifyMessageOpened(app, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theClientRegistersAtStartAndTheReceiverKeepsTheId() {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JpushUtil.getid(app).isEmpty());
        assertEquals(JpushUtil.getid(app), ACache.get(app).getAsString("AC_JPUSH_ID"));
    }

    @Test
    public void aNotificationWithAJumpLandsOnItsTab() throws Exception {
        String token = serverLogin("13700137101").get("accessToken").getAsString();
        ACache.get(app).put("AC_TOKEN_NEW", token);

        open("{\"type\":\"2\",\"jumpPosition\":\"sungo://points\"}");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(Color.parseColor("#47ADB8"), ((TextView) main.findViewById(R.id.main_tab_points)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), ((TextView) main.findViewById(R.id.main_tab_home)).getCurrentTextColor());
    }

    @Test
    public void aNotificationWithoutAJumpOpensTheApp() {
        open("{}");
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
