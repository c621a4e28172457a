/*
 * Pairs a status code with a device configuration that may be null.
 */
package com.bratador.bluetooth.model

data class DeviceConfigResp(
    val code: Int,
    val data: DeviceConfigInfo?
)
