package com.bratador.bluetooth.model

import com.bratador.bluetooth.Repeat

/**
 * hour and min are kept as separate Ints, and repeat holds the chosen Repeat values.
 */
data class EarlySleepConfig(
    val open: Boolean,
    val hour: Int,
    val min: Int,
    val repeat: List<Repeat>
)
