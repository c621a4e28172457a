package com.bratador.wechat.entity

/**
 * 支付入参数据。
 */
data class PayReqParam(
    val memberCategoryCode: String,
    val payType: Int
)
