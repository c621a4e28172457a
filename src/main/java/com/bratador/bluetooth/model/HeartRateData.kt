/*
 * Holds one heart rate value paired with its Long start time.
 */
package com.bratador.bluetooth.model

data class HeartRateData (val heartValue: Int, val heartStartTime: Long)
