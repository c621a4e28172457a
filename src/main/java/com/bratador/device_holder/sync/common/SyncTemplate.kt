/*
 * Uploads sync results to the server with automatic retry, and maps sync task class names to
 * analytics event keys. upload2ServerProxy wraps one callback around upload2ServerImp, which sends
 * a single multipart POST and judges the reply by its JSON "code". On failure, that same callback
 * object resends the request until its counter runs out. The integer constants are the result
 * codes that sync tasks pass to their finish callbacks.
 */
package com.bratador.device_holder.sync.common

import com.elvishew.xlog.XLog
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.device_holder.sync.base.UploadHrtAndStepAndSleep
import com.bratador.device_holder.sync.base.WatchBloodTaskSync
import com.bratador.device_holder.sync.base.WatchEnvironmentalTaskSync
import com.bratador.device_holder.sync.base.WatchHeartTaskSync
import com.bratador.device_holder.sync.base.WatchHumidityTaskSync
import com.bratador.device_holder.sync.base.WatchSleepTaskSync
import com.bratador.device_holder.sync.base.WatchSportModeTaskSync
import com.bratador.device_holder.sync.base.WatchStepAndSleepBaseSyncDataTask
import com.bratador.device_holder.sync.base.WatchStepTaskSync
import com.bratador.device_holder.sync.base.WatchTemperatureTaskSync
import com.bratador.device_holder.sync.peg.DeleteEcgAndPpgData
import com.bratador.device_holder.sync.peg.SyncAndSaveECG
import com.bratador.device_holder.sync.peg.SyncAndSavePPG
import com.bratador.device_holder.sync.peg.SyncEcgTimeStampTask
import com.bratador.device_holder.sync.peg.SyncPpgTimeStampTask

const val SUCCESS = 0
const val FAILED = 1
const val CANCEL = 2
const val TIME_OUT = 3

private const val UPLOAD_SUCCESS_CODE = "200"

fun upload2ServerProxy(
    path: String,
    token: String,
    paramsPost: HttpParams,
    tag: Any? = null,
    onSuccess: ((String) -> Unit)? = null,
    onFailed: ((String) -> Unit)? = null
) {

    // The counter lives in this closure, and each retry passes the same callback object back in,
    // so the count carries across attempts. Failures 1 to 3 each raise it and resend at once with
    // no delay. The fourth failure gives up, so at most four requests go out.
    var uploadFailCount = 0// 上报失败重试次数

    upload2ServerImp(path, token, paramsPost, tag, object : Upload2ServerCallback {
        override fun onSuccess(success: String) {
            onSuccess?.invoke(success)
        }

        override fun onFailed(fail: String) {
            if (uploadFailCount >= 3) {// 超过三次直接认为上报失败
                // 打点
                if (tag != null && tag != UploadHrtAndStepAndSleep.TAG) {
                    MobclickAgent.onEventObject(
                        MyApplication.getContext(),
                        "upload_fail",
                        mapOf(Pair("upload_step", clsName2EventString(tag.toString())))
                    )
                }

                onFailed?.invoke(fail)
            } else {// 循环重发
                uploadFailCount += 1
                upload2ServerImp(path, token, paramsPost, tag, this)
            }
        }

    })
}

private fun upload2ServerImp(
    path: String,
    token: String,
    paramsPost: HttpParams,
    tag: Any?,
    callback: Upload2ServerCallback
) {
    // The full URL is the base URL plus path, and the token is sent unchanged as the Authorization
    // header.
    OkGo.post<String>(Urls.BASE_URL_NEW + path)
        .headers("Authorization", token)
        .tag(tag)
        .params(paramsPost)
        .isMultipart(true)//强制使用 multipart/form-data 表单上传
        .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val body = response?.body()
                if (body == null) {
                    callback.onFailed("response is null or response.body is null")
                    return
                }
                // Success needs a JSON object whose "code" reads as the string "200". A missing
                // "code" or a body that is not an object throws and lands in the catch, so every
                // malformed reply counts as a failure and is retried.
                try {
                    val element = JsonParser().parse(body)
                    val jsonObject = element.asJsonObject
                    val code = jsonObject["code"].asString
                    if (code != UPLOAD_SUCCESS_CODE) {
                        callback.onFailed("server call failed, the error code is $code")
                        return
                    }
                } catch (e: Exception) {
                    XLog.tag("upload2ServerProxy").e(e.toString())
                    callback.onFailed("response body parse failed: $e")
                    return
                }

                // The success handler receives the raw body, not the parsed object.
                callback.onSuccess(body)
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                // A null response yields the text "null" here.
                callback.onFailed(response?.exception.toString())
            }

        })
}

/**
 * Looks up the event key by exact string match on a task's TAG. The two literal cases pass through
 * keys that are already event names, and anything else gives "unKnow".
 */
fun clsName2EventString(className: String): String {
    return when (className) {
        WatchStepAndSleepBaseSyncDataTask.TAG -> "sync_immediate"
        WatchHeartTaskSync.TAG -> "sync_heart"
        WatchStepTaskSync.TAG -> "sync_step"
        WatchSleepTaskSync.TAG -> "sync_sleep"
        WatchTemperatureTaskSync.TAG -> "sync_temperature"
        WatchEnvironmentalTaskSync.TAG -> "sync_ambient_light"
        WatchBloodTaskSync.TAG -> "sync_blood_oxy"
        WatchHumidityTaskSync.TAG -> "sync_humiture"
        WatchSportModeTaskSync.TAG -> "sync_sport_mode"
        SyncEcgTimeStampTask.TAG -> "sync_ecg_time"
        SyncPpgTimeStampTask.TAG -> "sync_ppg_time"
        SyncAndSaveECG.TAG -> "sync_ecg_by_time"
        SyncAndSavePPG.TAG -> "sync_ppg_by_time"
        DeleteEcgAndPpgData.TAG -> "sync_ecg_ppg_by_time"
        "sync_single_ecg_ppg" -> "sync_single_ecg_ppg"
        "sync_single_ppg" -> "sync_single_ppg"
        else -> "unKnow"
    }
}
