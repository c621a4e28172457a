/*
 * Response envelope whose data is a single non-null Boolean; time here is a String.
 */
package com.bratador.device_holder.bean

data class NeedBloodResp(
    val code: String,
    val message: String,
    val time: String,
    val data: Boolean
)
