/*
 * Turns a no-argument cancel event into a false result for the Boolean callback.
 */
package com.bratador.device_holder

class BindDeviceCancelCallback(
    private val callback: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        callback(false)
    }
}
