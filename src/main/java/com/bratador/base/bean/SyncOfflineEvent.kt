/*
 * Immutable value of three integers, current, total and type, compared by value.
 */
package com.bratador.base.bean

data class SyncOfflineEvent(
    val current: Int,
    val total: Int,
    val type: Int
)
