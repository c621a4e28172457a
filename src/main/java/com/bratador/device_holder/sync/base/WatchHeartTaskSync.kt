/*
 * Reads heart-rate records from the watch over BLE and stores the nonzero ones as XinLvModel rows.
 * A failed read calls bleFail instead of callback, so no data moves on to save2DB from that path.
 */
package com.bratador.device_holder.sync.base

import com.bratador.base.db.entity.XinLvModel
import com.bratador.base.db.util.XinLvDbUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.bluetooth.model.HeartRateData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.SyncDataResponseProxy

class WatchHeartTaskSync : BaseSyncDataTask<List<HeartRateData>>() {

    companion object {
        val TAG = WatchHeartTaskSync::class.java.name
    }
    /**
     * 蓝牙同步
     */
    override fun syncByBLE(callback: (List<HeartRateData>) -> Unit, bleFail: () -> Unit) {
        super.syncByBLE(callback, bleFail)
        bleService.syncHeartRate(object : SyncDataResponseProxy<List<HeartRateData>> {
            override fun onDataResponse(success: Boolean, data: List<HeartRateData>?) {
                // On failure, callback is never invoked, not even with an empty list.
                if (!success) {
                    bleFail()
                    return
                }
                // A successful read with null data still calls callback, passing an empty list.
                callback(data ?: emptyList())
            }
        })
    }


    /**
     * 数据新增至数据库
     */
    override fun save2DB(data: List<HeartRateData>) {
        super.save2DB(data)
        if (data.isEmpty()) {
            return
        }
        val dbBeans = java.util.ArrayList<XinLvModel>()
        for (heartData in data) {
            // Zero heart values are dropped. A batch made only of zeros still reaches
            // insertXinLvList, as an empty list.
            if (heartData.heartValue != 0) {
                dbBeans.add(XinLvModel().apply {
                    sign=0
                    userId=this@WatchHeartTaskSync.userId
                    rate=heartData.heartValue
                    // heartStartTime supplies the timestamp and both derived date fields.
                    timeInMillis=heartData.heartStartTime
                    dateCount= TimeUtil.timeConvert(heartData.heartStartTime)
                    dateDetail= TimeUtil.timeConverDate(heartData.heartStartTime)
                })
            }
        }
        XinLvDbUtil.getInstance().insertXinLvList(dbBeans)
    }
}
