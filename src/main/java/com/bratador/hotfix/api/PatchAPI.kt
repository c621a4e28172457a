/*
 * Retrofit interface for the hotfix service: one GET asks for a patch matching a target version,
 * and two form-encoded POSTs report a patch id as succeeded or failed, each replying with a
 * ReportResp.
 */
package com.bratador.hotfix.api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PatchAPI {

    @GET("/user/hotfix/selectPatchBytarget")
    fun checkPatchByVersion(@Query("targetVersion") version: String): Call<CheckPatchResp>

    @POST("/user/hotfix/totalReport")
    @FormUrlEncoded
    fun totalSuccess(@Field("id") id: Int): Call<ReportResp>

    @POST("/user/hotfix/failReport")
    @FormUrlEncoded
    fun failReport(@Field("id") id: Int): Call<ReportResp>
}
