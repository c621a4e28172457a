/*
 * Reports heart-alarm settings to the callback. With no config it reports disabled, 130 and 60.
 * Otherwise it is enabled only when the switch equals 1, and it passes the config's alarm value
 * and a stored low value that defaults to 60.
 */
package com.bratador.bluetooth

import com.bratador.base_base.sp.SaveKV
import com.bratador.bluetooth.model.DeviceConfigInfo

internal class HeartRemindCallback(
    private val callback: (enable: Boolean, highValue: Int, lowValue: Int) -> Unit
) : (DeviceConfigInfo?) -> Unit {
    override fun invoke(info: DeviceConfigInfo?) {
        if (info == null) {
            callback.invoke(false, 130, 60)
        } else {
            val lowValue = SaveKV.getInstance().get("lowHeartRemind", 60)
            callback.invoke(info.heartAlarmSwitch == 1, info.heartAlarmValue, lowValue)
        }
    }
}
