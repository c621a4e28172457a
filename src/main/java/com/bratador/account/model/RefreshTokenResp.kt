/*
 * Refresh reply: new tokens, their expiry values and the user id as text.
 */
package com.bratador.account.model

data class RefreshTokenResp(
    val accessToken: String,
    val refreshToken: String,
    val accessExpire: Long,
    val refreshExpire: Long,
    val userId:String
)
