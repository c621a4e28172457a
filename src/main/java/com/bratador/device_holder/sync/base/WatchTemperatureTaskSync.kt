/*
 * Pulls offline body-temperature readings from the watch over BLE and stores them as TmpModel
 * rows. It then uploads the stored rows to the server one day at a time and asks the watch to
 * delete its copy. The base task calls syncBefore and syncByBLE first. Inside the BLE callback it
 * calls save2DB, upload2Server and deleteByBle in that order. The readOk field carries the read
 * result to the delete step.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.db.entity.TmpModel
import com.bratador.base.db.util.TperatureUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.bluetooth.model.TemperatureData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy

/**
 * Description:  同步手表测量的体温离线数据
 */
class WatchTemperatureTaskSync : BaseSyncDataTask<List<TemperatureData>>() {

    companion object {
        val TAG: String = WatchTemperatureTaskSync::class.java.name
        internal val LOG = XLog.tag(TAG)
    }

    /**
     * Set by each BLE read and checked by deleteByBle; it stays false until a read completes, so
     * no delete is sent before one.
     */
    private var readOk = false

    override fun syncBefore() {
        TperatureUtil.getInstance().deleteUploadDatas()
    }

    override fun syncByBLE(
        callback: (List<TemperatureData>) -> Unit
    ) {
        super.syncByBLE(callback)
        // The success flag is ignored here: a failed sync still reaches the callback, with an
        // empty list when data is null, so the task reports 0 rather than 1; only the delete
        // command waits for a successful read.
        bleService.syncTemperature(SyncDataResponseProxy { success, data ->
            readOk = success
            callback.invoke(data ?: emptyList())
        })
    }

    override fun save2DB(data: List<TemperatureData>) {
        super.save2DB(data)
        // An empty read inserts nothing, but upload2Server still runs afterwards and can send rows
        // stored by earlier syncs.
        if (data.isEmpty()) {
            return
        }
        val tmpModels = mutableListOf<TmpModel>()
        data.forEach {
            // Each reading becomes one row with sign 0 and its raw time in timeInMillis. Two
            // TimeUtil forms of that time become the upload key (dateCount) and the day label
            // (dateDetail).
            val tmpModel = TmpModel().apply {
                sign = 0
                tmpVal = it.tmpVal
                timeInMillis = it.timeVa
                // Comes from the base class's lazy account lookup, while upload2Server reads its
                // user id from preferences.
                this.userId = this@WatchTemperatureTaskSync.userId
                dateCount = TimeUtil.timeConvert(it.timeVa)
                dateDetail = TimeUtil.timeConverDate(it.timeVa)
            }
            tmpModels.add(tmpModel)
        }
        TperatureUtil.getInstance().insertTmpList(tmpModels)
    }

    override fun upload2Server(data: List<TemperatureData>) {
        super.upload2Server(data)
        val tperatureUtil: TperatureUtil = TperatureUtil.getInstance()
        // The data argument is not used; days and rows are read back from the database, so rows
        // saved earlier are included.
        val dayList: List<String> = tperatureUtil.tmpDays()
        if (dayList.isEmpty()) return
        dayList.forEach { date ->
            val oneDayTmpVal: List<TmpModel> = TperatureUtil.getInstance().getOneDayTmpVal(date)
            if (oneDayTmpVal.isNotEmpty()) {
                // Produces JSON shaped like
                // {"<dateDetail>":[{"<dateCount1>":"36.5"},{"<dateCount2>":"36.7"}]}, keyed by the
                // first row's dateDetail, with one single-entry object per row so repeated
                // dateCount values are all kept.
                val bodyTemperatureDataMap = mutableMapOf<String, MutableList<HashMap<String, String>>>()
                val body_temperature_item = mutableListOf<HashMap<String, String>>()
                oneDayTmpVal.forEach {
                    val body_temperature = mutableMapOf<String, String>()
                    body_temperature.put(it.dateCount, it.tmpVal)
                    body_temperature_item.add(body_temperature as HashMap<String, String>)
                }
                bodyTemperatureDataMap.put(oneDayTmpVal.first().dateDetail, body_temperature_item)
                val bodyTemperatureData = Gson().toJson(bodyTemperatureDataMap)
                // The JSON string is already built, so clearing the map does not change what is
                // sent.
                bodyTemperatureDataMap.clear()
                // Read again for each day, falling back to "no" and 0 when the preference is
                // missing.
                val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
                val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
                val params = HttpParams()
                params.put("userId", userId)
                params.put("bodyTemperatureData", bodyTemperatureData)
                val appVersion = "3.0"
                params.put("appVersion", appVersion)

                val urlPath = Urls.PATH_UPLOAD_TIWEN_DATA_URL
                upload2ServerProxy(urlPath, token, params, TAG,
                    {
                        // Only this day's rows are passed on success; a failed day is only logged,
                        // and its rows are left as they were.
                        TperatureUtil.getInstance().updateTmp4List(oneDayTmpVal)
                    },
                    {
                        LOG.e("upload failed = $it")
                    }
                )
            }
        }
    }

    override fun deleteByBle() {
        super.deleteByBle()
        // The delete is skipped unless the last read reported success, so records stay on the
        // watch after a failed read.
        if (!readOk) return
        // The empty object keeps the interface's default invoke, so a failed delete is still
        // reported to analytics.
        bleService.deleteTemperature(object : DeleteDataResponseProxy {

        })
    }

}
