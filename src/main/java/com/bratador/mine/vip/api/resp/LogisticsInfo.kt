/*
 * Shipment tracking response with a nullable courier name and number plus a status code.
 */
package com.bratador.mine.vip.api.resp

import androidx.annotation.Keep

@Keep
data class LogisticsInfo(
    val expressName: String?,
    val expressNumber: String?,
    val status: Int
) {
    /**
     * Names the status codes 0 to 2, but status is never converted to a State here.
     */
    sealed class State(val value: Int) {
        object Transit: State(0)
        object Received: State(1)
        object UnReceived: State(2)
    }
}
