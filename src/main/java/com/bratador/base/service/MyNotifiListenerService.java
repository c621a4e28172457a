package com.bratador.base.service;

import android.service.notification.NotificationListenerService;

/**
 * 通知监听服务：智能提醒（IntelligenceActivity）请用户在系统设置中授予它通知使用权。
 * Nothing in the app calls a member of it; which message type the band takes for each app is not
 * named anywhere in the code, so no notification is handed on to the band here.
 */
public class MyNotifiListenerService extends NotificationListenerService {
}
