/*
 * Common server envelope; code is a string that the await helpers compare with "200".
 */
package com.bratador.network

data class BaseResp<T>(val code: String, val data: T, val message: String, val time: Long)
