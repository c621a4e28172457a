/*
 * Bound service that starts an offline sync through WatchOfflineSyncManager and cancels it after
 * 30 minutes or when the service is destroyed. Clients bind, get the service from BleSyncBinder,
 * and call startSync. The timer is a delayed message on a main-thread handler.
 */
package com.bratador.device_holder.sync

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message

class BleSyncService: Service() {

    private val delayMsgWhat = 0x9001
    private val handler = object: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == delayMsgWhat){
                stopSync()
            }
        }
    }

    fun startSync(listener: IWatchSyncListener){
        WatchOfflineSyncManager.setSyncListener(listener)
        WatchOfflineSyncManager.syncOffline()
        // 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes, after which handleMessage calls
        // stopSync.
        handler.sendEmptyMessageDelayed(delayMsgWhat,1000*60*30)
    }

    private fun stopSync(){
        // Dropping the pending message keeps a stop from onDestroy from firing a second cancel
        // later.
        handler.removeMessages(delayMsgWhat)
        WatchOfflineSyncManager.cancelSyncOffline()
    }

    override fun onBind(intent: Intent?): IBinder {
        return BleSyncBinder(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSync()
    }

    class BleSyncBinder(private val bleSyncService: BleSyncService): Binder(){
        fun getServiceImpl():BleSyncService{
            return bleSyncService
        }
    }
}
