/*
 * Singleton that fetches the ECG record for one timestamp from the device and writes it to a file
 * named from that timestamp. startExecute stores the time and clears the cancel flag, then runs
 * the base fetch-then-save sequence. Both steps read that stored time.
 */
package com.bratador.device_holder.sync.peg

import com.bratador.device_holder.sync.common.FAILED
import com.bratador.device_holder.sync.common.SUCCESS
import com.bratador.device_holder.sync.common.SyncDataResponseProxy

class SyncAndSaveECG : SyncAndSaveDataByTime() {

    /**
     * The flag is checked only when the device answers, so cancelling does not stop a request in
     * flight; its reply is then reported as FAILED.
     */
    private var isCancel = false
    private var mTime = 0

    fun startExecute(time: Int, callback: (Int) -> Unit) {
        isCancel = false

        mTime = time
        execute(callback)
    }

    fun cancelExecute() {
        isCancel = true
    }

    override fun syncByBLE(callback: (Int, ByteArray?) -> Unit) {
        super.syncByBLE(callback)
        bleService.syncEcgByTimestamp(mTime, object : SyncDataResponseProxy<ByteArray?> {
            override fun onDataResponse(success: Boolean, data: ByteArray?) {
                if (isCancel || !success) {
                    callback(FAILED, null)
                } else {
                    // An empty or missing payload still counts as SUCCESS, and save2File then
                    // writes nothing.
                    if (data == null || data.isEmpty()) {
                        callback(SUCCESS, null)
                    } else {
                        callback(SUCCESS, data)
                    }
                }

            }
        })
    }

    override fun save2File(data: ByteArray?, callback: (Int) -> Unit) {
        super.save2File(data, callback)
        if (data == null || data.isEmpty()) {
            callback(SUCCESS)
        } else {
            // The name adds secFrom30Year to the stored time, so time 100 gives
            // "946684900.ecg200".
            saveFileUtil(
                "sungotwo2/double",
                "${mTime + secFrom30Year}.ecg200",
                data,
                callback
            )
        }
    }

    private object Holder {
        val single = SyncAndSaveECG()
    }

    companion object {
        val instance: SyncAndSaveECG
            get() = Holder.single

        val TAG: String = SyncAndSaveECG::class.java.name
    }
}
