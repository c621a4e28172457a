/*
 * Holds the prepay fields, including nonce, timestamp and signature, all as strings.
 */
package com.bratador.wechat.entity

data class PrepayResponse(
    val appid: String,
    val noncestr: String,
    val packageValue: String,
    val partnerId: String,
    val prepayId: String,
    val sign: String,
    val timestamp: String
)
