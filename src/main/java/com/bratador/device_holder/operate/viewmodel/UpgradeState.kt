/*
 * Lists the stages of an upgrade, from package download to its outcome, as singleton objects so
 * that a when over them can be exhaustive.
 */
package com.bratador.device_holder.operate.viewmodel

sealed interface UpgradeState {
    /**
     * 下载完成
     */
    object DownloadSuccess : UpgradeState

    /**
     * 下载失败
     */
    object DownloadFailed : UpgradeState

    /**
     * 正在准备升级
     */
    object UpgradePrepare : UpgradeState

    /**
     * 正在升级
     */
    object Upgrading : UpgradeState

    /**
     * 升级成功
     */
    object UpgradeSuccess : UpgradeState

    /**
     * 升级失败
     */
    object UpgradeFailed : UpgradeState
}
