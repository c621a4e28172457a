/*
 * Wraps humidity records with a data type and a code; a null list differs from an empty one.
 */
package com.bratador.bluetooth.model

data class HumidityDataList(val dataType: Int, val code: Int, val data: List<HumidityData>?)
