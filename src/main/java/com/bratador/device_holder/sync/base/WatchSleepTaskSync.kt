/*
 * Reads sectioned sleep records from the watch over BLE and stores every sleep entry of every
 * section as a ShuiMianModel row. A failed read calls bleFail instead of the data callback. Each
 * row gets formatted begin and end times plus a selectDate from handleTime, which files evening
 * sleep under the following day.
 */
package com.bratador.device_holder.sync.base

import com.bratador.base.db.entity.ShuiMianModel
import com.bratador.base.db.util.ShuiMianDbUtil
import com.bratador.bluetooth.model.SectionSleepData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class WatchSleepTaskSync : BaseSyncDataTask<List<SectionSleepData>>() {
    companion object
    {
        val TAG = WatchSleepTaskSync::class.java.name
    }

    /**
     * Date-only pattern used by handleTime; save2DB shadows it with a local date-and-time
     * formatter.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd")

    override fun save2DB(data: List<SectionSleepData>) {
        super.save2DB(data)
        if (data.isEmpty()) {
            return
        }
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val items: MutableList<ShuiMianModel> = mutableListOf()

        data.forEach {
            val sleepData = it.sleepData
            if (!sleepData.isNullOrEmpty()) {
                sleepData.forEach { sData ->
                    val shuiMian = ShuiMianModel()
                    shuiMian.sign = 0
                    shuiMian.userId = userId
                    // Sleep type 241 is stored as state 2, and every other type as state 1.
                    shuiMian.state = if (sData.sleepType == 241) {
                        2
                    } else 1
                    shuiMian.beginTimeInMillis = sData.sleepStartTime

                    shuiMian.oldBeginTime = formatter.format(Date(sData.sleepStartTime))
                    // The end time adds sleepLen times 1000 to a millisecond start, so sleepLen is
                    // taken as seconds; a 23:30:00 start with sleepLen 3600 gives 00:30:00.
                    shuiMian.oldEndTime =
                            formatter.format(Date(sData.sleepStartTime + sData.sleepLen * 1000))

                    shuiMian.selectDate = handleTime(sData.sleepStartTime)

                    items.add(shuiMian)
                }
            }
        }

        // Sections with null or empty sleepData add nothing, so this list can be empty here.
        ShuiMianDbUtil.getInstance().insertShuiMianList(items)
    }

    override fun syncByBLE(callback: (List<SectionSleepData>) -> Unit,bleFail: () -> Unit) {
        super.syncByBLE(callback,bleFail)

        bleService.syncSectionSleep(object : SyncDataResponseProxy<List<SectionSleepData>> {
            override fun onDataResponse(success: Boolean, data: List<SectionSleepData>?) {
                if (!success) {
                    bleFail() //发起用深睡浅睡历史睡眠数据同步结果
                    return
                }
                callback(data.orEmpty())
            }
        })
    }


    /**
     * 如果开始时间的"小时"不小于20, 那么取第二天的日期, 否则, 取当天的日期
     * */
    private fun handleTime(beginTime: Long): String {
        val gc = Calendar.getInstance()
        gc.time = Date(beginTime)
        var b = beginTime
        // Uses the default time zone: a 21:15 start on the 3rd yields the 4th, while a 19:59 start
        // on the 3rd stays on the 3rd.
        if (gc.get(Calendar.HOUR_OF_DAY) >= 20) {
            b += 24 * 60 * 60 * 1000
        }
        return formatter.format(b)
    }
}
