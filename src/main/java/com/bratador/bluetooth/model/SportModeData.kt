package com.bratador.bluetooth.model

data class SportModeData(val startTime: Long, val endTime: Long)
