/*
 * Groups blood-oxygen readings with their data type and return code.
 */
package com.bratador.bluetooth.model

data class BloodOxygenDataList(
    val dataType: Int,//血氧类型 0：一键测量
    val code: Int,//返回码
    val data: List<BloodOxygenData>?,
)
