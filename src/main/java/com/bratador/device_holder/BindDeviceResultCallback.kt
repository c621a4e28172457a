/*
 * Continues a device binding after the previous step reports its outcome. False is passed straight
 * on, and true either binds a third-party wristband through DeviceServiceImpl or opens the connect
 * screen. The connect screen reports back through a BindResultReceiver that wraps the same
 * callback.
 */
package com.bratador.device_holder

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.bratador.bluetooth.DeviceType

class BindDeviceResultCallback(private val callback: (Boolean) -> Unit,
                               private val deviceType: DeviceType,
                               private val impl: DeviceServiceImpl,
                               private val context: Context,
                               private val deviceName: String
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        if (!p1) {
            callback(false)
        } else {
            if (deviceType == DeviceType.ThirdWristband) {
                impl.bindThirdWristbandWithConnect(context, deviceName, callback)
            } else {
                // Only the part after the first "/" is sent, so "a/b" passes "b". A name without
                // "/" throws at index 1.
                ARouter.getInstance().build("/device_holder/deviceConnectActivity")
                    .withString("device_name_key", deviceName.split("/")[1])
                    .withParcelable("bind_result_receiver_key", BindResultReceiver(callback))
                    .navigation(context)
            }
        }
    }
}
