/*
 * Carries the member-center reply: end time, adviser details and a non-null list of member
 * equities.
 */
package com.bratador.mine.vip.api.resp

import androidx.annotation.Keep

@Keep
//会员中心api
data class MemberInfo(
    val endTime: String?,
    val desc: String?,
    val adviserQrCodeUrl: String?,
    val allocationAdviser: Boolean?,
    val equityList: MutableList<MemberEquity>,
)
