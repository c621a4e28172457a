/*
 * Asks the BLE service for the stored PPG timestamps and passes them to callback. A failed
 * response calls bleFail instead.
 */
package com.bratador.device_holder.sync.peg

import com.elvishew.xlog.XLog
import com.bratador.device_holder.sync.common.SyncDataResponseProxy

class SyncPpgTimeStampTask : BaseSyncTimeStampTask() {
    companion object {
        val TAG: String = SyncPpgTimeStampTask::class.java.name
        private val LOG = XLog.tag(TAG)
    }

    override fun syncTimeStamp(callback: (List<Long>) -> Unit, bleFail: () -> Unit) {
        super.syncTimeStamp(callback, bleFail)
        bleService.syncPpgTimestamp(object : SyncDataResponseProxy<List<Long>> {
            override fun onDataResponse(success: Boolean, data: List<Long>?) {
                if (!success) {
                    bleFail()
                    return
                }
                LOG.d("ppg 数据量 = ${data?.size}")
                // A successful response with a null list still reaches callback, as an empty list.
                data?.let(callback) ?: callback.invoke(emptyList())
            }
        })
    }
}
