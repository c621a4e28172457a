/*
 * Keeps an editable sedentary-reminder configuration in LiveData. getSedentaryConfig loads it from
 * the Bluetooth service, and each change method rebuilds the whole config through changeConfig.
 * saveConfig checks the current value before writing it back. The UI observes configLiveData, so
 * every edit replaces the object instead of changing it in place. saveConfig fails at once if no
 * config was ever loaded or edited.
 */
package com.bratador.device_holder.operate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bratador.bluetooth.IBleService
import com.bratador.bluetooth.Repeat
import com.bratador.bluetooth.model.SedentaryConfig

class SedentaryViewModel : ViewModel() {
    private val bleService = IBleService.impl

    private val _configLiveData = MutableLiveData<SedentaryConfig>()
    val configLiveData: LiveData<SedentaryConfig> = _configLiveData


    fun getSedentaryConfig() {
        // A null result from the device leaves any existing value in place.
        bleService.getSedentaryRemind {
            if (it != null) {
                _configLiveData.value = it
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which reports false with a message. A
     * value of 0 in the interval or in any hour counts as not chosen, so only a config that passes
     * every check is sent.
     */
    fun saveConfig(callback: (Boolean, String) -> Unit) {
        val config = _configLiveData.value
        if (config == null) {
            callback(false, "设置失败")
            return
        }
        if (config.longSitInterval == 0) {
            callback(false, "请选择间隔时间")
            return
        }
        if (config.longSitRepeat.isEmpty()) {
            callback(false, "请选择重复工作日")
            return
        }
        if (config.longSitStartHour1 == 0) {
            callback(false, "请选择上午时间段开始时间")
            return
        }
        if (config.longSitEndHour1 == 0) {
            callback(false, "请选择上午时间段结束时间")
            return
        }
        if (config.longSitStartHour2 == 0) {
            callback(false, "请选择下午时间段开始时间")
            return
        }
        if (config.longSitEndHour2 == 0) {
            callback(false, "请选择下午时间段结束时间")
            return
        }
        // Hours are compared first, and minutes matter only when both hours are equal, so 8:50 to
        // 9:10 passes without looking at minutes.
        if (config.longSitStartHour1 > config.longSitEndHour1) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        if (config.longSitStartHour2 > config.longSitEndHour2) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        // The same hour with a later start minute, such as 9:30 to 9:15, is rejected here, while
        // equal times such as 9:30 to 9:30 are caught by the checks below.
        if (config.longSitStartHour1 == config.longSitEndHour1 && config.longSitStartMin1 > config.longSitEndMin1) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        if (config.longSitStartHour2 == config.longSitEndHour2 && config.longSitStartMin2 > config.longSitEndMin2) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        if (config.longSitStartHour1 == config.longSitEndHour1 && config.longSitStartMin1 == config.longSitEndMin1) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        if (config.longSitStartHour2 == config.longSitEndHour2 && config.longSitStartMin2 == config.longSitEndMin2) {
            callback(false, "开始时间不能晚于或等于结束时间")
            return
        }
        // The result message follows the Boolean the service returns.
        bleService.setSedentaryRemind(config) {
            callback(it, if (it) "设置成功" else "设置失败")
        }
    }

    fun changeSwitchState(open: Boolean) {
        changeConfig(open = open)
    }

    fun changeInterval(interval: Int) {
        changeConfig(interval = interval)
    }

    fun changeRepeat(repeat: List<Repeat>) {
        changeConfig(repeat = repeat)
    }

    fun changeStartTime4AM(hour: Int, min: Int) {
        changeConfig(startHour1 = hour, startMin1 = min)
    }

    fun changeEndTime4AM(hour: Int, min: Int) {
        changeConfig(endHour1 = hour, endMin1 = min)
    }

    fun changeStartTime4PM(hour: Int, min: Int) {
        changeConfig(startHour2 = hour, startMin2 = min)
    }

    fun changeEndTime4PM(hour: Int, min: Int) {
        changeConfig(endHour2 = hour, endMin2 = min)
    }

    /**
     * Merges partial updates: each argument left null falls back to the current field, then to 0,
     * false or an empty list.
     */
    private fun changeConfig(
        open: Boolean? = null,
        startHour1: Int? = null,
        startMin1: Int? = null,
        endHour1: Int? = null,
        endMin1: Int? = null,
        startHour2: Int? = null,
        startMin2: Int? = null,
        endHour2: Int? = null,
        endMin2: Int? = null,
        interval: Int? = null,
        repeat: List<Repeat>? = null,
    ) {
        // For example, changeStartTime4AM(8, 30) with no config yet gives a start of 8:30, every
        // other time field 0, the switch off and no repeat days.
        val cfg = _configLiveData.value

        val mOpen = open ?: cfg?.open ?: false
        val mStartHour1 = startHour1 ?: cfg?.longSitStartHour1 ?: 0
        val mStartMin1 = startMin1 ?: cfg?.longSitStartMin1 ?: 0
        val mEndHour1 = endHour1 ?: cfg?.longSitEndHour1 ?: 0
        val mEndMin1 = endMin1 ?: cfg?.longSitEndMin1 ?: 0
        val mStartHour2 = startHour2 ?: cfg?.longSitStartHour2 ?: 0
        val mStartMin2 = startMin2 ?: cfg?.longSitStartMin2 ?: 0
        val mEndHour2 = endHour2 ?: cfg?.longSitEndHour2 ?: 0
        val mEndMin2 = endMin2 ?: cfg?.longSitEndMin2 ?: 0
        val mInterval = interval ?: cfg?.longSitInterval ?: 0
        val mRepeat = repeat ?: cfg?.longSitRepeat ?: emptyList()

        // Arguments are positional, so their order must match the SedentaryConfig constructor.
        _configLiveData.value = SedentaryConfig(
            mOpen,
            mStartHour1,
            mStartMin1,
            mEndHour1,
            mEndMin1,
            mStartHour2,
            mStartMin2,
            mEndHour2,
            mEndMin2,
            mInterval,
            mRepeat
        )
    }
}
