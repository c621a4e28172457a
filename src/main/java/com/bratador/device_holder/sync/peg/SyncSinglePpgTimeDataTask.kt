/*
 * Runs one single-PPG sync step under a 20-second timeout posted on the main looper.
 * SyncAndSaveSinglePPG runs first. On success it triggers the upload and then DeleteEcgAndPpgData,
 * and the result of the delete is reported. mListener holds the callback of the current step.
 * Timeout and cancel report 3 or 2 and then clear it, so later results of that step are not
 * reported.
 */
package com.bratador.device_holder.sync.peg

import android.os.Handler
import android.os.Looper
import android.os.Message

internal object SyncSinglePpgTimeDataTask {
    private var mListener: ((Int?) -> Unit)? = null
    private const val TIME_OUT_MSG_WHAT = 19
    private const val TIME_OUT_DURATION = 20 * 1000L
    private val timeOutHandler by lazy { TimeOutHandler() }

    /**
     * @param finishCallback 执行结果
     * 1：同步失败
     * 2：取消
     * 3：超时
     * null：同步成功
     */
    fun executeTask(time: Int, finishCallback: (resultCode: Int?) -> Unit) {
        mListener = finishCallback
        // The timeout is armed before the sync starts. Every reporting path removes it first, so
        // one step gets one report.
        timeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT, TIME_OUT_DURATION)
        SyncAndSaveSinglePPG.instance
            .startExecute(time) { syncResult ->
                if (mListener != null && mListener !== finishCallback) return@startExecute
                if (syncResult == 1) {
                    timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                    mListener?.invoke(1)
                    return@startExecute
                }
                // Uploads every file in the single folder, not only the one for this timestamp.
                UploadEcgAndPpg2Server.startUploadSinglePpg()
                DeleteEcgAndPpgData(time).executeTask {
                    if (mListener === finishCallback) {
                        timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                        mListener?.invoke(it)
                    }
                }
            }
    }

    fun cancelExecute() {
        SyncAndSaveSinglePPG.instance.cancelExecute()
        timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
        // The step is reported as cancelled before the listener is dropped.
        mListener?.invoke(2)
        mListener = null
    }

    private class TimeOutHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_OUT_MSG_WHAT) {
                // Reports code 3 and clears mListener, so a sync result arriving after 20 seconds
                // is not reported.
                timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
                mListener?.invoke(3)
                mListener = null
            }
        }
    }
}
