/*
 * Two-step template: syncByBLE fetches data, then save2File stores it. execute reports FAILED at
 * once if the fetch fails. Otherwise it saves and passes on the fetch's code, ignoring the code
 * save2File gives back.
 */
package com.bratador.device_holder.sync.peg

import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.sync.common.FAILED

open class SyncAndSaveDataByTime {
    protected val secFrom30Year = 946684800
    protected val bleService = IBleService.impl

    protected fun execute(callback: (Int) -> Unit) {
        syncByBLE { arg, data ->
            if (arg == FAILED) {
                callback(arg)
            } else {
                save2File(data) {
                    callback(arg)
                }
            }
        }
    }

    protected open fun syncByBLE(
        callback: (Int, ByteArray?) -> Unit
    ) {
    }

    //保存到文件
    protected open fun save2File(
        data: ByteArray?,
        callback: (Int) -> Unit
    ) {
    }
}
