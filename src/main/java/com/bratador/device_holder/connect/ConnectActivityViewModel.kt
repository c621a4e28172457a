/*
 * Asks the Bluetooth service for device info and keeps only the battery value as text in LiveData.
 * Fragments sharing the activity can observe that value.
 */
package com.bratador.device_holder.connect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bratador.bluetooth.IBleService

class ConnectActivityViewModel :
    ViewModel() {
    private val _deviceBattery = MutableLiveData<String>()
    val deviceBattery: LiveData<String> = _deviceBattery
    fun getDeviceBattery_2() {

        IBleService.impl.getDeiceInfo { _, _, battery -> _deviceBattery.value = battery.toString() }

    }
}
