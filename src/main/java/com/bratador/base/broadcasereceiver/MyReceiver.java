/*
 * Handles broadcasts from the cn.jpush.android push SDK. onReceive logs each intent's extras
 * through printBundle, then acts on the action: it caches the registration id, or rebroadcasts an
 * app-open action when a notification is tapped. printBundle also passes any alert text to
 * watchNotice. When the thirdConnect flag is set, watchNotice maps that text to a numeric type and
 * sends it to the device through YCBTClient. The context field is what connects these calls, so
 * onReceive must set it before building its log line.
 */
package com.bratador.base.broadcasereceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.application.MyApplication;
import com.bratador.base.util.ACache;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Holds the context of the latest broadcast, so watchNotice can read the "sdktype" preference;
     * it is set again on each call.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // This must run before printBundle is called below, because printBundle can reach
            // watchNotice, which reads this field.
            this.context = context;
            Bundle bundle = intent.getExtras();
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            // printBundle does more than format the log. Whatever the action, any
            // "cn.jpush.android.ALERT" extra is passed to watchNotice here.
            XLog.e("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                XLog.e("[MyReceiver] 接收Registration Id : " + regId);
                // The registration id is stored in ACache under "AC_JPUSH_ID"; a null id is passed
                // to put unchanged.
                ACache.get(MyApplication.getContext()).put("AC_JPUSH_ID", regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                XLog.e("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 用户点击打开了通知");


                // A tapped notification produces only this app-level broadcast, and no activity is
                // started here.
                context.sendBroadcast(new Intent("com.bratador.broadcast.OPEN_APPLICATION"));


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                XLog.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // If the extra is absent, the state reads as false (not connected).
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                XLog.e("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                XLog.e("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
        }
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so it is read with getInt rather than the
            // generic get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                XLog.e("one=" + bundle.getInt(key));
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.ALERT")) {

                try {
                    String extra = bundle.getString(key);
                    // Alert text is not added to the returned string; its only use is to be
                    // matched in watchNotice.
                    watchNotice(extra);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra string is skipped, so no JSON parse is attempted.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue;
                }
                try {
                    // Each top-level JSON key becomes its own line. For {"a":1,"b":"x"}, the lines
                    // are "[a - 1]" and "[b - x]". If parsing fails, only that key is dropped and
                    // the loop goes on.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    XLog.e("Get message extra JSON error!");
                }

            } else {
                // Any other key is formatted through its value's toString.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    private void watchNotice(String extra) {

        // Nothing is matched or sent unless the thirdConnect flag is set.
        if (MyApplication.thirdConnect ) {
            // 99 means the text matched no known phrase.
            int type = 99;

            // The checks run in order and the first match wins. Text with the weekly-report phrase
            // gives 0, even if a later phrase also appears in it.
            if (extra.contains("您有新的周报上线")) { //周报
                type = 0;
            } else if (extra.contains("您有新的月报上线")) {
                type = 1;
            } else if (extra.contains("申请关注您的健康") || extra.contains("通过您的查看申请")) {
                type = 2;
            } else if (extra.contains("您已太久没有监测健康数据了")
                    || extra.contains("有利于实时跟踪您的健康状况")
                    || extra.contains("坚持使用健康圈")
                    || extra.contains("坚持每天佩戴健康圈")
                    || extra.contains("关爱健康从三分钟一键测量开始")
                    || extra.contains("精神数据不完整")
                    || extra.contains("每天进行一键测量")
                    || extra.contains("缺少您的一键测量数据")) {
                type = 3;
            } else {
                if (extra.contains("您预约的咨询将在1小时后开始")) {
                    type = 5;
                } else {
                    type = 99;
                }
            }


            // Only matched types (0, 1, 2, 3 or 5) reach the device.
            if (type != 99) {

                // The stored "sdktype" defaults to 0, and the push is sent only when it equals 3.
                int scanType = (Integer) UserSPHelper.get(context, "sdktype", 0);
                XLog.e("蓝牙连接成功....scanType=" + scanType);

                if (scanType == 3) {

                    // The matched type is sent with a null second argument. The callback only logs
                    // the first int it gets back.
                    YCBTClient.appPushMessage(type, null, new BleDataResponse() {
                        @Override
                        public void onDataResponse(int i, float v, HashMap hashMap) {

                            XLog.e("TimeSetActivity", "app信息推送=" + i);
                        }
                    });

                }
            }

        }


    }


}
