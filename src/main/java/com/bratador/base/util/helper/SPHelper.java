package com.bratador.base.util.helper;

import android.content.Context;

import com.bratador.base.util.bluetooth.UserSPHelper;

/**
 * App settings (server choice, calibration, reminders) in their own SharedPreferences file,
 * stored by the type of the value as in UserSPHelper.
 */
public class SPHelper extends UserSPHelper {
    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        put(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return read(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), key, defaultObject);
    }
}
