package com.bratador;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.mine.activity.LoginActivity;
import com.bratador.welcome.WelcomeActivity;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, then login with the SMS code the server sent, then the main screen; a stored token skips the login; a splash left early starts nothing; a main screen left early drops its tabs' answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartFlowTest extends ServerTest {

    @Test
    public void splashThenLoginThenMain() {
        Activity login = StartApp.run(6);
        assertTrue(login instanceof LoginActivity);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(com.bratador.mine.R.id.common_sure).performClick();

        login.findViewById(com.bratador.mine.R.id.vcodebtn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(com.bratador.mine.R.id.id_telephone)).setText("13700137000");
        login.findViewById(com.bratador.mine.R.id.vcodebtn).performClick();
        Activity shown = StartApp.idle(login, 1);
        for (int i = 0; i < 50 && server.lastCode("13700137000") == null; i++) shown = StartApp.idle(shown, 1);
        ((EditText) login.findViewById(com.bratador.mine.R.id.password)).setText(server.lastCode("13700137000"));
        login.findViewById(com.bratador.mine.R.id.ll_check).performClick();
        login.findViewById(com.bratador.mine.R.id.id_login_biginbtn).performClick();
        shown = StartApp.idle(shown, 2);
        for (int i = 0; i < 50 && !(shown instanceof MainActivity); i++) shown = StartApp.idle(shown, 1);
        assertTrue(shown instanceof MainActivity);
    }

    @Test
    public void leavingTheSplashEndsItsCountdown() {
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull("nothing starts once the splash is gone", shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void answersTheTabsAskedForAfterTheMainScreenIsGoneAreDropped() throws Exception {
        signInAs("13700137002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        main.get().select(MainActivity.PROMOTION);
        // every tab's first load is answered while the screen is up
        await(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? true : null);
        main.get().select(MainActivity.PROMOTION); // a second tap: the tab asks for its banner and columns again
        MyData.IS_RELOAD_PERSONAL_INFO = true;
        EventBus.getDefault().post(new MessageEvent(800063)); // a saved nickname: the Mine tab asks for the profile
        main.pause().stop().destroy(); // before the main thread gets the answers
        await(() -> calls.runningCallsCount() == 0 ? true : null);
        shadowOf(Looper.getMainLooper()).idle(); // the answers reach the tabs' handlers
    }

    @Test
    public void aStoredTokenGoesStraightToMain() throws Exception {
        signInAs("13700137001");
        assertTrue(StartApp.run(6) instanceof MainActivity);
    }
}
