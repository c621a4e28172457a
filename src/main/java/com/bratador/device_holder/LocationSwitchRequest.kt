/*
 * Starts the location-switch request via RequestLocationSwitchFragment. A LocationSwitchCallback
 * then rechecks the switch and reports the result to callback.
 */
package com.bratador.device_holder

import androidx.fragment.app.FragmentActivity

class LocationSwitchRequest(
    private val activity: FragmentActivity,
    private val callback: (Boolean) -> Unit,
    private val impl: DeviceServiceImpl
) : () -> Unit {

    override fun invoke() {
        RequestLocationSwitchFragment.startRequest(activity, LocationSwitchCallback(callback, impl, activity))
    }
}
