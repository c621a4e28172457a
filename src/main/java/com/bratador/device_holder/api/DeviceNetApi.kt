/*
 * Retrofit declarations for the device endpoints: bind details, device info reporting, binding and
 * unbinding per user, listing a user's bound devices, watch upgrade checks, device mode and
 * battery. Every method except checkWatchUpdate returns a Call that the caller must enqueue or
 * execute. checkWatchUpdate is a suspend function that returns the parsed body directly.
 */
package com.bratador.device_holder.api

import com.bratador.base.comm.mod.response.CommonResponse
import com.bratador.device_holder.bean.BindDeviceResp
import com.bratador.device_holder.bean.DeviceBindInfoResp
import com.bratador.device_holder.bean.DeviceBindResp
import com.bratador.device_holder.bean.WatchVersion
import com.bratador.network.BaseResp

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DeviceNetApi {

    @GET("/user/mine/getDeviceDetails")
    fun getDeviceBindInfo(
        @Query("deviceName") deviceName: String
    ): Call<DeviceBindInfoResp>

    /**
     * The fields are sent as a form body, with deviceType under the form name "version" and
     * deviceVersion under "fwVersion".
     */
    @FormUrlEncoded
    @POST("/user/mine/updateDevice")
    fun reportDeviceInfo(
        @Field("userId") userId: Int,
        @Field("deviceName") deviceName: String,
        @Field("version") deviceType: Int,
        @Field("fwVersion") deviceVersion: String // todo: 要校验什么格式
    ): Call<CommonResponse>

    @FormUrlEncoded
    @POST("/user/mine/bindingDevice")
    fun bindDevice(@Field("userId") userId: Int, @Field("deviceName") deviceName: String): Call<DeviceBindResp>

    @FormUrlEncoded
    @POST("/user/mine/unbindDevice")
    fun unbindDevice(@Field("userId") userId: Int, @Field("deviceName") deviceName: String): Call<CommonResponse>

    /**
     * The response wraps a list, so a user with several bound devices gets one BindDeviceResp
     * each.
     */
    @FormUrlEncoded
    @POST("/user/mine/getDevice")
    fun requestBindDevice(@Field("userId") userId: Int): Call<BaseResp<List<BindDeviceResp>>>

    @POST("/user/version/upgrade")
    suspend fun checkWatchUpdate(@Body body: RequestBody): BaseResp<WatchVersion>

    /**
     * setDeviceMode and setDeviceBattery also take a caller-built RequestBody, and both return a
     * wrapped Boolean.
     */
    @POST("/user/mine/setDeviceMode")
    fun setDeviceMode(@Body body: RequestBody): Call<BaseResp<Boolean>>

    @POST("/user/mine/setDeviceElectricity")
    fun setDeviceBattery(@Body body: RequestBody): Call<BaseResp<Boolean>>

}
