/*
 * Chains two checks. A false first result ends with false, and a true one runs
 * impl.checkLocationSwitchWithRequest, whose answer is forwarded unchanged to callback.
 */
package com.bratador.device_holder

import androidx.fragment.app.FragmentActivity

class BleAndLocationSwitchCallback(
    private val callback: (Boolean) -> Unit,
    private val impl: DeviceServiceImpl,
    private val activity: FragmentActivity
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        if (!p1) {
            callback(false)
        } else {
            impl.checkLocationSwitchWithRequest(activity, ForwardBooleanCallback(callback))
        }
    }
}
