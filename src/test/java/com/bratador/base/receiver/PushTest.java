package com.bratador.base.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.bratador.MainActivity;
import com.bratador.R;
import com.bratador.ServerTest;
import com.bratador.StartApp;
import com.bratador.base.service.SgJPushMessageService;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JpushUtil;
import com.bratador.base.util.JumpUtil;
import com.bratador.healthy.activity.MessageActivity;
import com.bratador.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Push: the client registers at the program's start; opening a notification lands where its jump points. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        signInAs("13700137101");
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

    private static void assertOnTab(List<ActivityController<? extends Activity>> task, MainActivity main, int tab) {
        assertEquals(1, task.size());
        assertSame(main, task.get(0).get());
        assertEquals(Color.parseColor("#47ADB8"), ((TextView) main.findViewById(tab)).getCurrentTextColor());
    }

    @Test
    public void jumpsWhileTheMainScreenIsOpenBringItToTheFrontOnTheirTab() throws Exception {
        String token = signInAs("13700137102");
        List<ActivityController<? extends Activity>> task = new ArrayList<>();
        task.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = (MainActivity) task.get(0).get();

        open("{\"type\":\"2\",\"jumpPosition\":\"sungo://points\"}");
        StartApp.settle(task, 300);
        assertOnTab(task, main, R.id.main_tab_points);
        open("{\"type\":\"2\",\"jumpPosition\":\"sungo://member\"}");
        StartApp.settle(task, 300);
        assertOnTab(task, main, R.id.main_tab_mine);

        // from an in-app page over the main screen
        main.startActivity(new Intent(app, MessageActivity.class));
        StartApp.settle(task, 300);
        assertEquals(2, task.size());
        JumpUtil.JumpPosition("2", "sungo://friends", token);
        StartApp.settle(task, 300);
        assertOnTab(task, main, R.id.main_tab_friends);
    }
}
