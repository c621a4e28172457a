/*
 * Outcome of one upload attempt: response body or failure reason.
 */
package com.bratador.device_holder.sync.common

internal interface Upload2ServerCallback {
    fun onSuccess(success: String)
    fun onFailed(fail: String)
}
