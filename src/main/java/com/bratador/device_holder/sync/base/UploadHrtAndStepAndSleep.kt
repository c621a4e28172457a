/*
 * Uploads pending heart-rate, step and sleep records from local database tables to the server, one
 * kind after another and one day at a time, then clears the band and the database once everything
 * has gone up. executeTask launches a coroutine that runs the three upload chains in order. Each
 * chain reads its list of pending days and, for each day, builds a JSON payload, posts it through
 * upload2ServerProxy and suspends until the success or failure callback resumes it. A result of 1
 * stops the whole run and reports an analytics event, while 0 lets it continue. Only when all
 * three chains return 0 are delete commands sent through bleService and the uploaded rows deleted.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.db.util.ShuiMianDbUtil
import com.bratador.base.db.util.StepDbUtil
import com.bratador.base.db.util.XinLvDbUtil
import com.bratador.base.util.NetWorkUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.IWatchOfflineDataSync
import com.bratador.device_holder.sync.common.upload2ServerProxy
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** 上传心率、步数、睡眠到服务器 */
class UploadHrtAndStepAndSleep : IWatchOfflineDataSync{
    companion object{
        /**
         * Used both as the log tag and as the tag handed to upload2ServerProxy for every request.
         */
        val TAG: String = UploadHrtAndStepAndSleep::class.java.name
        private val LOG = XLog.tag(TAG)
    }

    /**
     * finishCallback gets 1 when any stage stopped early or an exception escaped, and 0 after all
     * stages finished and the deletes were issued; a null callback just means nobody is told.
     */
    override fun executeTask(finishCallback: ((Int) -> Unit)?) {
        // Any uncaught exception in the chain is turned into result 1 here, for example a failed
        // cast when reading userid or token inside a per-day upload.
        MainScope().launch(
            CoroutineExceptionHandler { _, _ ->
                finishCallback?.invoke(1)
            }
        ) {
            //按顺序上传数据
            if (uploadHrtData() == 1) {
                // The else-if chain only runs the step upload after heart rate returned 0, and
                // sleep only after steps; the event records which stage stopped the run.
                reportBuriedEvent("sync_heart")
                finishCallback?.invoke(1)
            } else if (uploadStepData() == 1) {
                reportBuriedEvent("sync_step")
                finishCallback?.invoke(1)
            } else if (uploadSleepData() == 1) {
                reportBuriedEvent("sync_sleep")
                finishCallback?.invoke(1)
            } else {
                // Reached only when all three stages returned 0, so nothing is deleted while any
                // kind of data is still pending.
                deleteDBAndBle()
                finishCallback?.invoke(0)
            }
        }
    }

    /**
     * Sends an "upload_fail" analytics event whose upload_step value names the failing stage.
     */
    private fun reportBuriedEvent(key: String) {
        MobclickAgent.onEventObject(
            MyApplication.getContext(),
            "upload_fail",
            mapOf<String, String>(Pair("upload_step", key))
        )
    }

    /** 上传未上传的心率到服务器 */
    private suspend fun uploadHrtData(): Int {
        val unUploadDays = XinLvDbUtil.getInstance()
            .xinLvDays()
        // A null or empty day list counts as done (0), so the chain moves on to the next kind of
        // data.
        if (unUploadDays.isNullOrEmpty()) {
            return 0
        }

        // Scratch map shared across days: each day puts in one entry, serializes it and clears it,
        // so every payload holds only that day.
        val jsonMap = mutableMapOf<String, MutableList<HashMap<String, String>>>()///心率数据
        for (day in unUploadDays) {
            // Days go up strictly one after another; the first failure returns 1 at once and the
            // later days stay pending for the next run.
            if (uploadHrtDataByDay(day, jsonMap) == 1) {
                return 1
            }
        }
        return 0
    }

    /** 上传一天的心率数据 */
    private suspend fun uploadHrtDataByDay(day: String, jsonMap: MutableMap<String, MutableList<HashMap<String, String>>>): Int {
        // Suspends until exactly one branch below calls resume: 0 for an empty day or a successful
        // upload, 1 for no network or a failed upload.
        return suspendCoroutine { continuation ->
            //心率数据
            val oneDayXinLvVal = XinLvDbUtil.getInstance()
                .getOneDayXinLvVal(day)
            // A day with no rows is treated as done, and no request is sent.
            if (oneDayXinLvVal.isEmpty()) {
                continuation.resume(0)
                return@suspendCoroutine
            }

            val hrList =  mutableListOf<HashMap<String, String>>()
            for (xinLvModel in oneDayXinLvVal) {
                val map = mutableMapOf<String, String>()
                // Each row becomes a single-entry map from dateCount to rate, so rates 72 and 75
                // give [{dateCount1:"72"},{dateCount2:"75"}] under the day's key.
                map[xinLvModel.dateCount] = xinLvModel.rate.toString()
                // mutableMapOf creates a LinkedHashMap, which is a HashMap, so this cast succeeds.
                hrList.add(map as HashMap<String, String>)
            }
            // The first row's dateDetail keys the whole day's list in the JSON.
            val dateDetail = oneDayXinLvVal[0].dateDetail
            jsonMap[dateDetail] = hrList
            val json = Gson().toJson(jsonMap)
            // Cleared right after serialization so the next day starts from an empty map.
            jsonMap.clear()

            //上传到服务器
            if (!NetWorkUtil.instance.isNetAvailable()) {//没网
                // Without network the stage stops with 1 before any request, and the rows are left
                // as they are for a later run.
                continuation.resume(1)
                return@suspendCoroutine
            }
            // Missing values fall back to userid 0 and token "no"; the casts throw if the stored
            // type differs.
            val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
            val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
            val params = HttpParams()
            params.put("userId", userId)
            params.put("hrData", json)
            params.put("token", token)
            params.put("appVersion", "3.0")
            val url = Urls.PATH_UPLOAD_XINLV_DATA_URL
            upload2ServerProxy(
                url,
                token,
                params,
                TAG,
                {
                    // The day's rows are passed to updateXinLv4List before resuming, so this
                    // happens before the loop moves on to the next day.
                    XinLvDbUtil.getInstance()
                        .updateXinLv4List(oneDayXinLvVal)
                    continuation.resume(0)
                }, {
                    LOG.e("upload failed = $it")
                    continuation.resume(1)
            })
        }
    }

    //上传步数
    private suspend fun uploadStepData(): Int {
        // 先查找数据库里面是否有数据
        val unUploadDays = StepDbUtil.getInstance()
            .stepDays()
        if (unUploadDays.isNullOrEmpty()) {
            return 0
        }

        // Two scratch maps, one for each JSON view of the same rows; both are cleared after each
        // day.
        val originalJsonMap = mutableMapOf<String, MutableList<MutableList<String>>>()//步数数据
        val sportJsonMap = mutableMapOf<String, MutableList<Map<String, String>>>()//运动数据
        for (day in unUploadDays) {
            if (uploadStepDataByDay(day, originalJsonMap, sportJsonMap) == 1) {
                return 1
            }
        }
        return 0
    }

    /** 上传一天的步数数据 */
    private suspend fun uploadStepDataByDay(day: String,
                                            originalJsonMap: MutableMap<String, MutableList<MutableList<String>>>,
                                            sportJsonMap: MutableMap<String, MutableList<Map<String, String>>>): Int {
        return suspendCoroutine { continuation ->
            //步数数据
            val oneDayStep = StepDbUtil.getInstance().getOneDayStep(day)
            if (oneDayStep.isEmpty()) {
                continuation.resume(0)
                return@suspendCoroutine
            }

            val originalList = ArrayList<MutableList<String>>()
            for (sportModel in oneDayStep) {
                val originalItemList = ArrayList<String>()
                // Each row becomes a string list [dateCount, stepCount, calorie, distance], for
                // example 1200 steps, 45 calories and 800 distance give [dateCount, "1200", "45",
                // "800"].
                originalItemList.add(sportModel.dateCount)
                originalItemList.add("" + sportModel.stepCount)
                originalItemList.add("" + sportModel.calorie)
                originalItemList.add("" + sportModel.distance)
                originalList.add(originalItemList)
            }
            val dateDetail = oneDayStep[0].dateDetail
            originalJsonMap[dateDetail] = originalList
            val originalJson = Gson().toJson(originalJsonMap)

            val sportList = ArrayList<Map<String, String>>()
            for (sportModel in oneDayStep) {
                val map = mutableMapOf<String, String>()
                // The second view keeps only dateCount to stepCount as single-entry maps, in the
                // same shape as the heart-rate payload.
                map[sportModel.dateCount] = sportModel.stepCount.toString()
                sportList.add(map)
            }
            val sportDateDetail = oneDayStep[0].dateDetail
            sportJsonMap[sportDateDetail] = sportList
            val sportJson = Gson().toJson(sportJsonMap)

            originalJsonMap.clear()
            sportJsonMap.clear()

            //上传到服务器
            if (!NetWorkUtil.instance.isNetAvailable()) {//没网
                continuation.resume(1)
                return@suspendCoroutine
            }
            val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
            val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
            val params = HttpParams()
            params.put("userId", userId)
            // The step-only view is sent as sportData and the four-column view as data, both in
            // one request.
            params.put("sportData", sportJson)
            params.put("data", originalJson)
            params.put("token", token)
            params.put("bandTotalNumber", 0)
            params.put("appVersion", "3.0")//客户端版本号
            val url = Urls.PATH_UPLOAD_SPORT_DATA_URL
            upload2ServerProxy(
                url,
                token,
                params,
                TAG,
                {
                    // Successful rows are passed to updateStep4List before the next day is read.
                    StepDbUtil.getInstance().updateStep4List(oneDayStep)
                    continuation.resume(0)
                }, {
                    LOG.e("upload failed = $it")
                    continuation.resume(1)
                }
            )
        }
    }

    /**
     * 上传未上传的睡眠到服务器
     */
    private suspend fun uploadSleepData(): Int {
        val unUploadDays = ShuiMianDbUtil.getInstance().selectDates()
        if (unUploadDays.isNullOrEmpty()) {
            return 0
        }

        val jsonMap = mutableMapOf<String, MutableList<MutableList<String>>>()//睡眠数据
        for (day in unUploadDays) {
            if (uploadSleepDataByDay(day, jsonMap) == 1) {
                return 1
            }
        }
        return 0
    }

    /**
     * Works like the other per-day uploads: reads the day's sleep rows, sends them as one JSON
     * entry keyed by date, and resumes with 0 or 1.
     */
    private suspend fun uploadSleepDataByDay(day: String, jsonMap: MutableMap<String, MutableList<MutableList<String>>>):Int {
        return suspendCoroutine { continuation ->
            val oneDayVal = ShuiMianDbUtil.getInstance().getOneDayVal(day)
            if (oneDayVal.isEmpty()) {
                continuation.resume(0)
                return@suspendCoroutine
            }

            val list = mutableListOf<MutableList<String>>()
            // KEY：日期        VALUE：包含当天的总睡眠数据的list
            for (shuiMianModel in oneDayVal) {
                val oneDayList = ArrayList<String>()
                //time
                oneDayList.add(shuiMianModel.oldBeginTime)
                oneDayList.add(shuiMianModel.oldEndTime)
                oneDayList.add(shuiMianModel.state.toString())
                list.add(oneDayList)
            }

            // The day's key comes from the first row's selectDate rather than from dateDetail as
            // in the other two kinds.
            val nowday = oneDayVal[0].selectDate
            jsonMap[nowday] = list
            val json = Gson().toJson(jsonMap)
            jsonMap.clear()

            //上传到服务器
            if (!NetWorkUtil.instance.isNetAvailable()) {//没网
                continuation.resume(1)
                return@suspendCoroutine
            }
            val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
            val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
            val params = HttpParams()
            params.put("userId", userId)
            params.put("sleepData", json)
            params.put("token", token)
            // Only the sleep request carries this version field.
            params.put("version", 2)
            params.put("appVersion", "3.0")
            val url = Urls.PATH_UPLOAD_SHUIMIAN_DATA_URL

            upload2ServerProxy(
                url,
                token,
                params,
                TAG,
                {
                    // On success the day's rows go to updateShuimianModel4List before resuming
                    // with 0.
                    ShuiMianDbUtil.getInstance()
                        .updateShuimianModel4List(oneDayVal)
                    continuation.resume(0)
                }, {
                    LOG.e("upload failed = $it")
                    continuation.resume(1)
                }
            )
        }
    }

    /**
     * For each kind, a delete command goes to the band, and then deleteUploadDatas runs on the
     * database right away without waiting for the band's answer; a failed band delete does not
     * change the 0 already chosen for finishCallback.
     */
    private fun deleteDBAndBle() {
        // 都完成后删除手环和数据库里的数据
        bleService.deleteHeartRate(DeleteDataResponseWithEvent("sync_heart"))
        val xinlvDb = XinLvDbUtil.getInstance()
        xinlvDb.deleteUploadDatas()

        bleService.deleteSectionStep(DeleteDataResponseWithEvent("sync_step"))
        val stepDb = StepDbUtil.getInstance()
        stepDb.deleteUploadDatas()

        bleService.deleteSectionSleep(DeleteDataResponseWithEvent("sync_sleep"))
        val sleepDb = ShuiMianDbUtil.getInstance()
        sleepDb.deleteUploadDatas()
    }

    /**
     * Acts only on failure, sending a "ble_send_fail" event whose command_delete value names the
     * kind of data; a successful response does nothing.
     */
    private class DeleteDataResponseWithEvent(private val event: String) : DeleteDataResponseProxy {
        override fun onDataResponse(success: Boolean) {
            if (!success) {
                MobclickAgent.onEventObject(
                    MyApplication.getContext(),
                    "ble_send_fail",
                    mapOf<String, String>(Pair("command_delete", this.event))
                )
            }
        }
    }
}
