/*
 * Runs the single-PPG sync for a list of timestamps strictly one after another. startSync fills a
 * queue, and executeTask polls one timestamp and hands it to SyncSinglePpgTimeDataTask. The finish
 * callback of that task calls executeTask again, so the next step starts only after the previous
 * one reports. Timestamps whose step failed or timed out go into failedTimeList. Only cancel
 * empties that list.
 */
package com.bratador.device_holder.sync.peg

import android.os.SystemClock
import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import java.util.concurrent.LinkedBlockingDeque

object SyncSinglePpgTimeDataHolder {
    private val TAG = SyncSinglePpgTimeDataHolder::class.java.name
    private val LOG = XLog.tag(TAG)

    private val timeTaskList = LinkedBlockingDeque<Long>()
    private var mListener: (() -> Unit)? = null
    private var mProgressListener: (() -> Unit)? = null
    val failedTimeList = mutableListOf<Long>()

    fun setProgressListener(progressListener: () -> Unit) {
        mProgressListener = progressListener
    }

    fun startSync(ecgAndPpgTimeList: List<Long>, listener: () -> Unit) {
        mListener = listener
        // Drops timestamps left over from an earlier run.
        timeTaskList.clear()
        timeTaskList.addAll(ecgAndPpgTimeList)
        executeTask()
    }

    private fun executeTask() {
        val time = timeTaskList.poll()
        if (time == null) {
            mListener?.invoke()
            // Once the queue is drained, the progress listener is cleared, so a later run needs
            // setProgressListener again.
            mProgressListener = null
            return
        }

        // 埋点
        val startTime = SystemClock.elapsedRealtime()
        // The Long timestamp is narrowed to Int here. Code 2 (cancelled) ends the run without
        // polling further.
        SyncSinglePpgTimeDataTask.executeTask(time.toInt()) { resultCode ->
            if (resultCode == 2) {
                // 取消
                mListener?.invoke()
                return@executeTask
            }
            mProgressListener?.invoke()

            // 埋点
            val execTime = SystemClock.elapsedRealtime() - startTime
            LOG.d("上报单步耗时埋点 --> sync_single_ppg = $execTime")
            MobclickAgent.onEventObject(
                MyApplication.getContext(),
                "ble_sync_duration",
                mapOf("sync_single_ppg" to execTime)
            )

            // Code 1 (failed) and code 3 (timeout) are recorded. A null result counts as success
            // and is not recorded.
            if (resultCode == 1 || resultCode == 3) {
                failedTimeList.add(time)
            }
            executeTask()
        }
    }

    fun cancel() {
        timeTaskList.clear()
        failedTimeList.clear()
        mProgressListener = null
        SyncSinglePpgTimeDataTask.cancelExecute()
    }
}
