/*
 * Implements the blood-oxygen steps of the BaseSyncDataTask hooks: reading records from the watch
 * over BLE, storing them locally, uploading stored days to the server and clearing the watch's
 * copy. Each override calls the base method first. The Any? overrides cast their data to
 * List<BloodOxygenData> and delegate to the typed overloads. The readOk flag links the BLE read to
 * deleteByBle, so the watch is told to delete only after a successful read. Upload reads days from
 * the database rather than the list passed in.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.db.entity.BloodModel
import com.bratador.base.db.util.BloodDbUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.bluetooth.model.BloodOxygenData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy

class WatchBloodTaskSync: BaseSyncDataTask<Any?>() {

    companion object {
        val TAG = WatchBloodTaskSync::class.java.name
        val LOG = XLog.tag(TAG)
    }

    /**
     * The cast checks only that data is a List; element types are not verified until the elements
     * are read.
     */
    override fun save2DB(data: Any?) {
        save2DB(data as List<BloodOxygenData>)
    }

    override fun upload2Server(data: Any?) {
        upload2Server(data as List<BloodOxygenData>)
    }

    override fun syncBefore() {
        super.syncBefore()
        // Runs after the base setup, clearing rows through deleteUploadDatas before any newly read
        // data is inserted by save2DB.
        BloodDbUtil.getInstance().deleteUploadDatas()
    }

    /**
     * Set on every BLE response. It stays false until a read succeeds and keeps the last result if
     * the instance is reused.
     */
    private var readOk = false

    override fun syncByBLE(callback: (Any?) -> Unit) {
        super.syncByBLE(callback)
        bleService.syncBloodOxygen(object : SyncDataResponseProxy<List<BloodOxygenData>>{
            override fun onDataResponse(success: Boolean, data: List<BloodOxygenData>?) {
                // A failed or null BLE response becomes an empty list, so the later steps run with
                // no new data; only the delete command waits for a successful read.
                readOk = success
                callback.invoke(data?: emptyList<BloodOxygenData>())
            }
        })
    }

    fun save2DB(data: List<BloodOxygenData>) {
        super.save2DB(data)
        // An empty read still reaches super.save2DB but inserts nothing.
        if (data.isEmpty()) return
        // Each reading becomes one row with sign 0, the task's userId, and day and detail strings
        // derived from startTime.
        val bloodList = data.map {
            BloodModel().apply {
                sign =0
                userId = this@WatchBloodTaskSync.userId
                value = it.value
                timeInMillis = it.startTime
                type = it.type
                dateCount = TimeUtil.timeConvert(it.startTime)
                dateDetail = TimeUtil.timeConverDate(it.startTime)
            }
        }
        BloodDbUtil.getInstance().insertBloodList(bloodList)
    }


    fun upload2Server(data: List<BloodOxygenData>) {
        super.upload2Server(data)
        // Days come from the whole table, so one call may send several requests, one per stored
        // day.
        val daysAll = BloodDbUtil.getInstance().bloodDays()
        if (daysAll.isNullOrEmpty()) return
        val allDatas = mutableMapOf<String, List<Map<String,String>>>()
        daysAll.forEach { day->
            val todayData = BloodDbUtil.getInstance().getOneDayBloodVal(day)
            if (todayData.isEmpty())    return@forEach
            val todayAll = todayData.map {
                // Each row becomes a single-entry map. For example, two rows with values 97 and 98
                // give [{dateCount1:"97"},{dateCount2:"98"}] under that day's dateDetail key. The
                // !! assumes every stored row has dateCount and dateDetail set, as save2DB does.
                mapOf(it.dateCount!! to it.value.toString())
            }
            allDatas[todayData[0].dateDetail!!] = todayAll
            val dataUpload = Gson().toJson(allDatas)
            // Clearing after serialising keeps each request to one day; without it, later requests
            // would resend earlier days.
            allDatas.clear()
            // The user id and token for the request come from preferences, not from the task's
            // userId field used when saving.
            val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
            val tokenValues = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
            val httpParams = HttpParams()
            httpParams.put("userId", userId)                        //userId
            httpParams.put("bloodOxygenData", dataUpload)            //血氧监测数据
            httpParams.put("token", tokenValues)
            httpParams.put("appVersion", "3.0")
            upload2ServerProxy(
                Urls.PATH_UPLOAD_BLOOD_DATA_URL, tokenValues, httpParams, TAG,
                {
                    // On success, only this day's rows go to updateBlood4List. On failure they are
                    // left untouched and the error is only logged.
                    BloodDbUtil.getInstance().updateBlood4List(todayData)
                },
                {
                    LOG.e("upload fail -> $it")
                }
            )
        }

    }

    override fun deleteByBle() {
        super.deleteByBle()
        // Skips the delete command unless the last BLE read succeeded, so records are not removed
        // from the watch when they could not be read.
        if (!readOk) return
        bleService.deleteBloodOxygen(object : DeleteDataResponseProxy {
        })
    }

}
