package com.bratador.bluetooth.model

data class SectionStepDataList(val dataType: Int, val code: Int, val data: List<SectionStepData>?)
