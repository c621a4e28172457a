/*
 * Repeats the phone-model and device-info commands of BlueOrderUtil with the same behaviour.
 * sendMobile ignores its result callback. getBatteryOrder parses the band's info map into the
 * shared MyData.bandBaseInfo, writes version and battery to ACache, calls orderSuccess on the UI
 * thread and posts event 8200101. Both classes write the same static field and cache keys, so
 * whichever response is handled last sets them.
 */
package com.bratador.base.blueorder;

import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.blue.mod.BandBaseInfo;
import com.bratador.base.application.MyApplication;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HardWareCheck {

    /**
     * @param phoneUtil
     * @return void
     * @Title: sendMobile
     * @Description: 下发手机型号
     */
    public static void sendMobile(String phoneUtil, final BlueOrderResult result) {
        // Neither the response nor the result callback is used.
        YCBTClient.appMobileModel(phoneUtil, new BleDataResponse() {

            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
            }
        });
    }

    /**
     * @param orderResult
     * @return void
     * @Title: getBatteryOrder
     * @Description: 获取电池电量
     */
    public static void getBatteryOrder(final BlueOrderResult orderResult) {
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if (hashMap != null) {
                    // The map is turned into JSON and back so that Gson can map its keys onto
                    // BandBaseInfo fields.
                    String str = new Gson().toJson(hashMap);
                    Gson gson = new Gson();
                    MyData.bandBaseInfo = gson.fromJson(str, BandBaseInfo.class);
                    // A null parse result or a missing data block ends the call silently, with no
                    // callback or event.
                    if (null != MyData.bandBaseInfo) {
                        if (null != MyData.bandBaseInfo.getData()) {
                            HttpUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                    ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                    orderResult.orderSuccess(MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                }
                            });
                            // Posted without waiting for the UI-thread runnable, so listeners may
                            // run before the cache is updated.
                            MessageEvent event = new MessageEvent(8200101);
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }
        });
    }

}
