// Stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry; a customer-service
// service is not rebuilt. It keeps the configuration and the user that the app sets, and opening a session
// shows a plain page with its title and that user (ServiceSessionActivity) instead of a chat with an agent.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

import com.qiyukf.nimlib.sdk.RequestCallback;

public class Unicorn {
    /** The code that setUserInfo fails with before the SDK is started. */
    static final int NOT_INITIALIZED = 1;

    private static Context context;
    private static boolean started;
    private static YSFUserInfo user;

    public static boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.context = context.getApplicationContext();
        started = false;
        return true;
    }

    /** Starts the SDK with what config was given; without a config there is nothing to start. */
    public static void initSdk() {
        started = context != null;
    }

    /** Sets the user of the next sessions; before initSdk the SDK refuses. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        if (!started) {
            if (callback != null) callback.onFailed(NOT_INITIALIZED);
            return false;
        }
        user = info;
        if (callback != null) callback.onSuccess(null);
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceSessionActivity.class)
                .putExtra(ServiceSessionActivity.TITLE, title)
                .putExtra(ServiceSessionActivity.ROBOT_FIRST, source != null && source.robotFirst);
        if (user != null) intent.putExtra(ServiceSessionActivity.USER_ID, user.userId).putExtra(ServiceSessionActivity.USER_DATA, user.data);
        context.startActivity(intent);
    }

    /** Forgets the user; later sessions are anonymous until setUserInfo. */
    public static void logout() {
        user = null;
    }
}
