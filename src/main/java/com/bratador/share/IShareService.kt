package com.bratador.share

import android.content.Context

interface IShareService {

    /**
     * Must run before sharing or checkWXInstall, which both read state set here.
     */
    fun initWX(context: Context)

    /**
     * 检查是否安装微信
     */
    fun checkWXInstall(): Boolean

    /**
     * 分享连接到微信好友
     * @param context 上下文
     * @param title 分享标题
     * @param desc 分享描述
     * @param link 需要分享的链接
     * @param picUrl 分享图片链接
     */
    fun shareLink2WeChat(context: Context, title: String, desc: String, link: String, picUrl: String? = null)

    /**
     * 分享连接到微信朋友圈
     * @param context 上下文
     * @param title 分享标题
     * @param desc 分享描述
     * @param link 需要分享的链接
     * @param picUrl 分享图片链接
     */
    fun shareLink2WeChatCircle(context: Context, title: String, desc: String, link: String, picUrl: String? = null)

    /**
     * 复制连接到剪贴板
     */
    fun shareLink2Clipboard(context: Context, url: String)

    companion object {

        // Created on first access and kept for the process, so every caller of getImpl shares one
        // registration state and one IWXAPI instance.
        private val shareService by lazy {
            ShareService()
        }


        @JvmStatic
        fun getImpl(): IShareService = shareService
    }

}
