/*
 * Runs the offline sync with the watch as a chain of callback-driven stages: base data, then
 * ECG/PPG timestamps, then ECG/PPG records for the returned range. Each stage reports an integer
 * code. Code 2 ends the chain with a cancel progress. Code 1, or a missing range, takes a fallback
 * that uploads local files (after the timestamp stage only), pushes data to the watch, finishes
 * and sends failed progress. mSyncListener hears each stage start and the finish.
 */
package com.bratador.device_holder.sync

import com.bratador.bluetooth.ConnectState
import com.bratador.bluetooth.IBleService

object WatchOfflineSyncManager : BaseWatchSyncManager() {

    override fun syncOffline() {
        super.syncOffline()
        // Without an established connection the sync returns here, so the listener never receives
        // a start event.
        if (IBleService.impl.getConnectState() !is ConnectState.ConnectSuccess) {
            return
        }
        mSyncListener?.onSyncStart()
        mSyncListener?.onStartSyncBaseData()
        SyncBaseOfflineData.startSync {
            when (it) {
                2 -> {
                    sendCancelProgress()
                    return@startSync
                }

                // Base-data code 1 skips the timestamp and record stages and the local upload.
                1 -> {
                    Update2Watch.sendData2Watch()
                    mSyncListener?.onSyncFinished()
                    sendFailedProgress()
                    return@startSync
                }
            }

            mSyncListener?.onStartSyncTimeStamp()
            SyncEcgAndPpgTimeStamp.startSync { result, list ->
                when (result) {
                    2 -> {
                        sendCancelProgress()
                        return@startSync
                    }
                    // Code 1 falls through to the fallback tail below, as does a null list.
                    1 -> {}
                    else -> {
                        if (list != null) {
                            mSyncListener?.onStartSyncEcgAndPpg()
                            // The list's first and second values bound the records fetched; this
                            // callback is the only place this path finishes.
                            SyncEcgAndPpgByTimeStamp.startSync(list.first, list.second) {
                                if (isCancel) {
                                    sendCancelProgress()
                                    return@startSync
                                }
                                mSyncListener?.onSyncFinished()
                                Update2Watch.sendData2Watch()
                            }
                            // Returning here keeps the fallback tail from also running, since the
                            // record callback already finishes and pushes.
                            return@startSync
                        }
                    }
                }
                UploadLocalFile.upload()
                Update2Watch.sendData2Watch()
                mSyncListener?.onSyncFinished()
                sendFailedProgress()
            }
        }
    }

    override fun cancelSyncOffline() {
        super.cancelSyncOffline()
        cancelSync()
        mSyncListener?.onSyncFinished()
    }

    /**
     * All three stages are cancelled whichever one is running.
     */
    private fun cancelSync() {
        SyncBaseOfflineData.cancelSync()
        SyncEcgAndPpgTimeStamp.cancelSync()
        SyncEcgAndPpgByTimeStamp.cancelSync()
    }
}
