package com.bratador.bluetooth.model

data class SectionSleepDataList(val dataType: Int, val code: Int, val data: List<SectionSleepData>?)
