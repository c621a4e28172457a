package com.bratador.downloader

import android.net.Uri

interface IDownloadListener{

    /**
     * 开始
     * @param url                下载链接
     * @param contentLength      文件的总字节大小
     */
    fun onStart(url: String?,  contentLength: Long){}


    /**
     * 下载成功
     * @param savePath 文件的路径
     * @param url  下载路径
     */
    fun onSuccess(url: String?, savePath: Uri?){}

    /**
     * 下载结束，失败
     * @param url   下载路径
     * @param throwable 错误信息
     */
    fun onFailed(url: String?, throwable: Throwable) {}


    /**
     * 当前进度
     * @param downloaded    当前已下载完成的大小
     * @param length        文件的总字节大
     * @param url           下载路径
     */
    fun onProgress(url: String?, downloaded: Long, length: Long){}

}
