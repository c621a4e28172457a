/*
 * Immutable record linking a device ID and name to a user and an organization.
 */
package com.bratador.device_holder.bean

data class BindDeviceResp(
    val deviceId: Int,
    val userId: Int,
    val deviceName: String,
    val addTime: String,
    val orgId: Int
)
