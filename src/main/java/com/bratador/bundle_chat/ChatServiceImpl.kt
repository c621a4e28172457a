/*
 * Connects the app's account data to the Qiyu (Unicorn) customer-service SDK. init asks the
 * account service for the user, stores it in currentUser, and only then configures and starts the
 * SDK with avatars, a Glide-based image loader and a GIF loader. startChat opens AIChatActivity
 * with a ResultReceiver. When that activity fires it, updateUserInfo pushes the user id and CRM
 * fields to the SDK, and once the SDK accepts them, ServiceOpenCallback opens the human-service
 * screen. If updateUserInfo runs before init's callback, currentUser is still null and every CRM
 * value is sent as an empty string.
 */
package com.bratador.bundle_chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.widget.ImageView
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.qiyukf.nimlib.sdk.RequestCallback
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnicornGifImageLoader
import com.qiyukf.unicorn.api.UnicornImageLoader
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions
import com.bratador.account.IAccountService
import com.bratador.account.model.UserInfo
import com.bratador.bundle_chat.ui.AIChatActivity

class ChatServiceImpl : ChatService {
    companion object {
        /**
         * 加载GIF图片
         */
        private fun loadGifImage(context: Context, url: String?, imageView: ImageView, path: String?) {
            // Both url and path must be non-null, otherwise nothing is loaded and the view keeps
            // what it showed. The application context ties the Glide request to the app rather
            // than to an activity.
            if (url != null && path != null) {
                // 使用Glide加载GIF
                Glide.with(context.applicationContext).asGif().load(url).into(imageView)
            }
        }
    }

    /**
     * Set only in init's callback. configureUnicorn reads it for the right avatar and
     * updateUserInfo for the CRM fields, so both see null until the account request has answered.
     */
    private var currentUser: UserInfo? = null

    override fun init(context: Context) {
        // The result code is not checked, so the SDK is configured and initialised on every
        // callback, whatever the user value is.
        IAccountService.impl.requestUserInfo { code, user ->
            currentUser = user
            configureUnicorn(context)
        }
    }

    private fun configureUnicorn(context: Context) {
        val ysfOptions = YSFOptions.DEFAULT
        val uiCustomization = UICustomization()
        uiCustomization.titleCenter = true

        // 使用当前用户的头像作为右侧头像
        uiCustomization.rightAvatar = currentUser?.headPortrait
        uiCustomization.leftAvatar = "https://nos.netease.com/ysf/4ec83ce2c2c503fe951e53c0289aef0a"
        ysfOptions.uiCustomization = uiCustomization

        // 配置自定义GIF加载器
        ysfOptions.gifImageLoader = UnicornGifImageLoader{ url: String?, imageView: ImageView, path: String? ->
            loadGifImage(context, url, imageView, path)
        }

        ysfOptions.isPullMessageFromServer = true

        // The image loader gets the application context so it does not hold on to the context
        // passed to init if that is an activity.
        Unicorn.config(
            context,
            "YOUR_QIYU_APP_KEY",
            ysfOptions,
            GlideImageLoader(context.applicationContext)
        )

        // Runs after config so the SDK starts with the options built above.
        Unicorn.initSdk()
    }

    /**
     * 自定义ImageLoader使用Glide
     */
    private class GlideImageLoader(private val context: Context) : UnicornImageLoader {

        /**
         * A non-positive size means "no size requested" and becomes Target.SIZE_ORIGINAL. For
         * example, loadImage(uri, 0, 200) asks Glide for the original width at 200 px height.
         */
        override fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener?) {
            val w = if (width > 0) width else Target.SIZE_ORIGINAL
            val h = if (height > 0) height else Target.SIZE_ORIGINAL

            Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(GlideBitmapTarget(w, h, listener))
        }

        override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? {
            return null
        }

        /**
         * Passes Glide's callbacks on to the SDK listener: a ready bitmap goes to onLoadComplete,
         * and a failure calls onLoadFailed with null instead of Glide's error drawable.
         */
        private class GlideBitmapTarget(
            width: Int,
            height: Int,
            private val listener: ImageLoaderListener?
        ) : CustomTarget<Bitmap>(width, height) {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener?.onLoadComplete(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener?.onLoadFailed(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }

    override fun updateUserInfo(context: Context) {
        // 设置用户信息
        val info = YSFUserInfo().apply {
            // Uses the user id from the account service, not from currentUser, so the id is set
            // even when currentUser is null.
            userId = IAccountService.impl.getUserId().toString()
            // 构造CRM用户信息
            val crmInfo = listOf(
                CRMUserInfo(key = "real_name", value = currentUser?.nickname ?: ""),
                CRMUserInfo(key = "mobile_phone", value = currentUser?.username ?: ""),
                CRMUserInfo(key = "avatar", value = currentUser?.headPortrait ?: ""),
                CRMUserInfo(key = "sungoId", value = currentUser?.sungoId?.toString() ?: "", index = 0, label = "松果ID")
            )
            // 转换为JSON字符串设置到用户信息的data字段
            data = Gson().toJson(crmInfo)
        }
        // The callback opens the service screen only on success. Failures and exceptions end
        // silently.
        Unicorn.setUserInfo(info, ServiceOpenCallback(context))
    }

    @Keep
    data class CRMUserInfo(
        val key: String,
        val value: String,
        val hidden: Boolean? = null,
        val index: Int? = null,
        val label: String? = null
    )

    /**
     * 打开客服聊天页面的回调
     */
    private class ServiceOpenCallback(private val context: Context): RequestCallback<Void> {
        override fun onSuccess(param: Void?) {
            val source = ConsultSource("", "", "").apply {
                robotFirst = false
                sessionLifeCycleOptions = SessionLifeCycleOptions().apply {
                    setCanQuitQueue(true) // 用户等待客服接入的过程中，是否允许用户主动退出排队
                }
            }
            Unicorn.openServiceActivity(context, "健康顾问", source)
        }

        override fun onFailed(code: Int) {
        }

        override fun onException(exception: Throwable?) {
        }
    }

    override fun logout() {
        Unicorn.logout()
    }

    /**
     * 启动聊天界面
     */
    override fun startChat(context: Context) {
        // The main-looper handler makes onReceiveResult run on the main thread. The result code
        // and data are ignored, so any send from AIChatActivity triggers updateUserInfo and,
        // through it, the service screen.
        val resultReceiver = object : ResultReceiver(Handler(Looper.getMainLooper())) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                super.onReceiveResult(resultCode, resultData)
                updateUserInfo(context)
            }
        }
        val intent = Intent(context, AIChatActivity::class.java)
        // ResultReceiver is Parcelable, so it can travel in the extras. AIChatActivity reads it
        // back under the same "resultReceiver" key.
        intent.putExtra("resultReceiver", resultReceiver)
        context.startActivity(intent)
    }
}
