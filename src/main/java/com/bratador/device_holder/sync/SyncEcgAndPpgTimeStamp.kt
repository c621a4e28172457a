/*
 * Fetches the ECG timestamp list and then the PPG list from the watch, reporting 0.5 after the
 * first and 1.0 after the second. The outcome goes to one stored listener as a code, plus the pair
 * of lists on success. A main-looper handler runs a repeating timeout alongside; after 10 ticks it
 * reports a timeout and drops the listener. The codes used are 0 success, 1 task error, 2
 * cancelled and 3 timed out.
 */
package com.bratador.device_holder.sync

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.bratador.device_holder.sync.peg.SyncEcgTimeStampTask
import com.bratador.device_holder.sync.peg.SyncPpgTimeStampTask

/**
 *
 * 同步ecg和ppg时间戳
 */
object SyncEcgAndPpgTimeStamp : BaseWatchSyncManager() {

    //超时问题
    private var timeOutCount = 0
    private val TIME_OUT_MSG_WHAT = 17
    private const val TIME_OUT_PERCENT = 0.1//每次超时用来加进的进度
    private const val SINGLE_STEP_PERCENT = 0.5//最多两种数据，单个同步完成的进度
    private var mListener: ((Int, Pair<List<Long>, List<Long>>?) -> Unit)? = null

    @Volatile
    private var timeOut: Long = 9000L//单次超时检测间隔（毫秒），累计超时10次后回调超时，每次超时进度加一个短进度
    private var currentPercent: Double = 0.0

    private val mTimeOutHandler by lazy { TimeOutHandler() }

    /**
     * 同步数据开始
     */
    fun startSync(callback: (Int, Pair<List<Long>, List<Long>>?) -> Unit) {
        currentPercent = 0.0
        timeOutCount = 0
        timeOut = 9000L
        mListener = callback
        mTimeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT, timeOut)
        SyncEcgTimeStampTask().executeTask({ ecgTimeStampList ->
            if (isCancel) {
                mListener?.invoke(2, null)
                return@executeTask
            }
            sendProgress(SINGLE_STEP_PERCENT)
            // Shortens the timeout interval for the PPG step as ticks pile up, using integer
            // division: 0 ticks give 90/5 = 18 s and 3 ticks give 60/5 = 12 s.
            timeOut = (90 - timeOutCount * 10) / 5L * 1000L
            SyncPpgTimeStampTask().executeTask({ ppgTimeStampList ->
                if (isCancel) {
                    mListener?.invoke(2, null)
                    return@executeTask
                }
                sendProgress(1.0)
                mTimeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                mListener?.invoke(0, Pair(ecgTimeStampList, ppgTimeStampList))
            }, {
                mTimeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                mListener?.invoke(1, null)
            })
        }, {
            mTimeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
            mListener?.invoke(1, null)
        })
    }

    /**
     * 取消同步
     */
    fun cancelSync() {
        // Reports code 2 at once and drops the listener, so later task callbacks invoke nothing.
        currentPercent = 0.0
        timeOutCount = 0
        mTimeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
        mListener?.invoke(2, null)
        mListener = null
    }

    /**
     * Each tick counts one timeout. Below 10 ticks it re-arms with the current interval and raises
     * progress by 0.1 from the last stored value, for example from 0.5 to 0.6.
     */
    private class TimeOutHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_OUT_MSG_WHAT) {
                timeOutCount += 1
                if (timeOutCount >= 10) {
                    mListener?.invoke(3, null)
                    mListener = null
                    mTimeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                    return
                }
                mTimeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT, timeOut)
                sendProgress(currentPercent + TIME_OUT_PERCENT)
            }
        }
    }

    /**
     * Stores the percent so that timeout ticks build on the latest value.
     */
    private fun sendProgress(percent: Double) {
        currentPercent = percent
        sendTimeStampProgress(percent)
    }
}
