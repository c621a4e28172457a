/*
 * Runs one offline-sync step and reports 0 or 1 to a finish callback, timing the whole step for
 * analytics. Subclasses override the hooks. Save, upload and delete run, in that order, only
 * inside the BLE read callback.
 */
package com.bratador.device_holder.sync.common

import android.os.SystemClock
import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.account.IAccountService
import com.bratador.base.application.MyApplication

/**
 * Description:  同步离线数据任务框架：蓝牙同步失败时向回调传 1 表示失败，否则传 0
 */
abstract class BaseSyncDataTask<T> : IWatchOfflineDataSync {

    companion object {
        private val TAG = BaseSyncDataTask::class.java.name
        internal val LOG = XLog.tag(TAG)
    }

    open fun syncBefore() {

    }

    /**
     * Resolved on first access, then kept for the life of the task.
     */
    protected val userId: Int by lazy {
        IAccountService.impl.getUserId()
    }

    private fun realExecuteTask(finishCallback: (Int) -> Unit) {
        syncBefore()
        syncByBLE(
            callback = {
                save2DB(it)
                upload2Server(it)
                deleteByBle()
                finishCallback.invoke(0)
            }, bleFail = {
                finishCallback.invoke(1)
            }
        )

    }

    override fun executeTask(finishCallback: ((Int) -> Unit)?) {
        val startTime = SystemClock.elapsedRealtime()
        // The time is taken when realExecuteTask reports its result, so it covers the BLE wait and
        // the hooks run before finishCallback.
        realExecuteTask {
            val costTime = SystemClock.elapsedRealtime() - startTime
            //单步耗时埋点
            LOG.d("上报单步耗时埋点 --> ${clsName2EventString(this.javaClass.name)} = $costTime")
            MobclickAgent.onEventObject(MyApplication.getContext(), "ble_sync_duration",
                mapOf(clsName2EventString(this.javaClass.name) to costTime))
            finishCallback?.invoke(it)
        }
    }

    /**
     * Drops bleFail and forwards to the one-argument form, so a subclass that overrides only that
     * form never reports 1.
     */
    open fun syncByBLE(
        callback: (T) -> Unit,
        bleFail: () -> Unit
    ) {
        syncByBLE(callback)
    }

    /**
     * Does nothing by default, so without an override neither the callback nor finishCallback is
     * ever invoked.
     */
    open fun syncByBLE(
        callback: (T) -> Unit,

        ) {
    }

    open fun save2DB(data: T) {
    }

    open fun upload2Server(data: T) {
    }

    open fun deleteByBle() {

    }

}
