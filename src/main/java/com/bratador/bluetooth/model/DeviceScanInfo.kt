/*
 * Holds one scan result's address, name and signal strength.
 */
package com.bratador.bluetooth.model


data class DeviceScanInfo(
    val deviceMac: String,
    val deviceName: String,
    val deviceRssi: Int
) : Comparable<DeviceScanInfo> {
    /**
     * Compares by deviceRssi alone, so an ascending sort puts the lowest value first.
     */
    override fun compareTo(other: DeviceScanInfo): Int {
        return deviceRssi.compareTo(other.deviceRssi)
    }
}
