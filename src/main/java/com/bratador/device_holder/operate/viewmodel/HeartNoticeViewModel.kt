/*
 * Reads the heart-rate reminder settings from the BLE service, publishes them as LiveData and
 * writes changes back. currentConfig holds the last state the device confirmed.
 * getHeartNoticeConfig's callback must have run before changeHeartNoticeConfig, or the lateinit
 * access throws.
 */
package com.bratador.device_holder.operate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bratador.bluetooth.IBleService

class HeartNoticeViewModel : ViewModel() {
    private val bleService = IBleService.impl
    val _configInfo = MutableLiveData<HeartNoticeConfigInfo>()
    val configInfo: LiveData<HeartNoticeConfigInfo> = _configInfo
    lateinit var currentConfig:HeartNoticeConfigInfo
    fun getHeartNoticeConfig(){
        // The service passes low before high, so the values are reordered to fit the constructor's
        // (isOpen, height, low).
        bleService.getHeartRemind { isOpen, low, high ->
            currentConfig = HeartNoticeConfigInfo(isOpen, high, low)
            _configInfo.value = currentConfig
        }
    }

    // 未传入的参数沿用当前配置，设置成功后才更新当前配置
    @JvmOverloads
    fun changeHeartNoticeConfig(
        isOpen: Boolean? = null,
        height: Int? = null,
        low: Int? = null,
         callback: ((Boolean) -> Unit)? = null
    ){
        // With a current config of (true, 120, 50) and only low=45 given, (true, 120, 45) is sent.
        val switchOpen = isOpen ?: currentConfig.isOpen
        val heightHeart = height ?: currentConfig.height
        val lowHeart = low ?: currentConfig.low
        bleService.setHeartRemind(switchOpen, heightHeart, lowHeart){
            // The caller hears the raw result before local state changes. On failure the old
            // config is kept.
            callback?.invoke(it)
            if (it){
                currentConfig = HeartNoticeConfigInfo(switchOpen, heightHeart, lowHeart)
                _configInfo.value = currentConfig
            }
        }
    }
}
