/*
 * Runs after the location-switch request ends. It reports a fresh impl.checkLocationSwitch result
 * instead of trusting the request's own outcome.
 */
package com.bratador.device_holder

import androidx.fragment.app.FragmentActivity

class LocationSwitchCallback(
    private val callback: (Boolean) -> Unit,
    private val impl: DeviceServiceImpl,
    private val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        val checkLocationSwitch = impl.checkLocationSwitch(activity)
        callback(checkLocationSwitch)
    }
}
