/*
 * Runs ECG and PPG sync one timestamp at a time from a queue, handing each to
 * SyncEcgAndPpgTimeDataTask and starting the next only after the previous one reports back.
 * Timestamps whose task failed or timed out are collected in failedTimeList. The progress listener
 * fires after each finished item, and the completion listener fires once the queue is empty.
 * cancel clears the queue and, through the task's cancel code 2, also triggers the completion
 * listener.
 */
package com.bratador.device_holder.sync.peg

import android.os.SystemClock

import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication

import java.util.concurrent.LinkedBlockingDeque

object SyncEcgAndPpgTimeDataHolder {
    private val TAG = SyncEcgAndPpgTimeDataHolder::class.java.name
    private val LOG = XLog.tag(SyncEcgAndPpgTimeDataHolder.TAG)
    private val timeTaskList = LinkedBlockingDeque<Long>()
    val failedTimeList = mutableListOf<Long>()
    private var mListener: (() -> Unit)? = null
    private var mProgressListener: (() -> Unit)? = null // 每完成一个任务回调一次

    fun setProgressListener(progressListener: () -> Unit) {
        mProgressListener = progressListener
    }

    fun startSync(ecgAndPpgTimeList: List<Long>, listener: () -> Unit) { // 开始同步数据
        mListener = listener
        timeTaskList.clear()
        failedTimeList.clear()
        timeTaskList.addAll(ecgAndPpgTimeList)
        executeTask()
    }

    fun cancel() { // 取消
        timeTaskList.clear()
        failedTimeList.clear()
        mProgressListener = null
        SyncEcgAndPpgTimeDataTask.cancelExecute()
    }

    private fun executeTask() {
        val time = timeTaskList.poll()
        if (time == null) {
            mListener?.invoke()
            mProgressListener = null
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        SyncEcgAndPpgTimeDataTask.executeTask(time.toInt()) { code -> // 0 success，1 failed，2 cancel，3 timeout
            if (code == 2) { // cancel
                mListener?.invoke()
                return@executeTask
            }

            mProgressListener?.invoke()

            val endTime = SystemClock.elapsedRealtime()
            val duration = endTime - startTime
            LOG.d("上报单步耗时埋点 --> sync_single_ecg_ppg = ${duration}")
            MobclickAgent.onEventObject(MyApplication.getContext(), "ble_sync_duration", mapOf<String, Number>("sync_single_ecg_ppg" to duration))

            // Example: for [a, b, c] where b times out, progress fires three times and
            // failedTimeList ends as [b] before the completion listener runs.
            if (code == 1 || code == 3) {
                failedTimeList.add(time)
            }
            executeTask()
        }
    }
}
