/*
 * Reads the watch's total step count and total sleep over BLE, one after the other, and posts the
 * pair to the server with the user id and token kept in preferences. syncByBLE nests the sleep
 * request inside the step request's callback, so the sleep read starts only after the step read
 * answers, and each override calls its super method first. Both private readers turn any failed,
 * null or "0" reply into status 1 with the value "0", so the pair handed on always holds two
 * non-null strings.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy

class WatchStepAndSleepBaseSyncDataTask : BaseSyncDataTask<Pair<String, String>>() {
    companion object {
        val TAG = WatchStepAndSleepBaseSyncDataTask::class.java.name
        val Log = XLog.tag(WatchStepAndSleepBaseSyncDataTask.TAG)
    }

    /**
     * The status codes from both reads are dropped here, so a failed read reaches the callback as
     * "0" instead of triggering bleFail.
     */
    override fun syncByBLE(callback: (Pair<String, String>) -> Unit, bleFail: () -> Unit) {
        super.syncByBLE(callback, bleFail)
        // Total steps are read first, then total sleep; both are handed on together
        syncWatchStep { _, sumStep ->
            syncWatchSleep { _, sumSleep ->
                callback(Pair(sumStep, sumSleep))
            }
        }
    }

    override fun upload2Server(data: Pair<String, String>) {
        super.upload2Server(data)
        val sumStep = data.first
        val sumSleep = data.second
        // Missing preferences fall back to 0 for the user id and "no" for the token, and the casts
        // assume the stored values have those types.
        val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
        val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
        val params = HttpParams().apply {
            put("userId", userId)
            put("bandTotalNumber", sumStep)
            put("token", token)
            put("minAll", sumSleep)
        }
        upload2ServerProxy(Urls.PATH_TOTAL_SPORT_AND_SLEEP_DATA_URL, token, params, TAG) {
            Log.e("upload watch step and sleep data failed -> $it")
        }
    }

    private fun syncWatchStep(callback: (Int, String) -> Unit) {
        bleService.syncAllStepCount(object : SyncDataResponseProxy<String> {
            override fun onDataResponse(success: Boolean, data: String?) {
                if (!success) {
                    MobclickAgent.onEventObject(MyApplication.getContext(), "ble_send_fail", mapOf(Pair("command_sync", "sync_immediate_step")))
                    Log.e("sync step from ble failed, because of code is 1")
                    callback(1, "0")
                    return
                }
                // A reply of "0" counts the same as no data: for example "0" gives callback(1,
                // "0"), while "1234" gives callback(0, "1234").
                if (data != null && data != "0") {
                    callback(0, data)
                    return
                }
                callback(1, "0")
            }
        })
    }

    private fun syncWatchSleep(callback: (Int, String) -> Unit) {
        bleService.syncAllSleepTime(object : SyncDataResponseProxy<String> {
            override fun onDataResponse(success: Boolean, data: String?) {
                if (!success) {
                    MobclickAgent.onEventObject(MyApplication.getContext(), "ble_send_fail", mapOf(Pair("command_sync", "sync_immediate_step")))
                    Log.e("sync step from ble failed, because of code is 1")
                    callback(1, "0")
                    return
                }
                if (data != null && data != "0") {
                    callback(0, data)
                    return
                }
                callback(1, "0")
            }
        })
    }
}
