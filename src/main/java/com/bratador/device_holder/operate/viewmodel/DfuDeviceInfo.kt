/*
 * Pairs a device's version and battery with an upgrade flag and optional data.
 */
package com.bratador.device_holder.operate.viewmodel

import com.bratador.device_holder.bean.WatchVersion

data class DfuDeviceInfo(
    val version: String,
    val battery: Int,
    val isNeedUpgrade: Boolean,
    val upgradeData: WatchVersion?,
)
