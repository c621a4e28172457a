/*
 * Gson-mapped reply to PatchAPI's success and failure reports, with the same code, message and
 * time envelope as CheckPatchResp.
 */
package com.bratador.hotfix.api

import com.google.gson.annotations.SerializedName

data class ReportResp(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("time")
    val time: Long
)
