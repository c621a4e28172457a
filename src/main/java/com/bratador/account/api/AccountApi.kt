/*
 * Retrofit interface for two account calls: a form-encoded POST that sends the refresh token as
 * the "refreshToken" field, and a GET for the signed-in user's info.
 */
package com.bratador.account.api

import com.bratador.account.model.RefreshTokenResp
import com.bratador.account.model.UserInfo
import com.bratador.network.BaseResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AccountApi {
    @FormUrlEncoded
    @POST("/auth/refresh")
    fun refreshToken(@Field("refreshToken") rToken: String): Call<BaseResp<RefreshTokenResp>>

    @GET("/user/getPersonalInfo")
    fun requestUserInfo(): Call<BaseResp<UserInfo>>
}
