/*
 * Wraps a BLE sync result the same way as the delete proxy and passes the data along with the
 * success flag. Because this is a fun interface, a lambda becomes onDataResponse, while invoke
 * keeps the failure reporting.
 */
package com.bratador.device_holder.sync.common

import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.device_holder.sync.base.WatchStepAndSleepBaseSyncDataTask

/**
 * Description: 委托 Sync 的返回值代理、为了统一对成功/失败的监听
 */
fun interface SyncDataResponseProxy<T> : Function2<Boolean, T, Unit> {

    override fun invoke(callRet: Boolean, data: T) {
        if (!callRet) {
            val clsName = this::class.java.enclosingClass?.name ?: ""
            //该任务的失败不做埋点
            if (clsName != WatchStepAndSleepBaseSyncDataTask.TAG) {
                XLog.tag("SyncDataRespByBleProxy").d("蓝牙同步指令失败埋点 --> ${clsName2EventString(clsName)}")
                MobclickAgent.onEventObject(MyApplication.getContext(),
                        "ble_send_fail",
                        mapOf("command_sync" to clsName2EventString(clsName)))
            }
        }
        onDataResponse(callRet, data)
    }

    /**
     * Receives data as nullable, so implementations must handle a missing payload, as the
     * temperature task does by substituting an empty list.
     */
    fun onDataResponse(success: Boolean, data: T?)
}
