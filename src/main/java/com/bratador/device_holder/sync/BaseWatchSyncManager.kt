/*
 * Maps each sync phase onto one 0–100 progress scale and forwards it, with a stage code, to a
 * listener kept in the companion object, so every instance and subclass shares one listener and
 * one cancel flag. Base data fills 0–10, timestamps 10–20, and ECG and blood oxygen 20–100.
 * syncOffline clears the cancel flag and cancelSyncOffline sets it; while it is set, every
 * progress call reports 100 with stage 1.
 */
package com.bratador.device_holder.sync

/**
 *手表数据同步管理基类
 */
open class BaseWatchSyncManager {
    private val baseDataProgress = 10
    private val timeStampProgress = 10


    /**
     * 设置手表同步监听器
     */
    fun setSyncListener(syncListener: IWatchSyncListener){
        mSyncListener = syncListener
    }

    /**
     * 发送基础数据同步进度：开始计算时间戳前的进度
     * [syncProgress][IWatchSyncListener.syncProgress]
     */
    fun sendBaseDataProgress(current:Int,total:Int){
        // Example: current 3 of total 6 gives 0.5 × 10 = 5.
        val pro = ((current/total.toFloat())*baseDataProgress).toInt()
        sendProgress(pro,0)
    }

    /**
     * 发送上传时间戳进度:在发送基础数据进度的基础上开始计算时间戳后的进度
     * [syncProgress][IWatchSyncListener.syncProgress]
     */
    fun sendTimeStampProgress(percent:Double){
        // percent is a fraction added on top of the base slice, so 0.5 gives 10 + 5 = 15.
        val pro = (baseDataProgress+percent*timeStampProgress).toInt()
        sendProgress(pro,1)
    }

    /**
     * 发送心电和血氧同步进度:在发送时间戳进度的基础上开始计算心电和血氧后的进度
     * [syncProgress][IWatchSyncListener.syncProgress]
     */
    fun sendEcgAndPpgProgress(percent:Double){
        val ecgProgress = 80
        // Example: percent 0.5 gives 20 + 40 = 60, and percent 1 reaches exactly 100.
        val pro = (baseDataProgress+timeStampProgress+percent*ecgProgress).toInt()
        sendProgress(pro,1)
    }

    /**
     * 发送取消同步进度
     * [syncProgress][IWatchSyncListener.syncProgress]
     */
    fun sendCancelProgress(){
        sendProgress(100,1)
    }

    /**
     * 发送同步失败进度
     * [syncProgress][IWatchSyncListener.syncProgress]
     */
    fun sendFailedProgress(){
        sendProgress(100,2)
    }

    /**
    * 发送同步进度，已取消同步时固定发送100
    */
    private fun sendProgress(pro:Int,stage:Int){
        // Cancellation overrides whatever the caller passed.
        if (isCancel){
            mSyncListener?.syncProgress(100,1)
        }else{
            mSyncListener?.syncProgress(pro, stage)
        }
    }


    companion object{
        /**
         * Companion storage, so setSyncListener on any instance replaces the listener for all of
         * them.
         */
        var mSyncListener: IWatchSyncListener? = null
        /**
         * 是否取消同步
         */
         var isCancel = false
            private set
    }

    open fun syncOffline(){
        isCancel = false
    }

    open fun cancelSyncOffline(){
        isCancel = true
    }
}
