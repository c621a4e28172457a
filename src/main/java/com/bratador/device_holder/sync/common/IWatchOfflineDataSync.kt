package com.bratador.device_holder.sync.common

import com.bratador.bluetooth.IBleService

/**
 * Description:  手表离线任务同步的 Interface
 */
interface IWatchOfflineDataSync {

    /**
     * @param finishCallback 0 代表成功 1 代表失败
     */
    fun executeTask(finishCallback: ((Int) -> Unit)? = null)

    /**
     * Resolved on every access rather than cached.
     */
    val bleService: IBleService get() = IBleService.impl
}
