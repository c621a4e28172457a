/*
 * Request payload carrying a deposit record id plus a courier name and tracking number.
 */
package com.bratador.mine.vip.api.req

import androidx.annotation.Keep

@Keep
data class DepositInfoReq(
    val recordId: Int,
    val logisticsCompany: String,
    val logisticsTrackingNumber: String
)
