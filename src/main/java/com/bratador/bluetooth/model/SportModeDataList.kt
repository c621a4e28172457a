package com.bratador.bluetooth.model

/**
 * 用来解析运动模式数据的
 */
data class SportModeDataList(
    val dataType: Int,
    val code: Int,
    val data: List<SportModeData>?
)
