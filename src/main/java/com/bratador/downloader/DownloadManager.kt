/*
 * Wraps the DownloadImpl downloader in one lazily created DownloadManager. start turns a
 * DownloadConfig into a download request, enqueues it and passes the library's callbacks on to an
 * optional IDownloadListener. Status changes are turned into DownloadState values and stored per
 * URL, and getState reads them. pause, resume and cancel reuse the Context from the latest start,
 * while the is* queries take their own Context.
 */
package com.bratador.downloader

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.DownloadingListener
import com.download.library.Extra
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class DownloadManager private constructor() {
    companion object {
        /**
         * lazy is synchronized by default, so concurrent first callers get the same
         * DownloadManager.
         */
        @JvmStatic
        val instance by lazy { DownloadManager() }

        // Kotlin callers write getInstance(); the JVM name keeps it apart from the getter of instance.
        @JvmStatic
        @JvmName("instanceOf")
        fun getInstance() = instance
    }
    /**
     * Held weakly so this long-lived singleton does not keep a Context alive; each start replaces
     * it.
     */
    private var mContext: WeakReference<Context>? = null

    /**
     * Keyed by the URL carried in the library's Extra; a ConcurrentHashMap lets status callbacks
     * and getState use it from different threads.
     */
    private val downloadStateMap = ConcurrentHashMap<String, DownloadState>()

    //for compat java caller
    @JvmOverloads
    fun start(context: Context, config: DownloadConfig, listener: IDownloadListener? = null) {
        mContext = WeakReference<Context>(context)
        val downloader = DownloadImpl.getInstance(context).url(config.url).setEnableIndicator(config.isShowNotification)
        // Forced cover deletes any existing file at path/fileName before enqueueing; without
        // fileName there is no single target, so start throws instead.
        if (config.isForceCover) {
            if (TextUtils.isEmpty(config.fileName)) {
                throw Throwable("set params isForceCover must set params fileName!")
            }
            FileUtil.deleteSingleFile(File(config.path, config.fileName!!).path)
        }
        // With a null or empty fileName, the library picks the name inside path; otherwise the
        // exact file path/fileName is the target.
        if (TextUtils.isEmpty(config.fileName)) {
            downloader.targetDir(config.path)
        } else {
            downloader.target(File(config.path, config.fileName!!))
        }

        if (config.isShowNotification) {
            downloader.setIcon(config.notificationIcon ?: 0)
        }

        downloader.enqueue(object : DownloadListenerAdapter() {
            override fun onStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long, extra: Extra?) {
                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra)
                listener?.onStart(url, contentLength)
            }

            // 当处于失败或成功时：Throwable为空，则成功
            override fun onResult(throwable: Throwable?, path: Uri?, url: String?, extra: Extra?): Boolean {
                // A null throwable means success; with no listener, the result is dropped.
                if(throwable == null){
                    listener?.onSuccess(url, path)
                }else {
                    listener?.onFailed(url, throwable)
                }
                return false
            }

            @DownloadingListener.MainThread
            override fun onProgress(url: String?, downloaded: Long, length: Long, usedTime: Long) {
                super.onProgress(url, downloaded, length, usedTime)
                listener?.onProgress(url, downloaded, length)
            }

            override fun onDownloadStatusChanged(extra: Extra?, status: Int) {
                super.onDownloadStatusChanged(extra, status)
                extra?.let {
                    // The last status wins: each change overwrites this URL's entry, and no code
                    // in this class removes entries.
                    downloadStateMap[it.url] = statusCover(status)
                }
            }
        })

    }

    /**
     * For example, 1005 becomes SUCCESS, while an unlisted code such as 1003 becomes UNKNOW.
     */
    private fun statusCover(status: Int): DownloadState {
        return when(status){
            1001 -> DownloadState.PEND
            1002 -> DownloadState.DOWNLOADING
            1005 -> DownloadState.SUCCESS
            1007 -> DownloadState.FAIL
            1006 -> DownloadState.CANCEL
            1004 -> DownloadState.PAUSE
            else -> DownloadState.UNKNOW
        }
    }

    fun pause(url: String) {
        // Does nothing if start never ran or its Context was collected; resume and cancel behave
        // the same way.
        val context = mContext?.get() ?: return
        DownloadImpl.getInstance(context).pause(url)
    }

    fun resume(url: String) {
        val context = mContext?.get() ?: return
        DownloadImpl.getInstance(context).resume(url)
    }

    fun cancel(url: String) {
        val context = mContext?.get() ?: return
        DownloadImpl.getInstance(context).cancel(url)
    }

    fun isDownloading(context: Context, url: String): Boolean {
        val impl = DownloadImpl.getInstance(context)
        return impl.isRunning(url)
    }

    fun isPaused(context: Context, url: String): Boolean {
        val impl = DownloadImpl.getInstance(context)
        return impl.isPaused(url)
    }

    fun isWaiting(context: Context, url: String): Boolean {
        val impl = DownloadImpl.getInstance(context)
        return impl.exist(url)
    }

    fun getState(context: Context, url: String): DownloadState {
        // Reflects the last status callback rather than asking the library; a URL with no recorded
        // status gives UNKNOW.
        if (downloadStateMap.isNullOrEmpty()) return DownloadState.UNKNOW
        if (downloadStateMap.containsKey(url)) {
            return downloadStateMap[url] ?: DownloadState.UNKNOW
        }
        return DownloadState.UNKNOW
    }
}
