/*
 * Fetches the user's heart-rate interval settings from the server and writes them to the watch.
 * The hrRange JSON is parsed into rows of strings. Each three-item row becomes one
 * setHeartInterval call. A failed write is logged as an analytics event. The work runs in a
 * main-scope coroutine, so the network await does not block the caller.
 */
package com.bratador.device_holder.sync.base

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.bratador.account.IAccountService
import com.bratador.base.application.MyApplication
import com.bratador.base_base.util.fromJsonProxy
import com.bratador.bluetooth.SportType
import com.bratador.device_holder.api.SyncNetApi
import com.bratador.device_holder.bean.sync.HeartIntervalResp
import com.bratador.device_holder.sync.common.IWatchOfflineDataSync
import com.bratador.network.NetworkManager
import com.bratador.network.await
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SyncHeartInterval2Watch : IWatchOfflineDataSync {
    private val syncNetApi = NetworkManager.getApi(SyncNetApi::class.java)

    override fun executeTask(finishCallback: ((Int) -> Unit)?) {
        // Failures are silently ignored
        MainScope().launch(CoroutineExceptionHandler { _, throwable ->

        }) {
            val result: HeartIntervalResp? = syncNetApi.requestHeartInterval(IAccountService.impl.getUserId().toString()).await()
            val array = result?.hrRange
            // A missing hrRange, or a list that parses empty or null, sends nothing.
            if (array != null) {
                val type = object : TypeToken<List<List<String>>>() {}.type
                val heartIntervalList: List<List<String>>? = Gson().fromJsonProxy(array, type)
                if (!heartIntervalList.isNullOrEmpty()) {
                    send2Watch(heartIntervalList)
                }
            }
        }
    }

    private fun send2Watch(result: List<List<String>>) {
        for (item in result) {
            // Rows without exactly three items are skipped. For a row such as ["1","60","120"], 1
            // picks the sport type, and 60 and 120 are passed as the two limits.
            if (item.size == 3) {
                // A non-numeric value throws here inside the coroutine, so the handler swallows it
                // and the remaining rows are not sent.
                val type = SportType.value2Type(item[0].toInt())
                bleService.setHeartInterval(type, item[1].toInt(), item[2].toInt()) {
                    if (!it) {
                        MobclickAgent.onEventObject(MyApplication.context, "ble_send_fail", mapOf("command_sync" to "sync_heart_interval"))
                    }
                }
            }
        }
    }
}
