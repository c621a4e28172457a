/*
 * Mutable switch, hour, minute and Repeat list, defaulting to off, 0:00 and empty.
 */
package com.bratador.bluetooth.model

import com.bratador.bluetooth.Repeat

data class EarlySleepConfig(
    var open: Boolean = false,
    var hour: Int = 0,
    var min: Int = 0,
    var repeat: List<Repeat> = listOf()
)
