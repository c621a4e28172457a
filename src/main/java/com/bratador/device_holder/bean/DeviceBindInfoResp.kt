/*
 * Response envelope whose data is null when no bound device info comes back; time is a Long.
 */
package com.bratador.device_holder.bean

data class DeviceBindInfoResp(
    val code: String,
    val data: DeviceBindInfo?,
    val message: String,
    val time: Long
)
