/*
 * Wraps an optional cancel action as a no-argument function; a null action makes it do nothing.
 */
package com.bratador.device_holder

class UnbindDeviceWithDialogCancel(private val onCancel: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onCancel?.invoke()
    }

}
