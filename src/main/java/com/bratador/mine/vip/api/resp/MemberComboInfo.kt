/*
 * Membership package response holding prices, duration, the equity list, and deposit and discount
 * amounts.
 */
package com.bratador.mine.vip.api.resp

import androidx.annotation.Keep

@Keep
data class MemberComboInfo(
    val code: String,
    val currentPrice: Float,
    val duration: Int,
    // 权益
    val equities: List<MemberEquity>,
    // 套餐id
    val id: Int,
    // 套餐名
    val name: String,
    // 原价
    val originalPrice: Float,
    val type: Int,
    val activity: String,
    val depositAmount: Float,
    val discountAmount: Float
) {
    /**
     * This hand-written override replaces the data-class toString and puts string fields in single
     * quotes, so it has to be updated whenever a field is added.
     */
    override fun toString(): String {
        return "MemberComboInfo(code='$code', currentPrice=$currentPrice, duration=$duration, equities=$equities, id=$id, name='$name', originalPrice=$originalPrice, type=$type, activity='$activity', depositAmount=$depositAmount, discountAmount=$discountAmount)"
    }
}
