/*
 * Runs the base-data sync tasks one after another from a queue, each starting only when the
 * previous one calls back. The single Int callback reports the outcome: 0 success, 1 brand error,
 * 2 cancelled, 3 timeout. A main-thread handler checks every 10 seconds, and the run ends as timed
 * out once the number of checks exceeds the number of completed tasks. Every ending path calls
 * resetTimeOut to zero both counters and drop pending checks.
 */
package com.bratador.device_holder.sync

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.bratador.bluetooth.DeviceType
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.sync.base.UploadHrtAndStepAndSleep
import com.bratador.device_holder.sync.base.WatchBloodTaskSync
import com.bratador.device_holder.sync.base.WatchEnvironmentalTaskSync
import com.bratador.device_holder.sync.base.WatchHeartTaskSync
import com.bratador.device_holder.sync.base.WatchHumidityTaskSync
import com.bratador.device_holder.sync.base.WatchSleepTaskSync
import com.bratador.device_holder.sync.base.WatchSportModeTaskSync
import com.bratador.device_holder.sync.base.WatchStepAndSleepBaseSyncDataTask
import com.bratador.device_holder.sync.base.WatchStepTaskSync
import com.bratador.device_holder.sync.base.WatchTemperatureTaskSync
import com.bratador.device_holder.sync.common.IWatchOfflineDataSync

import java.util.concurrent.LinkedBlockingDeque

/**
 *同步心率 步数 睡眠 上传的心率步数睡眠 体温等基础数据
 */
object SyncBaseOfflineData : BaseWatchSyncManager() {

    private const val TIME_OUT_MSG_WHAT = 0x10
    private const val SINGLE_STEP_OUT_TIME = 1000*10L

    //每完成一个同步任务自增1，重置超时时置0
    @Volatile
    internal var syncStep = 0
    /**
     * Tasks are taken from the head, in the order prepareBaseDataFlow offers them.
     */
    internal val task = LinkedBlockingDeque<IWatchOfflineDataSync>()
    /**
     * Count at preparation time, used as the progress denominator while the queue shrinks.
     */
    internal var taskSize = 0
    var mListener:((Int)->Unit)? = null

    /**
     * 开始同步任务
     * @param listener 同步结果回调 参数：([SyncStatus])
     */
    fun startSync(listener:(Int)->Unit){
        mListener = listener
        prepareBaseDataFlow()
        // First check at 10 s: if no task has finished by then, timeStep 1 > syncStep 0 and the
        // run times out.
        timeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT,SINGLE_STEP_OUT_TIME)
        startTask()
    }

    /**
     * 取消同步任务，只是停止发送新的任务，已经发出的不会取消
     */
    fun cancelSync(){
        // The running task's callback still arrives, finds the queue empty, and reports success to
        // a listener that is already null.
        task.clear()
        //取消
        mListener?.invoke(2)
        mListener = null
        resetTimeOut()
    }

    /**
     * 准备同步步骤：按顺序开启各项同步命令
     */
    private fun prepareBaseDataFlow(){
        task.run {
            clear()
            offer(WatchStepAndSleepBaseSyncDataTask())
            offer(WatchHeartTaskSync())
            offer(WatchStepTaskSync())
            offer(WatchSleepTaskSync())
            offer(UploadHrtAndStepAndSleep())
            offer(WatchTemperatureTaskSync())
            // Only this device type gets the four extra tasks, giving 10 tasks instead of 6.
            if (IBleService.impl.getDeviceType() == DeviceType.FourthWatch) {
                offer(WatchEnvironmentalTaskSync())
                offer(WatchBloodTaskSync())
                offer(WatchHumidityTaskSync())
                offer(WatchSportModeTaskSync())
            }
        }
        taskSize = task.size
    }

    /**
     * 开始任务：从队列头部依次开始执行同步任务
     */
    private fun startTask() {
        val sync = task.poll()
        if (sync == null) {//任务为空，结束任务
            //成功
            mListener?.invoke(0)
            // Reports the full 10 of the base slice.
            sendBaseDataProgress(taskSize,taskSize)
            resetTimeOut()
        } else {
            //开始执行具体的同步任务
            sync.executeTask {
                // Only result 1 stops the chain; any other value, including null, counts as a
                // finished task.
                if (it != null && it == 1) {
                    //品牌错误
                    mListener?.invoke(1)
                    resetTimeOut()
                } else {
                    // Example: with 10 tasks, after the second finishes task.size is 8, so
                    // progress is 2/10 × 10 = 2.
                    syncStep++
                    sendBaseDataProgress(taskSize-task.size,taskSize)
                    //同步任务完成，继续执行下个任务
                    startTask()
                }
            }
        }
    }

    private fun resetTimeOut(){
        syncStep = 0
        timeStep = 0
        timeOutHandler.removeMessages(TIME_OUT_MSG_WHAT)
    }

    //超时检查次数，每次超时消息到达时自增1
    @Volatile
    private var timeStep = 0
    /**
     * 超时判断：每10s检查一次，若检查次数超过已完成的任务数，则结束同步并回调超时，不一定所有的任务都会执行完
     *
     */
    private val timeOutHandler:TimeOutHandler by lazy { TimeOutHandler() }
    private class TimeOutHandler: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_OUT_MSG_WHAT){
                // Example: at the third check timeStep is 3, so with only 2 tasks done it times
                // out; otherwise the next check is scheduled.
                timeStep++
                if (timeStep>syncStep){
                    resetTimeOut()
                    // Emptying the queue ends the chain after the running task's callback.
                    task.clear()
                    //超时
                    mListener?.invoke(3)
                    mListener = null
                }else{
                    timeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG_WHAT, SINGLE_STEP_OUT_TIME)
                }
            }
        }
    }
}
