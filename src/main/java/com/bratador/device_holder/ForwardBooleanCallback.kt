/*
 * Passes a Boolean result on unchanged, wrapping the lambda in a named callback type.
 */
package com.bratador.device_holder

class ForwardBooleanCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(p1: Boolean) {
        callback(p1)
    }
}
