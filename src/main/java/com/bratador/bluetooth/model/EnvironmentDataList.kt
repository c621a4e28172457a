/*
 * Groups environment readings under a data type and a code; the list may be null, which is
 * distinct from an empty list.
 */
package com.bratador.bluetooth.model

data class EnvironmentDataList (val dataType: Int, val code: Int, val data: List<EnvironmentData>?)
