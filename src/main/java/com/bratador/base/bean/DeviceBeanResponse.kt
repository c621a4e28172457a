/*
 * Reply envelope: a string code, message and Long time around an optional DeviceBean.
 */
package com.bratador.base.bean

data class DeviceBeanResponse(
    val code: String,
    val data: DeviceBean?,
    val message: String,
    val time: Long
)
