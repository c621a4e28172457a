package com.bratador.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app when the user opens a push notification (com.bratador.broadcast.OPEN_APPLICATION):
 * where the notification's extra fields "type" and "jumpPosition" point, through JumpUtil, else at
 * its start.
 */
public class OpenApplicationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = null, position = null;
        String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                type = json.optString("type");
                position = json.optString("jumpPosition");
            } catch (JSONException e) {
                XLog.e("Get message extra JSON error!");
            }
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(position)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        JumpUtil.JumpPosition(type, position, ACache.get(context).getAsString("AC_TOKEN_NEW"));
    }
}
