/*
 * Collects battery, firmware version, mode and configuration from callback-based device services
 * one after another inside viewModelScope, then publishes them together as one DeviceDetailInfo
 * through deviceInfo. Each callback is wrapped in suspendCoroutine, so the requests run in a fixed
 * order and each starts only after the previous one has answered.
 */
package com.bratador.device_holder.operate.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bratador.bluetooth.IBleService
import com.bratador.bluetooth.model.DeviceConfigInfo
import com.bratador.device_holder.IDeviceService
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceMainViewModel : ViewModel() {
    private val bleService = IBleService.impl

    private val _deviceInfo = MutableLiveData<DeviceDetailInfo>()
    val deviceInfo: LiveData<DeviceDetailInfo> = _deviceInfo

    fun requestDeviceInfo() {
        viewModelScope.launch {
            // If a callback never fires, this coroutine stays suspended and nothing is published;
            // a second resume from the same continuation would throw.
            val battery: Int = suspendCoroutine {
                IDeviceService.impl.getDeviceBattery { battery ->
                    it.resume(battery)
                }
            }
            val version = suspendCoroutine<String> { suspend ->
                bleService.getDeiceInfo { _, version, _ ->
                    suspend.resume(version)
                }
            }
            val mode = suspendCoroutine<Int> { suspend ->
                bleService.getDeviceModel { mode ->
                    suspend.resume(mode)
                }
            }

            // A null config is accepted, and its four settings then fall back to 0.
            val deviceConfig = suspendCoroutine<DeviceConfigInfo?> { suspend ->
                bleService.getDeviceConfig { config ->
                    suspend.resume(config)
                }
            }

            // viewModelScope runs on the main dispatcher, so assigning value directly is valid
            // here.
            _deviceInfo.value = DeviceDetailInfo(
                battery = battery,
                version = version,
                mode = mode,
                timeUnit = deviceConfig?.timeUnit ?: 0,
                bleBreakSwitch = deviceConfig?.bluebreakswitch ?: 0,
                handUpSwitch = deviceConfig?.handupswitch ?: 0,
                screenBrightness = deviceConfig?.screenval ?: 0,
            )
        }
    }

    fun reportDeviceInfo() {
        IDeviceService.impl.reportDevice2Server()
    }

}
