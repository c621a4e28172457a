/*
 * Reacts to the phases of a background watch sync, doing all context work through
 * connection.context. When a sync starts it launches WhiteService, and before ECG and PPG data it
 * asks PermissionManager for access. When the sync finishes it stops WhiteService after a delay,
 * drops the device link if the app is hidden and unbinds the sync service. Progress updates are
 * moved to the main thread before they reach connection.progressListener.
 */
package com.bratador.device_holder

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bratador.base.permission.PermissionManager
import com.bratador.device_holder.sync.BleSyncService
import com.bratador.device_holder.sync.IWatchSyncListener
import com.bratador.service.WhiteService

class BleSyncListener(
    private val connection: DeviceServiceImpl.BleSyncServiceConnection,
    private val impl: DeviceServiceImpl
): IWatchSyncListener {


    override fun onStartSyncBaseData() {
        super.onStartSyncBaseData()
    }

    override fun onStartSyncTimeStamp() {
        super.onStartSyncTimeStamp()
    }

    override fun onSyncStart() {
        super.onSyncStart()
        val intent = Intent(connection.context, WhiteService::class.java)
        //开始前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started from the background must use
            // startForegroundService, and that service must then call startForeground promptly or
            // the system stops it.
            connection.context.startForegroundService(intent)
        } else {
            connection.context.startService(intent)
        }
    }

    override fun onStartSyncEcgAndPpg() {
        super.onStartSyncEcgAndPpg()
        // Asking for permission needs a FragmentActivity host, so any other kind of context skips
        // this step.
        if (connection.context !is FragmentActivity) return
        PermissionManager.checkAndRequestWR(connection.context as FragmentActivity)
    }

    override fun onSyncFinished() {
        super.onSyncFinished()
        // Stopping is scheduled only while WhiteService runs. The delayed task is posted to the
        // main looper.
        if(isServiceRunning(connection.context, WhiteService::class.java)) {
            // 同步完成后延迟3s关闭前台服务
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                //结束前台服务
                connection.context.stopService(
                    Intent(
                        connection.context,
                        WhiteService::class.java
                    )
                )
            }, 3000)
        }
        // When the app is not visible, the watch is disconnected right after the sync instead of
        // staying linked.
        if (!impl.isAppVisible) {
            impl.bleService.disconnectDevice()
        }
        // 同步结束，解除后台同步服务的连接
        if (isServiceRunning(connection.context, BleSyncService::class.java)) {
            connection.context.unbindService(connection)
        }
    }

    override fun syncProgress(progress: Int, type: Int) {
        super.syncProgress(progress, type)
        // Progress is posted to the main looper so the listener can touch UI. Arguments go out as
        // (type, progress), the reverse of this method's order.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            connection.progressListener?.invoke(type, progress)
        }
    }
}
