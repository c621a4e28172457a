/*
 * Splits the ECG and PPG timestamp lists into shared, PPG-only and ECG-only lists. It then syncs
 * the shared timestamps and after them the PPG-only ones, retries whatever either holder reports
 * as failed, deletes ECG-only data, uploads local files and invokes the callback. The three lists
 * are object-level state, rebuilt on every startSync and cleared by cancelSync. Progress counts
 * shared plus PPG-only timestamps through processedCount, which both holders' listeners increment.
 */
package com.bratador.device_holder.sync

import android.Manifest
import android.content.pm.PackageManager
import com.bratador.base.application.MyApplication
import com.bratador.device_holder.sync.peg.DeleteEcgDataHolder
import com.bratador.device_holder.sync.peg.SyncEcgAndPpgTimeDataHolder
import com.bratador.device_holder.sync.peg.SyncSinglePpgTimeDataHolder

/**
 *
 * 根据时间戳同步心电和心率数据
 * 1,先挑出同时存在的数据
 * 2,在挑出单独存在的数据
 */
object SyncEcgAndPpgByTimeStamp : BaseWatchSyncManager() {

    /**
     * 两种数据都存在同步挑出来的同一个时间戳列表
     */
    private val intersectionTimeStampList = ArrayList<Long>()
    /**
     * 单独只有ppg数据存在的时间戳列表
     */
    private val onlyPpgTimeStampList = ArrayList<Long>()
    /**
     * 单独只有ecg数据存在的时间戳列表
     */
    private val onlyEpgTimeStampList = ArrayList<Long>()

    /**
     * 同步数据开始
     */
    fun startSync(ecgTimeList: List<Long>, ppgTimeList: List<Long>, callback: () -> Unit) {
        prepareTimeList(ecgTimeList, ppgTimeList)
        // ECG-only timestamps aren't counted here, so with nothing shared and nothing PPG-only the
        // sync reports full progress, uploads and returns without running DeleteEcgDataHolder.
        if (intersectionTimeStampList.isEmpty() && onlyPpgTimeStampList.isEmpty()) {
            sendEcgAndPpgProgress(1.0)
            UploadLocalFile.upload()
            callback.invoke()
            return
        }
        val context = MyApplication.getContext()
        // Without this permission the sync is cancelled, but the callback still fires, so the
        // caller is not left waiting.
        if (PackageManager.PERMISSION_GRANTED != context.packageManager.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.bratador"
            )
        ) {
            sendCancelProgress()
            callback.invoke()
            return
        }
        // Example: 3 shared and 1 PPG-only timestamps give 4 tasks, so each listener tick adds
        // 0.25 of progress.
        val sumTask = intersectionTimeStampList.size + onlyPpgTimeStampList.size
        processedCount = 0.0
        SyncEcgAndPpgTimeDataHolder.setProgressListener {
            processedCount++
            sendEcgAndPpgProgress(processedCount / sumTask)
        }
        SyncSinglePpgTimeDataHolder.setProgressListener {
            processedCount++
            sendEcgAndPpgProgress(processedCount / sumTask)
        }
        // Nesting keeps the order strict: the PPG-only pass starts only after the shared pass
        // completes, and the retry, deletion and upload only after both.
        SyncEcgAndPpgTimeDataHolder.startSync(intersectionTimeStampList) {
                SyncSinglePpgTimeDataHolder.startSync(onlyPpgTimeStampList) {
                    syncFailedTimeStamp {
                        DeleteEcgDataHolder.startExecute(onlyEpgTimeStampList)
                        UploadLocalFile.upload()
                        callback.invoke()
                    }
                }
        }

    }

    /**
     * 取消同步
     */
    fun cancelSync() {
        // Clears the lists and asks each holder to stop; the callback given to startSync is not
        // invoked here.
        intersectionTimeStampList.clear()
        onlyPpgTimeStampList.clear()
        onlyEpgTimeStampList.clear()
        SyncEcgAndPpgTimeDataHolder.cancel()
        SyncSinglePpgTimeDataHolder.cancel()
        DeleteEcgDataHolder.cancelExecute()
    }

    /**
     * 同步同步失败时间戳
     */
    private fun syncFailedTimeStamp(callback: () -> Unit) {
        val ecgFailList = SyncEcgAndPpgTimeDataHolder.failedTimeList
        val ppgFailList = SyncSinglePpgTimeDataHolder.failedTimeList
        if (ecgFailList.isEmpty() && ppgFailList.isEmpty()) {
            callback.invoke()
            return
        }
        // Only one retry runs, in the same order as the first pass; anything that fails again is
        // not retried.
        SyncEcgAndPpgTimeDataHolder.startSync(ecgFailList) {
            SyncSinglePpgTimeDataHolder.startSync(ppgFailList) {
                callback.invoke()
            }
        }
    }

    @Volatile
    private var processedCount: Double = 0.0

    /**
     * 处理之前，准备心电和心率时间戳列表
     */
    private fun prepareTimeList(ecgTimeStampList: List<Long>, ppgTimeStampList: List<Long>) {
        intersectionTimeStampList.clear()
        onlyPpgTimeStampList.clear()
        onlyEpgTimeStampList.clear()
        if (ecgTimeStampList.isEmpty() && ppgTimeStampList.isEmpty()) return
        val map = LinkedHashSet<Long>()
        // Fills the set from the longer list and probes it with the shorter one. Example: ECG
        // [1,2,3] and PPG [2,4] give shared [2] and PPG-only [4], and the leftover {1,3} becomes
        // ECG-only.
        if (ecgTimeStampList.size > ppgTimeStampList.size) {
            ecgTimeStampList.forEach {
                map.add(it)
            }
            ppgTimeStampList.forEach {
                if (map.contains(it)) {//还在表示是都存在的数据
                    // Because a match is removed, a duplicate in the probing list lands in its
                    // only list on its second occurrence, while duplicates in the set's list
                    // collapse into one.
                    map.remove(it)
                    intersectionTimeStampList.add(it)
                } else {//否则是单独ppg数据存在
                    onlyPpgTimeStampList.add(it)
                }
            }
            onlyEpgTimeStampList.addAll(map)
        } else {
            ppgTimeStampList.forEach {
                map.add(it)
            }
            ecgTimeStampList.forEach {
                if (map.contains(it)) {//还在表示是都存在的数据
                    map.remove(it)
                    intersectionTimeStampList.add(it)
                } else {//否则是单独ecg数据存在
                    onlyEpgTimeStampList.add(it)
                }
            }
            onlyPpgTimeStampList.addAll(map)
        }
        map.clear()
    }
}
