/*
 * Passes a battery reading from the device on to callback. When the reading is nonzero, it also
 * posts the reading and the current device name to the server as a JSON body on the IO thread
 * pool.
 */
package com.bratador.device_holder

import com.elvishew.xlog.XLog
import com.bratador.base_base.thread.ThreadManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class DeviceBatteryCallback(private val callback: ((Int) -> Unit)?, private val impl: DeviceServiceImpl): (Int, String, Int) -> Unit {
    override fun invoke(deviceType: Int, version: String, battery: Int) {
        // A zero reading skips the upload, but callback below still receives it.
        if(battery != 0){   // 获取到手表电量后，上报到服务器
            ThreadManager.iOThread().execute {
                try{
                    val params = JSONObject()
                    params.put("deviceName", impl.bleService.getCurrentDeviceName())
                    params.put("battery", battery)
                    val body = params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // execute() blocks, so it runs on the IO thread; any exception, network
                    // failure included, is only logged.
                    impl.deviceNetApi.setDeviceBattery(body).execute()
                }catch (e: Exception){
                    XLog.e("request setDeviceElectricity failed -> $e")
                }
            }
        }
        // Runs on the caller's thread straight away, not after the upload finishes.
        callback?.invoke(battery)
    }

}
