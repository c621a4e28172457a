package com.bratador.device_holder.sync

/**
 * 手表数据同步监听
 */
interface IWatchSyncListener {
    /**
     * 同步开始
     */
    fun onSyncStart(){}
    /**
     * 同步中阶段回调
     * @param progress 进度：0-100
     * @param type 同步阶段：0：开始计算时间戳前的进度，1：上传时间戳后的进度，2:同步失败
     */
    fun syncProgress(progress: Int,type:Int){}
    /** 同步完成 */
    fun onSyncFinished(){}

    /**
     * 开始同步基础数据
     */
    fun onStartSyncBaseData(){}
    /**
     * 开始同步时间戳
     */
    fun onStartSyncTimeStamp(){}
    /**
     * 开始同步心电和血氧
     */
    fun onStartSyncEcgAndPpg(){}
}
