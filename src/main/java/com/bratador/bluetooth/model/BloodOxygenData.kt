package com.bratador.bluetooth.model

/**
 * startTime is in seconds, so multiply by 1000 before using it as a millisecond timestamp.
 */
data class BloodOxygenData(
    val type: Int,//血氧类型
    val startTime: Long, //记录开始时间时间戳，单位s
    val value: Int, //血氧
)
