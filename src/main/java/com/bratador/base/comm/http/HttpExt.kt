/*
 * Defines the string response codes that mark a successful or failed request.
 */
package com.bratador.base.comm.http

const val RESP_CODE_SUCCESS = "200"
const val RESP_CODE_FAIL = "-200"
