/*
 * Syncs one timestamp as a chain: ECG sync and save, then PPG sync and save, then an upload that
 * is started without waiting for it, then deletion of the device data for that time. The
 * deletion's result code is passed to the caller. A 60-second timeout on the main looper reports 3
 * if the chain has not finished, and cancelExecute reports 2. Only one listener is held, so each
 * new executeTask replaces the previous caller's listener.
 */
package com.bratador.device_holder.sync.peg

import android.os.Handler
import android.os.Looper
import android.os.Message

internal object SyncEcgAndPpgTimeDataTask {
    private var mListener: ((Int) -> Unit)? = null
    private val timeOutHandler: TimeOutHandler by lazy {
        TimeOutHandler()
    }
    private const val TIME_OUT_MSG_WHAT = 18
    private const val TIME_OUT_DURATION = 60 * 1000L
    private var mRunId = 0

    fun executeTask(time: Int, finishCallback: (Int) -> Unit) { // 0 success，1 failed，2 cancel，3 timeout
        mListener = finishCallback
        // Each run gets a new id. Callbacks from an older run see a different mRunId and are
        // dropped.
        val runId = ++mRunId
        timeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT, TIME_OUT_DURATION)

        SyncAndSaveECG.instance.startExecute(time) { code ->
            if (runId != mRunId) return@startExecute
            if (code == 1) { // failed
                timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                mListener?.invoke(1)
                return@startExecute
            }

            SyncAndSavePPG.instance.startExecute(time) { code2 ->
                if (runId != mRunId) return@startExecute
                if (code2 == 1) { // failed
                    timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                    mListener?.invoke(1)
                    return@startExecute
                }

                UploadEcgAndPpg2Server.startUploadEcgAndPpg()

                DeleteEcgAndPpgData(time).executeTask { code3 ->
                    if (runId == mRunId) {
                        timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                        mListener?.invoke(code3)
                    }
                }

            }
        }
    }

    fun cancelExecute() {
        SyncAndSaveECG.instance.cancelExecute()
        SyncAndSavePPG.instance.cancelExecute()
        timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
        mListener?.invoke(2)
        mListener = null
    }

    private class TimeOutHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_OUT_MSG_WHAT) {
                timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                // The listener is cleared so that a late result from the same run, which still
                // matches mRunId, calls nothing.
                mListener?.invoke(3)
                mListener = null
            }
        }
    }
}
