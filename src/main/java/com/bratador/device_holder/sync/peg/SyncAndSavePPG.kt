/*
 * Fetches PPG data for one timestamp over BLE and writes it to a .ppg200 file under
 * sungotwo2/double, reporting 0 on success and 1 on failure. startExecute resets the cancel flag
 * and stores the time in mTime before running the inherited execute. syncByBLE and save2File both
 * read mTime, so it has to be set first. One shared instance is reached through instance.
 */
package com.bratador.device_holder.sync.peg

import com.bratador.device_holder.sync.common.SyncDataResponseProxy

open class SyncAndSavePPG : SyncAndSaveDataByTime() {

    companion object {
        val TAG: String = SyncAndSavePPG::class.java.name

        val instance: SyncAndSavePPG
            get() = Holder.single
    }

    /**
     * This flag is checked only when the BLE response arrives, so cancelling does not stop a
     * request that was already sent. Instead, that request's reply is reported as a failure.
     */
    private var isCancel = false
    protected var mTime = 0

    fun startExecute(time: Int, callback: (Int) -> Unit) { // 0 success，1 failed
        isCancel = false
        mTime = time
        execute(callback)
    }

    fun cancelExecute() { // 取消执行
        isCancel = true
    }

    override fun syncByBLE(callback: (Int, ByteArray?) -> Unit) { // 0 success，1 failed
        super.syncByBLE(callback)

        bleService.syncPpgByTimestamp(mTime, object : SyncDataResponseProxy<ByteArray?> {
            override fun onDataResponse(success: Boolean, data: ByteArray?) {
                if(isCancel || !success) {
                    callback(1, null)
                    return
                }

                if (data != null && data.isNotEmpty()) {
                    callback(0, data)
                } else {
                    callback(0, null)
                }
            }
        })
    }


    override fun save2File(data: ByteArray?, callback: (Int) -> Unit) { // 0 success，1 failed
        super.save2File(data, callback)

        if (data == null || data.isEmpty()) {
            callback(0)
            return
        }

        saveFileUtil(
            "sungotwo2/double",
            "${mTime + secFrom30Year}.ppg200",
            data,
            callback
        )
    }

    private object Holder {
        val single = SyncAndSavePPG()
    }
}
