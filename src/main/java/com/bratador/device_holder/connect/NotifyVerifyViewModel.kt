/*
 * Sends a multipart POST to bind a device and publishes the outcome through the bindResult
 * LiveData. userId, token and deviceName go as form parameters, and the token is also sent as the
 * Authorization header. Every failure path is reduced to a DeviceBindResp with code "-200": a
 * thrown exception, a missing body, a non-"200" code or an HTTP error. sendPhoneModel2Device
 * separately sends the phone model over the BLE service.
 */
package com.bratador.device_holder.connect

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.bratador.base.comm.http.Urls
import com.bratador.base_base.util.fromJsonProxy
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.bean.DeviceBindResp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class NotifyVerifyViewModel : ViewModel() {
    private val _bindResult = MutableLiveData<DeviceBindResp>()
    val bindResult: LiveData<DeviceBindResp> = _bindResult
    /**
     * Catches exceptions thrown inside the launched coroutine and turns them into a "-200" result
     * carrying the exception message.
     */
    private val handler = CoroutineExceptionHandler { coroutineContext, throwable ->
        _bindResult.value = DeviceBindResp("-200", throwable.message)
    }
    /**
     * 请求服务端绑定设备
     */
    fun bindDevice(userId: Int, token: String, deviceName: String) {
        val params = HttpParams()
        params.put("userId", userId)
        params.put("token", token)
        params.put("deviceName", deviceName)
        viewModelScope.launch(handler) {
            OkGo.post<String>(Urls.BASE_URL_NEW + Urls.PATH_BIND_DEVICE_URL)
                .headers("Authorization", token)
                .params(params)
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // A null response or body goes through onError, so the observer gets the
                        // same "-200" result as for a network failure.
                        if (response?.body() == null) {
                            onError(response)
                        } else {
                            val resp = Gson().fromJsonProxy(response.body(), DeviceBindResp::class.java)
                            // Only code "200" counts as success; an unparsable body leaves resp
                            // null and falls to the "-200" branch with a null message.
                            if (resp?.code == "200") {
                                // The !! cannot fail, because resp?.code can equal "200" only when
                                // resp is non-null.
                                _bindResult.value = resp!!
                            } else {
                                _bindResult.value = DeviceBindResp("-200", resp?.message)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // The message is null when the response is null, for example when
                        // onSuccess forwards a missing response.
                        _bindResult.value = DeviceBindResp("-200", message = response?.message())
                    }
                })
        }
    }
    /**
     * 向手表端发送手机型号
     */
    fun sendPhoneModel2Device() {
        // Falls back to "手机" if Build.MODEL is null; the completion callback is empty, so the
        // result is ignored.
        IBleService.impl.setMobileModel(Build.MODEL ?: "手机") {

        }
    }
}
