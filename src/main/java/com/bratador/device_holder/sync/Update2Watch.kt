/*
 * Pushes data to the watch by starting a weather sync task and then a heart-interval sync task.
 */
package com.bratador.device_holder.sync

import com.bratador.device_holder.sync.base.SyncHeartInterval2Watch
import com.bratador.device_holder.sync.base.SyncWeather2Watch

/**
 *
 * 发送数据会手环
 */
object Update2Watch {

    fun sendData2Watch() {
        SyncWeather2Watch().executeTask()
        SyncHeartInterval2Watch().executeTask()
    }
}
