/*
 * Gson-mapped patch record carried in CheckPatchResp.data; its Int id has the same type as the id
 * field that PatchAPI's two report calls post.
 */
package com.bratador.hotfix.api

import com.google.gson.annotations.SerializedName

data class PatchInfo(
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("fileUrl")
    val fileUrl: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("state")
    val state: Int,
    @SerializedName("targetVersion")
    val targetVersion: String,
    @SerializedName("updateTime")
    val updateTime: String
)
