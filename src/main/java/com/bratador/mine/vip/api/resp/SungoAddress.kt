/*
 * Holds one delivery address with its contact name and phone, all non-null.
 */
package com.bratador.mine.vip.api.resp

import androidx.annotation.Keep

@Keep
//收货地址相关api
data class SungoAddress(
    val address: String,
    val contacts: String,
    val phone: String,
)
