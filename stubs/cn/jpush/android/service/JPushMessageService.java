// Part of the stand-in for the JPush Android client (cn.jpush): the app's service that the SDK calls back
// when the user opens a notification.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageService extends Service {
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
