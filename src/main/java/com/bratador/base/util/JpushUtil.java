/*
 * Static helpers that start the JPush push service with debug logging enabled and read this
 * device's registration id.
 */
package com.bratador.base.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JpushUtil {
    public static void init(Context context) {

        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);

    }

    public static String getid(Context context) {
        String id = JPushInterface.getRegistrationID(context);
        return id;
    }
}
