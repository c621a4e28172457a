/*
 * Wraps a BLE delete result: a false result is sent to analytics under the enclosing class name,
 * then every result is forwarded to onDataResponse.
 */
package com.bratador.device_holder.sync.common

import com.elvishew.xlog.XLog
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.device_holder.sync.base.UploadHrtAndStepAndSleep

/**
 * Description: 委托 Delete 的返回值代理、为了统一对成功/失败的监听
 */
interface DeleteDataResponseProxy : Function1<Boolean, Unit> {

    override fun invoke(callRet: Boolean) {
        if (!callRet) {
            // An object with no enclosing class gets an empty name here.
            val clsName = this::class.java.enclosingClass?.name ?: ""
            //该任务的失败不做埋点
            if (clsName != UploadHrtAndStepAndSleep.TAG) {
                XLog.tag("DeleteDataRespByBlePoxy").d("蓝牙删除指令失败埋点 --> ${clsName2EventString(clsName)}")
                MobclickAgent.onEventObject(MyApplication.getContext(), "ble_send_fail",
                    mapOf("command_delete" to clsName2EventString(clsName)))
            }
        }
        onDataResponse(callRet)
    }

    /**
     * Has an empty default body, so an implementer such as the temperature task may override
     * nothing.
     */
    fun onDataResponse(success: Boolean) {}
}
