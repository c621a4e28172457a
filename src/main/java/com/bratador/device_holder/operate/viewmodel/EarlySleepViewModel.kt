/*
 * Holds the early-sleep reminder config in LiveData, loads it from the device service, edits it
 * locally and sends it back after checks. The switch, time and repeat setters all go through
 * changeConfig, which rebuilds a whole EarlySleepConfig from the given fields and the current
 * value. Edits stay local until saveConfig succeeds. saveConfig needs a config to be present, a
 * non-zero hour and at least one repeat day.
 */
package com.bratador.device_holder.operate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.bluetooth.Repeat
import com.bratador.bluetooth.model.EarlySleepConfig
import com.bratador.device_holder.IDeviceService

class EarlySleepViewModel : ViewModel() {

    // 配置公开为LiveData，供UI观察
    private val _config = MutableLiveData<EarlySleepConfig>()
    val config: LiveData<EarlySleepConfig> = _config

    /**
     * 从设备获取早睡配置
     */
    fun getEarlySleepConfig() {
        // A null result is ignored, so any config already held stays as it is.
        IDeviceService.impl.getEarlySleepConfig { config ->
            if (config != null) {
                _config.value = config
            }
        }
    }

    /**
     * 切换开关状态
     *
     * @param open true-开启, false-关闭
     */
    fun changeSwitch(open: Boolean) {
        changeConfig(open = open) // 复用核心修改方法
    }

    /**
     * 设置提醒时间
     *
     * @param hour 小时
     * @param min 分钟
     */
    fun changeTime(hour: Int, min: Int) {
        changeConfig(hour = hour, min = min)
    }

    /**
     * 设置重复日期
     *
     * @param repeat 重复周期枚举列表
     */
    fun changeRepeat(repeat: List<Repeat>) {
        changeConfig(repeat = repeat)
    }

    /**
     * 保存配置（带校验）
     *
     * @param callBack 结果回调：(是否成功, 提示信息)
     */
    fun saveConfig(callBack: (Boolean, String) -> Unit) {
        // With nothing loaded or edited there is nothing to send, so it reports the generic
        // failure.
        val currentConfig = _config.value ?: run {
            callBack(false, "设置失败")
            return
        }

        // 时间校验: hour=0 视为未设置时间
        if (currentConfig.hour == 0) {
            callBack(false, "请设置时间")
            return
        }

        // 重复日期校验: 必须至少选择1天
        if (currentConfig.repeat.isNullOrEmpty()) {
            callBack(false, "请选择重复日期")
            return
        }

        // The device's boolean result maps to the success message or the generic failure message.
        IDeviceService.impl.setEarlySleepConfig(_config.value!!) {
            if (it) {
                callBack(true, "设置成功")
            } else {
                callBack(false, "设置失败")
            }
        }

    }


    /**
     * 核心修改方法：支持部分覆盖（非null参数才修改）
     */
    private fun changeConfig(
        open: Boolean? = null,
        hour: Int? = null,
        min: Int? = null,
        repeat: List<Repeat>? = null
    ) {
        // For example, with nothing loaded, changeTime(22, 30) gives open=false, 22:30 and an
        // empty repeat list.
        val current = _config.value

        // 构建新配置：非null参数覆盖旧值，null则沿用旧值
        val newConfig = EarlySleepConfig(
            open = open ?: current?.open ?: false,
            hour = hour ?: current?.hour ?: 0, // 默认时间0时0分
            min = min ?: current?.min ?: 0,
            repeat = repeat ?: current?.repeat ?: emptyList() // 默认空列表
        )

        // Each edit replaces the whole object, so observers are notified every time, but nothing
        // reaches the device here.
        _config.value = newConfig
    }

}
