/*
 * Asks the device to delete the ECG and PPG data stored for one timestamp. It then reports SUCCESS
 * or FAILED to the finish callback, and no report is made when that callback is null.
 */
package com.bratador.device_holder.sync.peg

import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.FAILED
import com.bratador.device_holder.sync.common.IWatchOfflineDataSync
import com.bratador.device_holder.sync.common.SUCCESS

class DeleteEcgAndPpgData(val time: Int) : IWatchOfflineDataSync {

    override fun executeTask(finishCallback: ((Int) -> Unit)?) {
        IBleService.impl.deletePEGByTimestamp(time, object : DeleteDataResponseProxy {
            // The device's boolean reply alone decides which code is reported.
            override fun onDataResponse(success: Boolean) {
                finishCallback?.invoke(if (success) SUCCESS else FAILED)
            }
        })
    }

    companion object {
        val TAG: String = DeleteEcgAndPpgData::class.java.name
    }
}
