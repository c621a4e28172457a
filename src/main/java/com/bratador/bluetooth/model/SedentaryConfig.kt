package com.bratador.bluetooth.model

import com.bratador.bluetooth.Repeat

/**
 * Sedentary reminder: two no-reminder periods, the interval in minutes and the repeat days.
 */
data class SedentaryConfig(
    var open: Boolean = false,
    var longSitStartHour1: Int = 0,
    var longSitStartMin1: Int = 0,
    var longSitEndHour1: Int = 0,
    var longSitEndMin1: Int = 0,
    var longSitStartHour2: Int = 0,
    var longSitStartMin2: Int = 0,
    var longSitEndHour2: Int = 0,
    var longSitEndMin2: Int = 0,
    var longSitInterval: Int = 0,
    var longSitRepeat: List<Repeat> = listOf()
)
