/*
 * Filters scan results by a name key chosen from the device type and reports each match to
 * callback with false. Once a null result arrives while the BLE state is ScanTimeout, it reports
 * true with null.
 */
package com.bratador.device_holder

import com.bratador.bluetooth.ConnectState
import com.bratador.bluetooth.DeviceType
import com.bratador.bluetooth.model.DeviceScanInfo

class StartScanCallback(private val type: DeviceType, private val callback: (Boolean, DeviceScanInfo?) -> Unit, private val impl: DeviceServiceImpl) : (DeviceScanInfo?) -> Unit {
    override fun invoke(scanInfo: DeviceScanInfo?) {
        val key = when (type) {
            DeviceType.ThirdWristband -> "Sungo3"
            else -> "SHW"
        }
        scanInfo?.let {
            // A match is a non-empty name containing the key; for example "SHW-01" matches for any
            // type except ThirdWristband.
            if (!scanInfo.deviceName.isNullOrEmpty() && scanInfo.deviceName!!.contains(key)) {
                callback.invoke(false, scanInfo)
            }
        }
        if (scanInfo == null && impl.bleService.getConnectState() == ConnectState.ScanTimeout) {
            callback.invoke(true, null)
        }
    }

}
