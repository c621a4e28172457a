package com.bratador.base.comm.http;

import android.os.Looper;
import android.os.Message;

import com.bratador.ServerTest;
import com.bratador.base.util.ACache;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Field;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** CommUtil's requests reach the API (the stand-in server) and answer on the main thread through the caller's Handler. */
@RunWith(RobolectricTestRunner.class)
public class CommUtilTest extends ServerTest {
    static final String PHONE = "13800138000";

    private JsonObject login(Inbox inbox) throws Exception {
        CommUtil.getDefault().getverificationcode(PHONE, inbox);
        assertEquals(750002, inbox.next().what);
        assertSame(Looper.getMainLooper().getThread(), inbox.threads.get(0));
        CommUtil.getDefault().login(PHONE, server.lastCode(PHONE), inbox);
        Message answer = inbox.next();
        assertEquals(7500001, answer.what);
        return JsonParser.parseString((String) answer.obj).getAsJsonObject();
    }

    @Test
    public void loginWithTheSentCodeGetsATokenAndAWrongCodeTheServersError() throws Exception {
        Inbox inbox = new Inbox();
        assertNotNull(login(inbox).get("accessToken").getAsString());
        CommUtil.getDefault().getverificationcode(PHONE, inbox);
        inbox.next();
        String wrong = server.lastCode(PHONE).equals("0000") ? "1111" : "0000";
        CommUtil.getDefault().login(PHONE, wrong, inbox);
        assertEquals(10060004, inbox.next().what);
    }

    @Test
    public void savedPersonalInfoComesBack() throws Exception {
        Inbox inbox = new Inbox();
        // CommUtil is a process-wide singleton that took its ACache when first used (in this sandbox, maybe by an
        // earlier test's Application): put the token where it reads it, as LoginActivity does in the one real process.
        Field cache = CommUtil.class.getDeclaredField("ac");
        cache.setAccessible(true);
        ((ACache) cache.get(CommUtil.getDefault())).put("AC_TOKEN_NEW", login(inbox).get("accessToken").getAsString());
        CommUtil.getDefault().savePersonalInfo(inbox, "Lin", "http://127.0.0.1/head.png", 1);
        assertEquals(1, inbox.next().what);
        CommUtil.getDefault().getPersonalInfo(inbox, 2);
        Message info = inbox.next();
        assertEquals(2, info.what);
        JsonObject data = JsonParser.parseString((String) info.obj).getAsJsonObject();
        assertEquals("Lin", data.get("nickname").getAsString());
        assertEquals(PHONE, data.get("username").getAsString());
    }
}
