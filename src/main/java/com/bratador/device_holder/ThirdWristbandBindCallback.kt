/*
 * Handles the server's reply to binding a third-party wristband. On success it saves the device
 * name and connects to the device, and otherwise it reports false.
 */
package com.bratador.device_holder

import com.bratador.base_base.sp.SaveKV
import com.bratador.device_holder.bean.DeviceBindResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ThirdWristbandBindCallback(
    private val deviceName: String,
    private val impl: DeviceServiceImpl,
    private val callback: (Boolean) -> Unit
) : Callback<DeviceBindResp> {

    override fun onResponse(call: Call<DeviceBindResp>, response: Response<DeviceBindResp>) {
        if (response.isSuccessful && response.body() != null && response.body()?.code == "200") {
            // The name is saved before the connection attempt, so it stays stored even if
            // connecting fails.
            SaveKV.getInstance("saveKv_device").put("deviceName", deviceName)
            val list = deviceName.split("/")
            // deviceName needs at least one "/". With "a/b" the call uses "a" and "b", and a name
            // without "/" throws at list[1].
            impl.bleService.connectDevice(list[0], list[1], WristbandConnectCallback(callback))
        } else {
            onFailure(call, Throwable())
        }
    }

    override fun onFailure(call: Call<DeviceBindResp>, t: Throwable) {
        callback(false)
    }
}
