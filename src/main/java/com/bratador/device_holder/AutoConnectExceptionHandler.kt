/*
 * Supplies a coroutine exception handler whose handler body is empty, so uncaught exceptions in
 * coroutines that use it are neither logged nor passed on.
 */
package com.bratador.device_holder

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class AutoConnectExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // 自动连接的异常直接忽略
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
