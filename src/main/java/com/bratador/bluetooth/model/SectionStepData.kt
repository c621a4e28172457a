package com.bratador.bluetooth.model

data class SectionStepData(val sportStartTime: Long, val sportEndTime: Long, val sportStep: Int, val sportDistance: Int, val sportCalorie: Int)
