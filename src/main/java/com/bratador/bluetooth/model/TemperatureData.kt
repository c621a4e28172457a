/*
 * Holds one temperature reading as text paired with a Long time value.
 */
package com.bratador.bluetooth.model

data class TemperatureData(
    val tmpVal: String,
    val timeVa: Long
)
