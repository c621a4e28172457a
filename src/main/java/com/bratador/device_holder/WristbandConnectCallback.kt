/*
 * Forwards the connection result unchanged to the wrapped Boolean callback.
 */
package com.bratador.device_holder

class WristbandConnectCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        callback(p1)
    }
}
