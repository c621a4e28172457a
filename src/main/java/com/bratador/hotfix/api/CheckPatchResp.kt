/*
 * Gson-mapped reply to the patch check; data is nullable, so a reply carrying no patch object
 * still parses.
 */
package com.bratador.hotfix.api

import com.google.gson.annotations.SerializedName

data class CheckPatchResp(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: PatchInfo?,
    @SerializedName("message")
    val message: String,
    @SerializedName("time")
    val time: Long
)
