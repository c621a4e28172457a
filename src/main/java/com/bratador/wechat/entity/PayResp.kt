/*
 * Pairs an order number with the prepay data returned for it.
 */
package com.bratador.wechat.entity

data class PayResp(
    val orderNum: String,
    val prepayResponse: PrepayResponse
)
