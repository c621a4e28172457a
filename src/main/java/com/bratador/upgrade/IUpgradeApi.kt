/*
 * Retrofit endpoint that posts the current version, the device's primary ABI and the platform type
 * as form fields, and returns the update-check reply.
 */
package com.bratador.upgrade

import android.os.Build

import com.bratador.network.BaseResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IUpgradeApi {

    //校验版本更新
    @FormUrlEncoded
    @POST("/user/checkingVersion")
    suspend fun checkAppUpdate(
        @Field("version") version: String,
        @Field("cpu_abi") api: String = Build.SUPPORTED_ABIS[0],
        @Field("type") type: String = "android"
    ): BaseResp<AppCheckData>

}
