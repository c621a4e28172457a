/*
 * Asks the server whether newer watch firmware exists for currentVersion and hands the answer to
 * callback. Only a response with wheUpgrade 1 and a non-null upgradeMode counts as an upgrade.
 * That upgrade is withheld when upgradeMode is 1 and the stored KV_HARD_WARE_KEY value equals
 * today's date from TimeUtil. After an upgrade is reported, the scope's coroutine context is
 * cancelled.
 */
package com.bratador.device_holder

import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base_base.sp.SaveKV
import com.bratador.device_holder.api.DeviceNetApi
import com.bratador.device_holder.bean.WatchVersion
import com.bratador.network.NetworkManager
import com.bratador.network.await
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject

suspend fun CoroutineScope.checkWatchUpgrade(impl: DeviceServiceImpl, currentVersion: Int, callback: (WatchVersion?) -> Unit) {
    val params = JSONObject()
    params.put("currentVersion", currentVersion)
    params.put("deviceMode", "SHW")
    params.put("packType", 2)
    val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), params.toString())
    val resp = NetworkManager.getApi(DeviceNetApi::class.java).checkWatchUpdate(body).await()
    // A null response, or any other field values, is treated as no upgrade and gives
    // callback(null).
    if (resp != null && resp.wheUpgrade == 1 && resp.upgradeMode != null) {
        val watchVersionTip: String? = SaveKV.getInstance().get(impl.KV_HARD_WARE_KEY, "") //检测过可升级的设备信息
        // Only mode 1 can be suppressed by the stored day; any other mode always reaches callback.
        if (resp.upgradeMode == 1) {
            if (!watchVersionTip.isNullOrEmpty()) {
                if(watchVersionTip == TimeUtil.currentDay()){
                    callback.invoke(null)
                    return
                }
            }
        }

        callback.invoke(resp)
        // Cancelling the scope's context stops other work in the same scope once the result is
        // delivered; the no-upgrade paths leave it running.
        this.coroutineContext.cancel()
    } else {
        callback.invoke(null)
    }
}
