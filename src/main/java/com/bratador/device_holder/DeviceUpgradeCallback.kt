/*
 * Turns a nullable version into (found, version): null gives (false, null), and a version v gives
 * (true, v).
 */
package com.bratador.device_holder

import com.bratador.device_holder.bean.WatchVersion

class DeviceUpgradeCallback(private val callback: (Boolean, WatchVersion?) -> Unit) : (WatchVersion?) -> Unit {

    override fun invoke(p1: WatchVersion?) {
        callback(p1 != null, p1)
    }
}
