/*
 * Converts a device config into a sedentary setting for the callback, or passes null when no
 * config arrived. The repeat field is read as an eight-bit mask. Its highest bit is the on switch
 * and its lower bits become repeat days. The two time windows and the interval are copied
 * unchanged.
 */
package com.bratador.bluetooth

import com.bratador.bluetooth.model.DeviceConfigInfo
import com.bratador.bluetooth.model.SedentaryConfig

internal class SedentaryRemindCallback(
    private val callback: (SedentaryConfig?) -> Unit
) : (DeviceConfigInfo?) -> Unit {
    override fun invoke(info: DeviceConfigInfo?) {
        if (info == null) {
            callback.invoke(null)
        } else {
            // For 133 the binary string is 10000101, giving [1,0,0,0,0,1,0,1]. A smaller value
            // such as 5 gives only three digits and is padded on the left below.
            val list = info.longSitRepeat.toString(2).toCharArray()
                .map { it.digitToInt() }.toMutableList()
            // 左侧补0至8位
            val l = 8 - list.size
            val newList = ArrayList<Int>(l)
            for (i in 0 until l) {
                newList.add(0)
            }
            newList.addAll(list)
            val enable = newList.first() == 1
            val newList2 = mutableListOf<Repeat>()
            // Index 0 is the switch, so days come only from indices 1 to 7. For 133, indices 5 and
            // 7 map through Repeat.int2Repeat and are then reversed to the order 7, 5.
            newList.forEachIndexed { index, value ->
                if (value == 1) {
                    if (index != 0) {
                        newList2.add(Repeat.int2Repeat(index))
                    }
                }
            }
            callback.invoke(
                SedentaryConfig(
                    open = enable,
                    longSitStartHour1 = info.longSitStartHour1,
                    longSitStartMin1 = info.longSitStartMin1,
                    longSitEndHour1 = info.longSitEndHour1,
                    longSitEndMin1 = info.longSitEndMin1,
                    longSitStartHour2 = info.longSitStartHour2,
                    longSitStartMin2 = info.longSitStartMin2,
                    longSitEndHour2 = info.longSitEndHour2,
                    longSitEndMin2 = info.longSitEndMin2,
                    longSitInterval = info.longSitInterval,
                    longSitRepeat = newList2.reversed()
                )
            )
        }
    }
}
