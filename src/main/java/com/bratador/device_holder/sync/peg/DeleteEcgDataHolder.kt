/*
 * Deletes device data for a list of timestamps one at a time, starting each deletion only after
 * the previous one answers.
 */
package com.bratador.device_holder.sync.peg

import java.util.concurrent.LinkedBlockingDeque

object DeleteEcgDataHolder {
    private val timeList = LinkedBlockingDeque<Long>()

    @Volatile
    var isCancel = false

    fun startExecute(ecgTimeList: List<Long>) {
        isCancel = false
        timeList.clear()
        timeList.addAll(ecgTimeList)
        execute()
    }

    fun cancelExecute() {
        isCancel = true
        timeList.clear()
    }


    private fun execute() {
        val time = timeList.poll() ?: return

        // The result code is ignored, so a failed deletion does not stop the chain; only
        // cancelling or an empty queue ends it.
        DeleteEcgAndPpgData(time.toInt()).executeTask {
            if (!isCancel)
                execute()
        }
    }
}
