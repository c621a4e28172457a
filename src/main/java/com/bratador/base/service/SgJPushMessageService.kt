package com.bratador.base.service

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageService

/**
 * Clicking a notification sends a broadcast with the fixed action
 * com.bratador.broadcast.OPEN_APPLICATION and the notification's extra fields, which
 * OpenApplicationReceiver opens the app with.
 */
class SgJPushMessageService : JPushMessageService() {
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        // 处理通知点击事件
        // 发送广播打开应用
        context?.sendBroadcast(Intent("com.bratador.broadcast.OPEN_APPLICATION").setPackage(context.packageName)
            .putExtra("cn.jpush.android.EXTRA", message?.notificationExtras))
    }
}
