@file:JvmName("ConstantKt")

package com.bratador.bluetooth.model

//请求自定义错误码
const val Code_OK = 0
/**
 * Code_Failed and Code_TimeOut differ, so callers can tell a timeout from a plain failure.
 */
const val Code_Failed = 1//失败
const val Code_TimeOut = 2//超时
const val Code_Peg_Retry=2023//设备禁止配对需要重试
