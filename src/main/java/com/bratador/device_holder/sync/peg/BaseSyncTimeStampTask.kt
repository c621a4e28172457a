/*
 * Base for tasks that fetch a list of timestamps from the device and report how long the step
 * took. executeTask takes a monotonic start time and runs the subclass's syncTimeStamp. On either
 * outcome, it sends a duration event before calling the caller's callback. The base syncTimeStamp
 * is empty, so no event or callback happens unless a subclass overrides it.
 */
package com.bratador.device_holder.sync.peg

import android.os.SystemClock
import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.sync.common.clsName2EventString

abstract class BaseSyncTimeStampTask {
    protected val bleService = IBleService.impl

    fun executeTask(
        callback: (List<Long>) -> Unit,
        bleFail: () -> Unit
    ) {
        val start = SystemClock.elapsedRealtime()
        syncTimeStamp({
            sendDurationEvent(start)
            callback(it)
        }, {
            sendDurationEvent(start)
            bleFail()
        })
    }

    private fun sendDurationEvent(start: Long) {
        val duration = SystemClock.elapsedRealtime() - start
        // The key comes from the runtime subclass name, so a subclass that clsName2EventString
        // does not list reports under "unKnow".
        LOG.d("上报单步耗时埋点 --> ${clsName2EventString(this.javaClass.name)} = $duration")
        MobclickAgent.onEventObject(
            MyApplication.getContext(),
            "ble_sync_duration",
            mapOf(Pair(clsName2EventString(this.javaClass.name), duration))
        )

    }

    //一阶段：设备同步时间戳列表
    //这里就只是同步，不会保存
    protected open fun syncTimeStamp(
        callback: (List<Long>) -> Unit,
        bleFail: () -> Unit
    ) {
    }

    companion object {
        val TAG = BaseSyncTimeStampTask::class.java.name
        private val LOG = XLog.tag(TAG)
    }

}
