/*
 * Handles push broadcasts. onReceive first logs every intent's extras through printBundle and then
 * branches on the action string. The logging step has a side effect: printBundle passes any alert
 * text to watchNotice, which may send a numeric message key to the connected watch through the
 * shared IBleService. A registration action saves the ID in ACache. An opened notification is
 * rebroadcast inside the app with the same extras. The other known actions are only logged.
 */
package com.bratador.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;
import com.bratador.bluetooth.DeviceType;
import com.bratador.bluetooth.IBleService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Fetched once per receiver instance. Only watchNotice reads it, to check the connected device
     * and to send the push key.
     */
    private final IBleService bleService = IBleService.getImpl();


    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception thrown below goes to the empty catch, so the intent is dropped with
        // nothing logged. This includes a missing extras bundle, which fails on the next getString
        // call.
        try {
            this.context = context;
            Bundle bundle = intent.getExtras();
            bundle.getString("cn.jpush.android.EXTRA");

            // printBundle runs before the action check. An alert in the extras therefore reaches
            // watchNotice under every action, not only the notification actions.
            XLog.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                XLog.e("[MyReceiver] 接收Registration Id : " + regId);
                //将jpushId放入本地存储
                ACache.get(MyApplication.getContext()).put("AC_JPUSH_ID", regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                XLog.e("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 用户点击打开了通知");
                //发送打开应用的广播
                Intent i = new Intent("com.bratador.broadcast.OPEN_APPLICATION");
                // Re-broadcasts the open request with the notification's extras;
                // OpenApplicationReceiver decides from them what to show.
                i.setPackage(context.getPackageName()).putExtras(bundle);
                // setPackage above keeps this broadcast inside this app, and the extras it carries
                // are the whole original bundle.
                context.sendBroadcast(i);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                XLog.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                XLog.e("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 拼接 intent extra 数据用于日志，通知内容交给 watchNotice 处理
    private String printBundle(Bundle bundle) {
        // Builds one "key:..., value:..." line per extra and reads each known key with its own
        // typed getter. The alert key adds no line; its text goes to watchNotice instead, and any
        // exception from that call is printed and swallowed so the loop continues.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                XLog.e("one=" + bundle.getInt(key));
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.ALERT")) {
                try {
                    //推送通知
                    watchNotice(bundle.getString(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra JSON adds nothing. Otherwise each top-level field
                // becomes its own line, so {"a":1} gives "key:cn.jpush.android.EXTRA, value: [a -
                // 1]".
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed JSON string adds no lines for this key, and the loop moves on to
                    // the next key.
                    XLog.e("Get message extra JSON error!");
                }

            } else {
                // Any other key is read untyped and rendered through string concatenation.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    /**
     * 根据不同的消息推送内容进行不同的推送处理
     */
    private void watchNotice(String key) {
        // Nothing is sent unless a device name is set and a device type is known.
        if (bleService.getCurrentDeviceName().isEmpty() || bleService.getDeviceType() == null) {
            return;
        }
        // 99 means no phrase matched. The first matching group wins, so text holding both the
        // weekly and the monthly phrase yields 0.
        int pushKey = 99;
        if (key.contains("您有新的周报上线")) {
            pushKey = 0;
        } else if (key.contains("您有新的月报上线")) {
            pushKey = 1;
        } else if (key.contains("申请关注您的健康") || key.contains("通过您的查看申请")) {
            pushKey = 2;
        } else if (key.contains("您已太久没有监测健康数据了") || key.contains("有利于实时跟踪您的健康状况") ||
                key.contains("坚持使用健康圈") || key.contains("坚持每天佩戴健康圈")
                || key.contains("关爱健康从三分钟一键测量开始") ||
                key.contains("精神数据不完整") || key.contains("每天进行一键测量") ||
                key.contains("缺少您的一键测量数据")) {
            pushKey = 3;
        } else if (key.contains("您预约的咨询将在1小时后开始")) {
            pushKey = 5;
        }

        // Even with a match, only a FourthWatch device gets the key. For example, alert text
        // containing the monthly phrase sends pushKey 1 with both other arguments null.
        if (pushKey != 99 && bleService.getDeviceType() instanceof DeviceType.FourthWatch) {//只有手表才有消息推送功能
            bleService.pushMsg2Device(pushKey, null, null);
        }
    }
}
