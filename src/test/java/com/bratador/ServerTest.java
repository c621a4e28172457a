package com.bratador;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratador.account.AccountServiceImpl;
import com.bratador.account.IAccountService;
import com.bratador.account.api.AccountApi;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.network.NetworkManager;
import com.bratador.base.util.ACache;
import com.bratador.device_holder.sync.base.UploadHrtAndStepAndSleep;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratador.stubserver.ApiServer;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that run against the stand-in API server, which the api.host setting points the app at. */
public abstract class ServerTest {
    protected static ApiServer server;
    /**
     * Each class gets a new server on the port of the last one: the app's singletons that keep a client made at an
     * earlier start then still reach it, as on a phone, which talks to one server.
     */
    private static int port;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(port);
        port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        System.setProperty("api.host", server.baseUrl());
    }

    /**
     * CommUtil, ARouter and the account service are process-wide singletons that took their context or client when first used, maybe an earlier
     * test's Application (the sandbox outlives a test): they use this test's, as in the one real process. EventBus's default bus is new
     * for each test, so the screens and tabs that an earlier test left open hear none of this test's events.
     */
    @Before
    public void singletonsUseThisApp() throws Exception {
        set(CommUtil.class, CommUtil.getDefault(), "ac", ACache.get(RuntimeEnvironment.getApplication()));
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), null, "mContext", RuntimeEnvironment.getApplication());
        set(AccountServiceImpl.class, IAccountService.getImpl(), "accountApi", NetworkManager.getApi(AccountApi.class));
        set(EventBus.class, null, "defaultInstance", null);
    }

    private static void set(Class<?> type, Object owner, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * The phone's animator duration scale is off: an animation ends in its first frame. The home's score animation
     * starts again every 3.5 s and would otherwise keep the looper busy for as long as frames move the clock.
     */
    @Before
    public void animationsOff() {
        ValueAnimator.setDurationScale(0f);
    }

    /** The host phone is online: its active network has validated internet access, which NetWorkUtil asks for. */
    @Before
    public void online() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    /** Runs the main looper, giving the work on other threads real time, until what gives non-null (at most 10 s). */
    protected static <T> T await(java.util.function.Supplier<T> what) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) return t;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing came in 10 s");
    }

    /** Asserts that the view shows with a size inside its window, as a finger needs it; answers its place there. */
    private static int[] inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        assertTrue(v + " at " + at[0] + "," + at[1] + ", " + v.getWidth() + "x" + v.getHeight() + " in " + window.getWidth() + "x" + window.getHeight(),
                v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
        return at;
    }

    /** Whether the lower view starts at or under the upper one's end, both shown inside their window (inWindow). */
    protected static boolean below(View upper, View lower) {
        return inWindow(upper)[1] + upper.getHeight() <= inWindow(lower)[1];
    }

    /**
     * Asserts that the view and each of its visible children show with a size inside their window, a text on at most
     * two whole lines (a window too narrow for its texts puts a character a line).
     */
    protected static void assertShown(View v) {
        inWindow(v);
        if (v instanceof TextView) assertTrue(((TextView) v).getText() + ": " + ((TextView) v).getLineCount() + " lines", ((TextView) v).getLineCount() <= 2);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i).getVisibility() == View.VISIBLE) assertShown(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Taps the view's middle as a finger would, after scrolling it onto the screen as the user would, once it shows
     * with a size inside its window, and runs what the tap posts.
     */
    protected static void tap(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = inWindow(v);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in with the SMS code the server sent; returns the server's login answer (tokens and user id). */
    protected static JsonObject serverLogin(String phone) throws InterruptedException {
        Inbox inbox = new Inbox();
        CommUtil.getDefault().getverificationcode(phone, inbox);
        inbox.next();
        CommUtil.getDefault().login(phone, server.lastCode(phone), inbox);
        return JsonParser.parseString((String) inbox.next().obj).getAsJsonObject();
    }

    /** Signs in with the SMS code the server sent and keeps the id and token where LoginActivity keeps them; returns the token. */
    protected static String signInAs(String phone) throws InterruptedException {
        JsonObject login = serverLogin(phone);
        String token = login.get("accessToken").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        ACache.get(app).put("AC_TOKEN_NEW", token);
        ACache.get(app).put("AC_USER_ID", String.valueOf(login.get("userId").getAsInt()));
        UserSPHelper.setParam(app, "userid", login.get("userId").getAsInt());
        UserSPHelper.setParam(app, "token", token);
        return token;
    }

    /** Runs the watch sync's upload of the local heart rate, steps and sleep as the app does; returns its result code. */
    protected static int uploadHrtAndStepAndSleep() throws InterruptedException {
        int[] result = {-1};
        new UploadHrtAndStepAndSleep().executeTask(r -> {
            result[0] = r;
            return null;
        });
        for (int i = 0; i < 1000 && result[0] < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    /** A main-thread Handler that keeps the messages CommUtil sends it, with the thread each arrived on. */
    protected static class Inbox extends Handler {
        public final List<Message> messages = new ArrayList<>();
        public final List<Thread> threads = new ArrayList<>();

        public Inbox() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
            threads.add(Thread.currentThread());
        }

        /** Runs the main looper until a message arrives (the HTTP call itself runs on OkHttp's threads). */
        public Message next() throws InterruptedException {
            for (int i = 0; i < 500 && messages.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (messages.isEmpty()) Thread.sleep(10);
            }
            if (messages.isEmpty()) throw new AssertionError("no answer from CommUtil");
            return messages.remove(0);
        }
    }
}
