/*
 * Keeps tempValue and humidValue as strings rather than numbers, alongside a Long start time and
 * an integer type.
 */
package com.bratador.bluetooth.model

data class HumidityData(val tempValue: String, val humidValue: String, val startTime: Long, val type: Int)
