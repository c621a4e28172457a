/*
 * Holds one snapshot of a device's battery, mode, version and settings.
 */
package com.bratador.device_holder.operate.viewmodel

data class DeviceDetailInfo(
    val battery: Int,
    val mode: Int,
    val version: String,
    val timeUnit: Int,
    val bleBreakSwitch: Int,
    val handUpSwitch: Int,
    val screenBrightness: Int,
)
