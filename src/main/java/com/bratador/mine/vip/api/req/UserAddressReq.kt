/*
 * Address request payload; id defaults to null, so callers may omit it.
 */
package com.bratador.mine.vip.api.req

import com.tencent.tinker.anno.Keep

@Keep
data class UserAddressReq(
    val id: Int? = null,
    val address: String,
    val contacts: String,
    val phone: String
)
