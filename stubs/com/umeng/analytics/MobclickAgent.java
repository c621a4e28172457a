// Stand-in for the Umeng analytics SDK (com.umeng.analytics), an analytics service that is not rebuilt:
// its served classes carry no stack-map frames and can't load on a JVM. Events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static void log(String what) {
        Log.d("MobclickAgent", what);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log(eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log(eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log(eventId + " " + map);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
        log("sign in " + userId);
    }

    public static void onProfileSignOff() {
        log("sign off");
    }
}
