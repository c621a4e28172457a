/*
 * Asks the device over BLE for the list of timestamps that have ECG data, after running the base
 * class's syncTimeStamp. A failed request calls bleFail. A successful one passes the list on, with
 * null turned into an empty list.
 */
package com.bratador.device_holder.sync.peg

import com.elvishew.xlog.XLog

import com.bratador.device_holder.sync.common.SyncDataResponseProxy

class SyncEcgTimeStampTask : BaseSyncTimeStampTask() {

    companion object {
        val TAG: String = SyncEcgTimeStampTask::class.java.name
        private val LOG = XLog.tag(TAG)
    }

    override fun syncTimeStamp(callback: (List<Long>) -> Unit, bleFail: () -> Unit) {
        super.syncTimeStamp(callback, bleFail)

        bleService.syncEcgTimestamp(object : SyncDataResponseProxy<List<Long>?> {
            override fun onDataResponse(success: Boolean, data: List<Long>?) {
                if (!success) {
                    bleFail()
                    return
                }
                LOG.d("ecg 数据量 = ${data?.size}")
                callback(data ?: emptyList())
            }
        })
    }
}
