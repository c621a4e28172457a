/*
 * Wraps the WeChat open SDK and the system clipboard for sharing links. initWX must run first: it
 * creates the single cached IWXAPI through getWXApi and registers the app id, and until that
 * registration succeeds, share requests do nothing. Both public share methods call share2Wechat
 * and differ only in the target scene. share2Wechat builds the web-page message on a worker
 * thread, attaches a 150x150 thumbnail and sends it.
 */
package com.bratador.share

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.bratador.base_base.thread.ThreadManager

internal class ShareService : IShareService {

    /**
     * Set only by initWX from the first registerApp result; it stops repeat initialisation and
     * gates sharing.
     */
    private var isWXRegister: Boolean = false
    private var wxApi: IWXAPI? = null

    override fun initWX(context: Context) {
        if (isWXRegister) {
            return
        }
        isWXRegister = getWXApi(context).registerApp(WX_APP_ID)
        if (!isWXRegister) {
            // When registration fails, this receiver stays registered on the context and calls
            // registerApp again on each broadcast with this action.
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    context?.let {
                        getWXApi(it).registerApp(WX_APP_ID)
                    }
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        }
    }

    /**
     * Creates the API on first use and reuses it afterwards, so every caller gets the same
     * instance.
     */
    private fun getWXApi(context: Context) =
        wxApi ?: WXAPIFactory.createWXAPI(context, WX_APP_ID, true).also {
            wxApi = it
        }

    /**
     * Returns false before initWX has run, because wxApi is still null.
     */
    override fun checkWXInstall(): Boolean = wxApi?.isWXAppInstalled == true

    override fun shareLink2WeChat(
        context: Context,
        title: String,
        desc: String,
        link: String,
        picUrl: String?
    ) {
        share2Wechat(false, context, title, desc, link, picUrl)
    }

    override fun shareLink2WeChatCircle(
        context: Context,
        title: String,
        desc: String,
        link: String,
        picUrl: String?
    ) {
        share2Wechat(true, context, title, desc, link, picUrl)
    }

    private fun share2Wechat(
        isCircle: Boolean,
        context: Context,
        title: String,
        desc: String,
        link: String,
        picUrl: String?
    ) {
        if (wxApi != null && isWXRegister) {
            // Runs off the caller's thread because the Glide get() below blocks until the image
            // has loaded.
            ThreadManager.workThread().execute {
                val req = SendMessageToWX.Req()
                // The current time in milliseconds is used as the request's transaction id.
                req.transaction = "${System.currentTimeMillis()}"
                // Passing true selects the timeline scene; false sends to a single chat session.
                req.scene = if (isCircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                val msg = WXMediaMessage()
                msg.title = title
                msg.description = desc
                msg.mediaObject = WXWebpageObject(link)
                val thumb: Bitmap = if (picUrl != null) {
                    try {
                        Glide.with(context)
                            .asBitmap()
                            .load(picUrl)
                            .submit(150, 150)
                            .get()
                    } catch (e: Exception) {
                        // A failed or interrupted image load drops the whole share, so no message
                        // is sent.
                        return@execute
                    }
                } else {
                    // With no picUrl, the bundled icon resource becomes the thumbnail.
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.mipmap.icon,
                        BitmapFactory.Options().apply {
                            outWidth = 150
                            outHeight = 150
                        })
                }
                msg.setThumbImage(thumb)
                req.message = msg
                wxApi?.sendReq(req)
            }
        }
    }

    override fun shareLink2Clipboard(context: Context, url: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            setPrimaryClip(ClipData.newPlainText("link", url))
        }
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }

}
