/*
 * Reads environment readings from the watch over BLE, saves them as EnvironmentModel rows, uploads
 * stored rows to the server with one request per day, and then erases the watch's data. The
 * private readOk flag links the BLE response to deleteByBle, so the watch is erased only after a
 * read that reported success. Uploads are built from the days that EnvironmentDbUtil returns, not
 * from the list passed in.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.db.entity.EnvironmentModel
import com.bratador.base.db.util.EnvironmentDbUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.bluetooth.model.EnvironmentData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy

class WatchEnvironmentalTaskSync : BaseSyncDataTask<List<EnvironmentData>>(){
    companion object {
        val TAG = WatchEnvironmentalTaskSync::class.java.name
        private val LOG: Logger.Builder = XLog.tag(TAG)
    }

    override fun syncBefore() {
        super.syncBefore()
        EnvironmentDbUtil.getInstance().deleteUploadDatas()
    }

    /**
     * Starts false and is set only in the BLE response, so if no response arrives, deleteByBle
     * stays blocked.
     */
    private var readOk = false

    override fun syncByBLE(callback: (List<EnvironmentData>) -> Unit) {
        super.syncByBLE(callback)
        bleService.syncEnvironment(object : SyncDataResponseProxy<List<EnvironmentData>> {
            override fun onDataResponse(success: Boolean, data: List<EnvironmentData>?) {
                // A failed read still calls callback, with an empty list when data is null; readOk
                // is the only record of the failure.
                readOk = success
                callback(data ?: emptyList())
            }
        })
    }

    override fun save2DB(data: List<EnvironmentData>) {
        super.save2DB(data)
        if (data.isEmpty()) {
            return
        }
        val dbBeans = java.util.ArrayList<EnvironmentModel>()
        for (envDayData in data) {
            dbBeans.add(EnvironmentModel().apply {
                sign=0
                userId=this@WatchEnvironmentalTaskSync.userId
                value=envDayData.value
                // Each reading's startTime supplies the timestamp and both date fields, so
                // dateCount and dateDetail always describe the same instant.
                timeInMillis=envDayData.startTime
                type=envDayData.type
                dateCount= TimeUtil.timeConvert(envDayData.startTime)
                dateDetail= TimeUtil.timeConverDate(envDayData.startTime)
            })
        }
        EnvironmentDbUtil.getInstance().insertEnvironmentList(dbBeans)
    }

    override fun upload2Server(data: List<EnvironmentData>) {
        super.upload2Server(data)
        val days = EnvironmentDbUtil.getInstance().environmentDays()
        if (days.isNullOrEmpty()) {
            return
        }
        // Holds one day at a time, keyed by dateDetail, with a list of single-pair maps from
        // dateCount to the value as a string. For example, two readings become {day: [{countA:
        // "12"}, {countB: "15"}]}.
        val uploadData: MutableMap<String, MutableList<Map<String, String>>> = mutableMapOf()
        for (day in days) {
            val oneDayData = EnvironmentDbUtil.getInstance().getOneDayEnvironmentVal(day)
            if (oneDayData.isEmpty()) continue
            val detailList: MutableList<Map<String, String>> = mutableListOf()
            for (envDbModel in oneDayData) {
                val map: MutableMap<String, String> = mutableMapOf()
                map[envDbModel.dateCount] = envDbModel.value.toString()
                detailList.add(map)
            }
            // The key is taken from the first row, which the isEmpty check above guarantees
            // exists.
            uploadData[oneDayData[0].dateDetail] = detailList
            val jsonData = Gson().toJson(uploadData)
            // The map is cleared right after serialising, so the next day's JSON holds only that
            // day.
            uploadData.clear()
            val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
            val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String

            val params = HttpParams()
            params.put("userId", userId)
            params.put("ambientLightData", jsonData)
            params.put("token", token)
            params.put("appVersion", "3.0")
            val url = Urls.PATH_UPLOAD_Environment_DATA_URL
            // On success, only this day's rows are passed to updateEnvironment4List. On failure,
            // the rows are left as they are and only a log line is written.
            upload2ServerProxy(
                url,
                token,
                params,
                TAG,
                { EnvironmentDbUtil.getInstance().updateEnvironment4List(oneDayData) },
                { errorMsg ->
                    LOG.e("upload fail -> $errorMsg")
                })
        }
    }

    override fun deleteByBle() {
        super.deleteByBle()
        // Skips erasing unless the last BLE read succeeded, so readings that failed to transfer
        // stay on the watch.
        if (!readOk) return
        bleService.deleteEnvironmental(object : DeleteDataResponseProxy {})
    }
}
