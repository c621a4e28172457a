/*
 * Wraps heart rate readings with a data type and a code; data may be null.
 */
package com.bratador.bluetooth.model

data class HeartRateDataList (val dataType: Int, val code: Int, val data: List<HeartRateData>?)
