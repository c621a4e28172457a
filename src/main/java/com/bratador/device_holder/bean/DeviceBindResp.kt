/*
 * Mutable response envelope where message may be null and data defaults to null.
 */
package com.bratador.device_holder.bean

data class DeviceBindResp(
    var code: String,
    var message: String?,
    var data: BindResult? = null
)
