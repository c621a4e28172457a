/*
 * Response model for a deposit record that keeps each raw integer state next to its display label.
 * The nested sealed classes name the integer codes. refundState is the only var, so it can change
 * in place while refundStateLabel keeps its old text.
 */
package com.bratador.mine.vip.api.resp

import androidx.annotation.Keep

@Keep
data class DepositInfo(
    val recordId: Int?,
    val serviceName: String,
    val beginTime: String,
    val endTime: String,
    val depositAmount: Float,
    val deviceState: Int,
    val deviceStateLabel: String,
    val serviceState: Int,
    val serviceStateLabel: String,
    var refundState: Int,
    val refundStateLabel: String,
) {
    /**
     * Device codes start at 0, but service and refund codes start at 1, so compare against each
     * object's value rather than assuming a shared base.
     */
    sealed class DeviceState(val value: Int) {
        object UnReturned: DeviceState(0)
        object Returned: DeviceState(1)
    }
    sealed class ServiceState(val value: Int) {
        object UnStarted: ServiceState(1)
        object InService: ServiceState(2)
        object Finished: ServiceState(3)
    }
    sealed class RefundState(val value: Int) {
        object UnApplied: RefundState(1)
        object WaitingRefund: RefundState(2)
        object Rejected: RefundState(3)
        object Refunded: RefundState(4)
    }
}
