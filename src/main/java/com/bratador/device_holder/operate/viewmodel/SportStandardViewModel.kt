/*
 * Holds the sport-goal reminder as a LiveData pair of an on/off switch and a target step count,
 * loaded from and saved to the Bluetooth service. Each change replaces the pair and keeps the
 * other half.
 */
package com.bratador.device_holder.operate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bratador.bluetooth.IBleService

class SportStandardViewModel : ViewModel() {
    private val _config = MutableLiveData<Pair<Boolean, Int>>()
    val config: LiveData<Pair<Boolean, Int>> = _config


    fun getSportStandardConfig() {
        IBleService.impl.getSportStandardRemind { open, target ->
            _config.value = (Pair(open, target))
        }
    }

    fun changeSwitch(open: Boolean) {
        val cfg = _config.value
        // Without a loaded pair, the target defaults to 2000 steps.
        _config.value = Pair(open, cfg?.second ?: 2000)
    }

    fun changeTargetStep(step: Int) {
        val cfg = _config.value
        _config.value = Pair(cfg?.first ?: false, step)
    }

    fun save(callback: (Boolean, String) -> Unit) {
        val cfg = _config.value
        // If nothing was loaded or changed yet, there is nothing to send.
        if (cfg == null) {
            callback(false, "设置失败")
            return
        }
        IBleService.impl.setSportStandardRemind(
            cfg.first,
            cfg.second
        ) {
            callback(it, if (it) "设置成功" else "设置失败")
        }
    }
}
