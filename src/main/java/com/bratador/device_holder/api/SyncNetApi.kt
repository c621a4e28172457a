/*
 * A suspend form POST that sends the user id as a string and returns a wrapped HeartIntervalResp,
 * so it must be called from a coroutine.
 */
package com.bratador.device_holder.api

import com.bratador.device_holder.bean.sync.HeartIntervalResp
import com.bratador.network.BaseResp

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SyncNetApi {

    @POST("/data/home/getDeviceHrRange")
    @FormUrlEncoded
    suspend fun requestHeartInterval(@Field("userId") userId: String): BaseResp<HeartIntervalResp>

}
