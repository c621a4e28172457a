/*
 * Parcelable update-check reply: result code, message and optional version details.
 */
package com.bratador.upgrade

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppCheckData(val code: String, val msg: String?, val version: Version?) :
        Parcelable
