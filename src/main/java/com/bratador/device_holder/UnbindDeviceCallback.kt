/*
 * Handles the server reply to an unbind request. A successful response whose body has status 0
 * clears the device key-value store, resets the saved device name and reports true. Every other
 * reply goes to onFailure, which reports false.
 */
package com.bratador.device_holder

import android.content.Context
import com.bratador.base.comm.mod.response.CommonResponse
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.base_base.sp.SaveKV
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnbindDeviceCallback(private val context: Context, private val callback: (Boolean) -> Unit): Callback<CommonResponse> {

    override fun onResponse(call: Call<CommonResponse>, response: Response<CommonResponse>) {
        // A non-2xx reply, a null body or a nonzero status all fall through to onFailure with a
        // placeholder Throwable.
        if (response.isSuccessful && response.body() != null) {
            val commResp = response.body()
            if (commResp != null && commResp.status == 0) {
                SaveKV.getInstance("saveKv_device").clear()
                UserSPHelper.setParam(context, "devicename", "no")
                callback.invoke(true)
                // Returning here keeps the success path from also reporting false.
                return
            }
        }
        onFailure(call, Throwable())
    }

    override fun onFailure(call: Call<CommonResponse>, t: Throwable) {
        callback.invoke(false)
    }

}
