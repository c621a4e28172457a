/*
 * Pairs a state with an optional progress value and retry-dialog flag.
 */
package com.bratador.device_holder.operate.viewmodel

data class UpgradeStateInfo(
    val state: UpgradeState,
    val process: Int? = 0,
    val showRetryDialog: Boolean? = false
)
