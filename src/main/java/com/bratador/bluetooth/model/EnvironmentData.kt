/*
 * Holds one environment reading as an integer type, a Long start time and an integer value.
 */
package com.bratador.bluetooth.model

data class EnvironmentData (val type: Int, val startTime: Long, val value: Int)
