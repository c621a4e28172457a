package com.bratador.base.util;

import android.content.Context;

import com.bratador.base.util.bluetooth.UserSPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's two stores: the ACache disk cache (token, cached profile) and UserSPHelper's preferences. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCacheKeepsStringsAndObjectsUntilRemoved() {
        ACache cache = ACache.get(context);
        cache.put("AC_TOKEN_NEW", "token-1");
        ArrayList<String> groups = new ArrayList<>();
        groups.add("225");
        cache.put("AC_GROUPS", groups);
        assertEquals("token-1", ACache.get(context).getAsString("AC_TOKEN_NEW"));
        assertEquals(groups, ACache.get(context).getAsObject("AC_GROUPS"));
        cache.remove("AC_TOKEN_NEW");
        assertNull(cache.getAsString("AC_TOKEN_NEW"));
        assertNull(cache.getAsObject("AC_PERSONAL_INFO"));
        cache.put("AC_GROUPS", (String) null);
        assertNull(cache.getAsObject("AC_GROUPS"));
    }

    @Test
    public void aCacheEntryWithASaveTimeExpires() throws Exception {
        ACache.get(context).put("adConfig", "{}", 1);
        assertEquals("{}", ACache.get(context).getAsString("adConfig"));
        Thread.sleep(1100);
        assertNull(ACache.get(context).getAsString("adConfig"));
    }

    @Test
    public void userSpHelperReadsBackEachTypeAndDefaults() {
        UserSPHelper.setParam(context, "userid", 10001);
        UserSPHelper.setParam(context, "oldviplevel", "2");
        UserSPHelper.setParam(context, "isFirst", false);
        assertEquals(10001, UserSPHelper.get(context, "userid", 0));
        assertEquals("2", UserSPHelper.get(context, "oldviplevel", "0"));
        assertEquals(false, UserSPHelper.get(context, "isFirst", true));
        assertEquals("no", UserSPHelper.get(context, "sdktype", "no"));
        UserSPHelper.setParam(context, "oldviplevel", null);
        assertEquals("0", UserSPHelper.get(context, "oldviplevel", "0"));
    }
}
