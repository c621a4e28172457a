/*
 * Turns a no-argument denial event into false for the Boolean callback.
 */
package com.bratador.device_holder

class LocationSwitchDenied(
    private val callback: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        callback(false)
    }
}
