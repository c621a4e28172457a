/*
 * Runs the same PPG sync as its parent, but writes the file under sungotwo2/single and does not
 * call the parent's save2File. Null or empty data reports success without writing any file.
 */
package com.bratador.device_holder.sync.peg

class SyncAndSaveSinglePPG : SyncAndSavePPG() {

    companion object {
        val instance: SyncAndSaveSinglePPG
            get() = Holder.single
    }

    override fun save2File(data: ByteArray?, callback: (Int) -> Unit) { // 0 success，1 failed
        if (data == null || data.isEmpty()) {
            callback(0)
            return
        }

        saveFileUtil(
            "sungotwo2/single",
            "${mTime + secFrom30Year}.ppg200",
            data,
            callback
        )
    }

    private object Holder {
        val single = SyncAndSaveSinglePPG()
    }
}
