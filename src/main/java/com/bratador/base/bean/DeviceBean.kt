/*
 * Device record parsed from a reply; every field is nullable, and fields typed Any take any JSON
 * value.
 */
package com.bratador.base.bean

data class DeviceBean(
    val addTime: String?,
    val deviceId: Int?,
    val deviceName: String?,
    val fwVersion: Any?,
    val orgId: Int?,
    val sgFwVersion: Any?,
    val updateTime: Any?,
    val userId: Int?,
    val version: Any?
)
