package com.bratador.device_holder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver

/**
 * Carries the bind result back from DeviceConnectActivity, which sends code 2 on success.
 */
class BindResultReceiver(private val callback: (Boolean) -> Unit) : ResultReceiver(Handler(Looper.getMainLooper())) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        callback(resultCode == 2)
    }
}
