/*
 * Handles coroutine exceptions for watch upgrade work. It logs the exception under tag
 * "DeviceService", then cancels the job held in the failing coroutine's context, if there is one.
 */
package com.bratador.device_holder

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.cancel

class WatchUpgradeExceptionHandler(key: CoroutineExceptionHandler.Key): AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("DeviceService",exception.toString())
        context.cancel()
    }
}
