package com.bratador.base.util;

import android.content.Context;

import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base_base.sp.SaveKV;
import com.bratador.base_base.sp.SaveKVConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The app's stores: the ACache disk cache (token, cached profile), UserSPHelper's preferences and SaveKV's namespaces. */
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

    /** The account's SaveKV object, taken before another part of the app takes the default one, still writes the account's store. */
    @Test
    public void saveKvKeepsEachObjectsNamespace() {
        SaveKV account = SaveKV.getInstance("saveKv_account");
        SaveKV.getInstance().put("lowHeartRemind", 50);
        account.put("AC_TOKEN_NEW", "token-1");
        assertEquals("token-1", SaveKV.getInstance("saveKv_account").get("AC_TOKEN_NEW", ""));
        assertFalse(SaveKV.getInstance().contains("AC_TOKEN_NEW"));
    }

    @Test
    public void saveKvClearAllClearsTheNamesAfterTheDefault() {
        SaveKV.getInstance().put("lowHeartRemind", 50);
        SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", "token-1");
        SaveKV.clearAll(new String[]{SaveKVConst.NameSpace.DEFAULT, "saveKv_account"});
        assertFalse(SaveKV.getInstance().contains("lowHeartRemind"));
        assertFalse(SaveKV.getInstance("saveKv_account").contains("AC_TOKEN_NEW"));
    }
}
