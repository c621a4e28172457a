/*
 * Reads sport-mode results from the watch over BLE, posts each result to the server, and reports
 * the list to the task callback only after every post has answered, whether it succeeded or
 * failed. Two counters drive this: a per-batch count of unanswered posts triggers the callback,
 * and the shared dataCount of posts not yet successful decides whether deleteByBle clears the
 * watch.
 */
package com.bratador.device_holder.sync.base

import com.elvishew.xlog.XLog
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.bluetooth.TimeUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.bluetooth.model.SportModeData
import com.bratador.device_holder.sync.common.BaseSyncDataTask
import com.bratador.device_holder.sync.common.DeleteDataResponseProxy
import com.bratador.device_holder.sync.common.SyncDataResponseProxy
import com.bratador.device_holder.sync.common.upload2ServerProxy
import java.util.concurrent.atomic.AtomicInteger

class WatchSportModeTaskSync : BaseSyncDataTask<List<SportModeData>>() {

    companion object {
        val TAG = WatchSportModeTaskSync::class.java.name
        private val LOG = XLog.tag(TAG)
    }

    /**
     * Set to the batch size before posting and decreased only on success, so it reaches 0 only
     * when all posts succeed; it starts at 0, so an empty read still allows the delete.
     */
    private val dataCount = AtomicInteger(0)

    override fun syncByBLE(callback: (List<SportModeData>) -> Unit) {
        super.syncByBLE(callback)//发起对手环运动模式的测量结果的同步请求
        bleService.syncSportModel(object : SyncDataResponseProxy<List<SportModeData>> {
            // The success flag is not checked here; a read with null data takes the empty path.
            override fun onDataResponse(success: Boolean, data: List<SportModeData>?) {
                // The task goes on to its delete and finish (after which the sync drops the link)
                // only once every upload has answered, so the delete still reaches the watch.
                uploadThen(data.orEmpty()) { callback(data.orEmpty()) }
            }
        })
    }

    private fun uploadThen(data: List<SportModeData>, answered: () -> Unit) { //上传运动模式测试结果至服务端
        if (data.isEmpty()) {
            answered()
            return
        }
        dataCount.set(data.size)
        // For example, three results with two successes and one failure drive this to 0 once,
        // firing answered, while dataCount ends at 1 and the delete is skipped.
        val unanswered = AtomicInteger(data.size)

        val token = UserSPHelper.get(MyApplication.getContext(),
                "token", "no") as String //当前登陆用户的token

        val params = HttpParams()
        data.let {
            it.forEach{ modelData ->
                params.put("startTime", TimeUtil.timeConverTimesMin(modelData.startTime))
                params.put("endTime", TimeUtil.timeConverTimesMin(modelData.endTime))
                params.put("date", TimeUtil.timeConverDate(modelData.startTime))

                upload2ServerProxy(
                        Urls.PATH_UPLOAD_SPORT_MODE,
                        token,
                        params,
                        TAG,
                        {
                            dataCount.decrementAndGet()
                            if (unanswered.decrementAndGet() == 0) answered()
                        },
                        {
                            LOG.e("upload fail -> $it")
                            if (unanswered.decrementAndGet() == 0) answered()
                        }
                )
            }
        }
    }

    override fun deleteByBle() {
        super.deleteByBle()
        if (dataCount.get() <= 0) {
            bleService.deleteSportModel(object : DeleteDataResponseProxy {})
        }
    }

}
