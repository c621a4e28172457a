package com.bratador.downloader

/**
 * Fixed states as singletons, so callers can match with when.
 */
sealed class DownloadState {
    //未知
    object UNKNOW: DownloadState()
    //等待中
    object PEND : DownloadState()
    //下载中
    object DOWNLOADING : DownloadState()
    //暂停
    object PAUSE : DownloadState()
    //成功
    object SUCCESS : DownloadState()
    //取消
    object CANCEL : DownloadState()
    //失败
    object FAIL : DownloadState()
}
