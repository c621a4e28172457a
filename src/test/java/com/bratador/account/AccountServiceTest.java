package com.bratador.account;

import com.bratador.ServerTest;
import com.bratador.base_base.sp.SaveKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The token refresh goes through NetworkManager's Retrofit client to the API and stores what it answers. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest extends ServerTest {

    @Test
    public void refreshIssuesNewTokensForTheStoredRefreshTokenOnce() throws Exception {
        JsonObject login = serverLogin("13900139000");
        SaveKV account = SaveKV.getInstance("saveKv_account");
        account.put("AC_TOKEN_REFRESH", login.get("refreshToken").getAsString());

        String token = IAccountService.getImpl().refreshTokenWithSync();
        assertNotEquals(login.get("accessToken").getAsString(), token);
        assertEquals(token, IAccountService.getImpl().getToken());
        assertEquals(login.get("userId").getAsInt(), IAccountService.getImpl().getUserId());

        account.put("AC_TOKEN_REFRESH", login.get("refreshToken").getAsString());
        assertNull(IAccountService.getImpl().refreshTokenWithSync());
    }
}
