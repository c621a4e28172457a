/*
 * Connects to the scanned device whose MAC equals the part of deviceName after the first slash,
 * and stops scanning once that device is seen.
 */
package com.bratador.device_holder

import com.bratador.bluetooth.model.DeviceScanInfo

class RealScanConnectCallback(private val deviceName: String, private val impl: DeviceServiceImpl): (DeviceScanInfo?) -> Unit {
    override fun invoke(scanInfo: DeviceScanInfo?) {
        if (scanInfo != null && scanInfo.deviceMac == deviceName.split("/")[1]) {
            impl.bleService.stopScan()
            // Connects only when the absolute RSSI is under 80, so -75 connects and -85 does not;
            // a weak match has still stopped the scan.
            if (Math.abs(scanInfo.deviceRssi) < 80) {
                impl.bleService.connectDevice(scanInfo.deviceName, scanInfo.deviceMac, null)
            }
        }
    }

}
