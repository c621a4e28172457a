/*
 * Turns the server's bind-check reply into a Boolean: true only when the HTTP call succeeds, the
 * body's code is "200" and its data is not null.
 */
package com.bratador.device_holder

import com.bratador.device_holder.bean.DeviceBindInfoResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceBindCheckCallback(
    private val callback: (Boolean) -> Unit
) : Callback<DeviceBindInfoResp> {

    override fun onResponse(call: Call<DeviceBindInfoResp>, response: Response<DeviceBindInfoResp>) {
        if (response.isSuccessful && response.body() != null && response.body()?.code == "200") {
            callback(response.body()?.data != null)
        } else {
            // Every other reply, such as an HTTP error or a non-"200" code, goes through
            // onFailure, so each failure path ends in callback(false).
            onFailure(call, Throwable())
        }
    }

    override fun onFailure(call: Call<DeviceBindInfoResp>, t: Throwable) {
        callback(false)
    }
}
