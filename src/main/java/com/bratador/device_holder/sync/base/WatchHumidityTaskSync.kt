/*
 * Pulls humidity and temperature readings from the watch over BLE, stores them as HumidityModel
 * rows, posts the stored rows to the server one day at a time, and then clears the watch. The
 * readOk flag, written in the BLE read callback, is the only state carried between steps and
 * decides whether the watch-side delete runs. Rows are flagged as uploaded only after the server
 * accepts their day, so a failed day stays local.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.db.entity.HumidityModel
import com.bratador.base.db.util.HumidityDbUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.bluetooth.model.HumidityData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy

class WatchHumidityTaskSync : BaseSyncDataTask<List<HumidityData>>() {

    companion object {
        val TAG = WatchHumidityTaskSync::class.java.name
        private val LOG = XLog.tag(TAG)
    }

    override fun syncBefore() {
        super.syncBefore()

        //先将已上传的数据从本地删除
        HumidityDbUtil.getInstance().deleteUploadDatas()
    }

    /**
     * Holds the success flag of the most recent BLE read; while it is false, deleteByBle leaves
     * the watch data in place.
     */
    private var readOk = false

    override fun syncByBLE(callback: (List<HumidityData>) -> Unit) {
        super.syncByBLE(callback)
        bleService.syncHumidity(object : SyncDataResponseProxy<List<HumidityData>> {
            override fun onDataResponse(success: Boolean, data: List<HumidityData>?) {
                readOk = success
                // A null payload becomes an empty list, so the callback runs even when the read
                // failed.
                callback(data.orEmpty())
            }
        })
    }

    override fun save2DB(data: List<HumidityData>) {
        super.save2DB(data)
        if (data.isEmpty()) {
            return
        }
        val items: MutableList<HumidityModel> = mutableListOf()
        data.forEach {
            val h = HumidityModel()
            h.sign = 0
            h.userId = userId
            h.tempValue = it.tempValue
            h.humidValue = it.humidValue
            h.timeInMillis = it.startTime
            h.type = it.type
            // Both date fields come from startTime: dateDetail later keys the per-day upload map,
            // and dateCount becomes the first value of each uploaded triple.
            h.dateCount = TimeUtil.timeConvert(it.startTime)
            h.dateDetail = TimeUtil.timeConverDate(it.startTime)
            items.add(h)
        }
        HumidityDbUtil.getInstance().insertHumidityList(items)
    }

    override fun upload2Server(data: List<HumidityData>) {
        super.upload2Server(data)

        // The day list comes from local storage, not from the data argument, so every day
        // HumidityDbUtil reports is covered.
        val days = HumidityDbUtil.getInstance().humidityDays()
        if (days.isNullOrEmpty()) {
            return
        }

        // Reused for every day and cleared right after serializing, so each JSON body holds
        // exactly one key, shaped like {dateDetail: [[dateCount, tempValue, humidValue], ...]}.
        val map = mutableMapOf<String, MutableList<List<String>>>()

        days.forEach { date ->
            val localData: MutableList<HumidityModel> =
                HumidityDbUtil.getInstance().getOneDayHumidityVal(date)
            if (localData.isNotEmpty()) {
                val tempList: MutableList<List<String>> = mutableListOf()
                localData.forEach {
                    val item: MutableList<String> = mutableListOf()
                    item.add(it.dateCount)
                    item.add(it.tempValue)
                    item.add(it.humidValue)
                    tempList.add(item)
                }

                // The key is taken from the first row, so all of the day's rows are treated as
                // sharing one dateDetail.
                val dateDetail = localData[0].dateDetail
                map[dateDetail] = tempList
                val json = Gson().toJson(map)
                map.clear()

                // Credentials are reread for each day; missing values fall back to 0 for the user
                // id and "no" for the token.
                val userid = UserSPHelper.get(
                    MyApplication.getContext(),
                    "userid", 0
                ) as Int
                val token = UserSPHelper.get(
                    MyApplication.getContext(),
                    "token", "no"
                ) as String

                val params = HttpParams()
                params.put("userId", userid)
                params.put("data", json)
                params.put("token", token)
                // Each day is a separate request; a failure only logs, leaving that day's rows
                // unflagged.
                upload2ServerProxy(
                        Urls.PATH_UPLOAD_HUMIDTY_DATA_URL,
                        token,
                        params,
                        TAG,
                        {
                            //上传成功后在数据记录中标志已上传
                            HumidityDbUtil.getInstance().updateHumidity4List(localData)
                        },
                        {
                            LOG.e("upload fail -> $it")
                        }
                )
            }
        }
    }

    override fun deleteByBle() {
        super.deleteByBle()
        if (!readOk) return
        bleService.deleteHumidity(object : DeleteDataResponseProxy {})
    }
}
