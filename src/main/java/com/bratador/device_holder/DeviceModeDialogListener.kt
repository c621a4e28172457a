/*
 * Handles a pick in the device-mode dialog. It maps the list index to a mode code, logs an
 * analytics event and sends the mode to the device over BLE. When the device replies, it dismisses
 * the dialog, uploads the mode to the server on success, and reports the result and mode to
 * callback.
 */
package com.bratador.device_holder

import android.content.Context
import android.content.DialogInterface
import com.elvishew.xlog.XLog
import com.bratador.base.util.UmengUtils
import com.bratador.base_base.thread.ThreadManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class DeviceModeDialogListener(private val context: Context, private val impl: DeviceServiceImpl, private val callback: (Boolean, Int) -> Unit) : (DialogInterface?, Int) -> Unit{
    override fun invoke(di: DialogInterface?, i: Int) {
        // The defaults describe normal mode; an index other than 0, 1 or 2 keeps them and sends
        // mode 0.
        var deviceMode = 0
        var modeDesc = "正常模式"
        var umengEvent = "Watch_ModelNormal"
        // List order differs from code order: index 0 gives 2, index 1 gives 0, index 2 gives 1.
        when (i) {
            0 -> {
                deviceMode = 2
                modeDesc = "省电模式"
                umengEvent = "Watch_ModelPower"
            }
            1 -> {
                deviceMode = 0
            }
            2 -> {
                deviceMode = 1
                modeDesc = "关怀模式"
                umengEvent = "Watch_ModelCare"
            }
        }
        UmengUtils.commonEvent(context, umengEvent, modeDesc)
        // The dialog is dismissed inside the reply, so it stays open until the device answers.
        impl.bleService.setDeviceModel(deviceMode) { result ->
            di?.dismiss()
            if (result) {   // 上报结果给服务器
                ThreadManager.iOThread().execute {
                    try{
                        val params = JSONObject()
                        params.put("deviceName", impl.bleService.getCurrentDeviceName())
                        params.put("mode", deviceMode)
                        val body = params.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                        impl.deviceNetApi.setDeviceMode(body).execute()
                    }catch (e: Exception){
                        XLog.e("request setDeviceMode failed -> $e")
                    }
                }
            }
            // Also called on failure, right after the upload is queued rather than after it
            // completes.
            callback.invoke(result, deviceMode)
        }
    }

}
