/*
 * Membership check response: an integer state plus expiration days, which default to null.
 */
package com.bratador.account.model

data class CheckMemberResp(
    val memberState:Int,
    val expirationDays: String? = null
) {
}
