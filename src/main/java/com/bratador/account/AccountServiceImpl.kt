/*
 * Keeps the account's tokens and user id in the "saveKv_account" store and calls AccountApi to
 * refresh them or fetch the user. refreshToken and refreshTokenWithSync run the same checks, one
 * queued with a callback and one blocking. On success, both write the new access token, refresh
 * token and user id back to the store. getToken and getUserId only read that store, and
 * requestUserInfo uses getToken to skip the request when nothing is saved.
 */
package com.bratador.account

import com.bratador.account.api.AccountApi
import com.bratador.account.model.RefreshTokenResp
import com.bratador.account.model.UserInfo
import com.bratador.base_base.sp.SaveKV
import com.bratador.network.BaseResp
import com.bratador.network.NetworkManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountServiceImpl : IAccountService {

    /**
     * Set to the newest access token by both refresh paths; volatile because those paths may write
     * it from different threads.
     */
    @Volatile
    private var token: String? = null

    private val accountApi = NetworkManager.getApi(AccountApi::class.java)

    override fun refreshToken(callback: ((String?) -> Unit)?) {
        val rt = SaveKV.getInstance("saveKv_account")
            .get("AC_TOKEN_REFRESH", "")
        // With no stored refresh token there is nothing to refresh, so the callback gets null at
        // once and no request is sent.
        if (rt.isNullOrEmpty()) {
            callback?.let { it(null) }
            return
        }
        accountApi.refreshToken(rt).enqueue(object : Callback<BaseResp<RefreshTokenResp>> {
            override fun onResponse(
                call: Call<BaseResp<RefreshTokenResp>>,
                response: Response<BaseResp<RefreshTokenResp>>
            ) {
                // Every failure below goes through onFailure so the callback gets null from one
                // place, whether it is an HTTP 401, a missing body, a server code such as "500" or
                // missing data.
                if (!response.isSuccessful) {
                    onFailure(call,Throwable("net code not in 200 ... 299"))
                    return
                }
                val baseResp = response.body()
                if (baseResp == null) {
                    onFailure(call, Throwable("response body is null"))
                    return
                }
                if (baseResp.code != "200") {
                    onFailure(call, Throwable("server errorCode is ${baseResp.code} & errorMsg is ${baseResp.message}"))
                    return
                }
                val data = baseResp.data
                if (data == null) {
                    onFailure(call, Throwable("server return data is null"))
                    return
                }
                // All three values are saved together so later getToken and getUserId calls see
                // the new session; toInt expects a numeric userId string such as "42".
                token = data.accessToken
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", data.accessToken)
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", data.refreshToken)
                SaveKV.getInstance("saveKv_account").put("AC_USER_ID", data.userId.toInt())
                callback?.let { it(data.accessToken) }
            }

            override fun onFailure(call: Call<BaseResp<RefreshTokenResp>>, t: Throwable) {
                callback?.let { it(null) }
            }

        })
    }

    /**
     * execute blocks the calling thread until the reply arrives, and any failure, thrown here or
     * by the call, is caught and becomes a null return.
     */
    override fun refreshTokenWithSync(): String? {
        val rt = SaveKV.getInstance("saveKv_account")
            .get("AC_TOKEN_REFRESH", "") ?: return null
        try {
            val response = accountApi.refreshToken(rt).execute()
            if (!response.isSuccessful) {
                throw Throwable("net code not in 200 ... 299")
            }
            val baseResp = response.body() ?: throw Throwable("response body is null")
            if (baseResp.code != "200") {
                throw Throwable("server errorCode is ${baseResp.code} & errorMsg is ${baseResp.message}")
            }
            val data = baseResp.data ?: throw Throwable("server return data is null")
            token = data.accessToken
            SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", data.accessToken)
            SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", data.refreshToken)
            SaveKV.getInstance("saveKv_account").put("AC_USER_ID", data.userId.toInt())
            return data.accessToken
        } catch (_: Throwable) {
        }
        return null
    }

    override fun getToken(): String? {
        // Reads the store on every call, so a token saved by either refresh path is returned at
        // once.
        return SaveKV.getInstance("saveKv_account").get("AC_TOKEN_NEW", "")
    }

    override fun getUserId():Int {
        // -1 when no user id has been saved.
        return SaveKV.getInstance("saveKv_account").get("AC_USER_ID", -1)
    }

    override fun requestUserInfo(callback: (Int, UserInfo?) -> Unit) {
        // As with the refresh, no call is made without a token: nobody is signed in.
        if (getToken().isNullOrEmpty()) {
            callback(1, null)
            return
        }
        accountApi.requestUserInfo().enqueue(object : Callback<BaseResp<UserInfo>> {
            override fun onResponse(call: Call<BaseResp<UserInfo>>, response: Response<BaseResp<UserInfo>>) {
                // A null body (Retrofit gives one for non-2xx replies), a code other than "200" or
                // null data all leave user null, which maps to status 1.
                val user = response.body()?.takeIf { it.code == "200" }?.data
                callback(if (user == null) 1 else 0, user)
            }

            override fun onFailure(call: Call<BaseResp<UserInfo>>, t: Throwable) {
                callback(1, null)
            }
        })
    }
}
