/*
 * Fetches per-section step records from the watch over BLE and stores them in the local step
 * database as StepModel rows. syncByBLE sends a failed read to bleFail and otherwise passes the
 * list on, turning a null list into an empty one. save2DB then converts each record and inserts
 * the whole batch in one call.
 */
package com.bratador.device_holder.sync.base

import com.bratador.base.db.entity.StepModel
import com.bratador.base.db.util.StepDbUtil
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.bluetooth.model.SectionStepData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.SyncDataResponseProxy

class WatchStepTaskSync : BaseSyncDataTask<List<SectionStepData>>() {

    companion object {
        val TAG = WatchStepTaskSync::class.java.name
    }

    override fun syncByBLE(callback: (List<SectionStepData>) -> Unit, bleFail: () -> Unit) {
        super.syncByBLE(callback, bleFail)
        bleService.syncSectionStep(object : SyncDataResponseProxy<List<SectionStepData>> {
            override fun onDataResponse(success: Boolean, data: List<SectionStepData>?) {
                if (!success) bleFail()
                else {
                    val result = data?:listOf()
                    callback(result)
                }
            }
        })
    }

    override fun save2DB(data: List<SectionStepData>) {
        super.save2DB(data)
        // An empty batch returns here, before any conversion or insert.
        if (data.isEmpty()) return

        val saveList = mutableListOf<StepModel>().apply {
            data.map {
                val step = StepModel()
                step.sign = 0
                step.userId = userId
                // The section's end time is the row timestamp, and both date fields below are
                // derived from it as well.
                step.timeInMillis = it.sportEndTime
                step.stepCount = it.sportStep
                step.distance = it.sportDistance
                step.calorie = it.sportCalorie
                step.dateCount = TimeUtil.timeConvert(it.sportEndTime)
                step.dateDetail = TimeUtil.timeConverDate(it.sportEndTime)
                this.add(step)
            }
        }
        StepDbUtil.getInstance().insertListDatas(saveList)
    }
}
