/*
 * Pairs an InitiativeType with optional values; each other field is nullable and defaults to zero,
 * an empty list, or LEAVE.
 */
package com.bratador.bluetooth.model

data class InitiativeData(
    val type: InitiativeType,
    val heartRate: Int? = 0,
    val bloodPressureLow: Int? = 0,
    val bloodPressureHeight: Int? = 0,
    val ppg: List<Byte>? = emptyList(),
    val ecg: List<Byte>? = emptyList(),
    val state: InitiativeState? = InitiativeState.LEAVE
)
