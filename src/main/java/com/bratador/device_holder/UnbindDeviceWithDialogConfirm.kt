/*
 * Runs the optional confirm action first, then asks impl to unbind deviceName, which reports later
 * through callback.
 */
package com.bratador.device_holder

import android.content.Context

class UnbindDeviceWithDialogConfirm(private val onConfirm: (() -> Unit)?,
    private val impl: DeviceServiceImpl,
    private val context: Context,
    private val deviceName: String, private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirm?.invoke()
        impl.unbindDevice(context, deviceName, callback)
    }

}
