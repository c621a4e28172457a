/*
 * Wraps collection records with a collect type, a data type and a code; data may be null.
 */
package com.bratador.bluetooth.model

data class PegTimeStampDataList(val collectType: Int, val dataType: Int, val code: Int, val data: List<PegTimeStampData>?)
