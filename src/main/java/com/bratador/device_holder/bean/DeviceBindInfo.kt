/*
 * Details of a bound device; firmware versions and update time are typed Any, so callers must cast
 * them before use.
 */
package com.bratador.device_holder.bean

data class DeviceBindInfo(
    val addTime: String,
    val deviceId: Int,
    val deviceName: String,
    val fwVersion: Any,
    val orgId: Int,
    val sgFwVersion: Any,
    val updateTime: Any,
    val userId: Int,
    val version: Any
)
