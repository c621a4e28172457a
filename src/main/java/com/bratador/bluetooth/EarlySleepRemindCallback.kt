/*
 * Turns a device config into an early-sleep setting for the callback, or passes null when no
 * config arrived. The switch counts as on only when its value is 0xff, and the hour and minute
 * come from the config. The repeat days come from a locally stored JSON list of integers, mapped
 * through Repeat.int2Repeat.
 */
package com.bratador.bluetooth

import com.google.gson.Gson
import com.bratador.base_base.sp.SaveKV
import com.bratador.base_base.util.fromJsonProxy
import com.bratador.bluetooth.model.DeviceConfigInfo
import com.bratador.bluetooth.model.EarlySleepConfig

internal class EarlySleepRemindCallback(
    private val callback: (EarlySleepConfig?) -> Unit
) : (DeviceConfigInfo?) -> Unit {
    override fun invoke(info: DeviceConfigInfo?) {
        if (info == null) {
            callback.invoke(null)
        } else {
            val json = SaveKV.getInstance().get("early_sleep_repeat", "")
            // Missing or unparsable JSON gives null here, which becomes an empty repeat list
            // below.
            val repeat =
                Gson().fromJsonProxy<List<Int>>(json, RepeatListTypeToken().type)?.map {
                    Repeat.int2Repeat(it)
                }
            callback.invoke(
                EarlySleepConfig(
                    open = info.sleepswitch == 0xff,
                    hour = info.sleeptimehour,
                    min = info.sleeptimemin,
                    repeat = repeat ?: listOf()
                )
            )
        }
    }
}
