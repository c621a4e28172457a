/*
 * Queries the band for its device info through the YCBTClient SDK, stores the parsed result in the
 * shared static MyData.bandBaseInfo, caches its version and battery values, and turns the version
 * text into an integer firmware code (value × 100, rounded). Each public method starts with that
 * asynchronous device query; nothing else happens unless the reply parses into non-null data.
 * needUpdateWare asks the server whether an upgrade exists and reports the decision through
 * HardWareInterface. The other three upload the firmware code through sendWareVal and then either
 * post an EventBus event or choose between a firmware-update screen and finishing the calling
 * activity. State is shared through UserSPHelper keys such as token, userid, todayshow,
 * forcusupdate and watchlocal.
 */
package com.bratador.base.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lanrovio.ycbtsdk.Response.BleDataResponse;
import com.lanrovio.ycbtsdk.YCBTClient;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.activity.blue.DfuUpdateThreeActivity;
import com.bratador.base.activity.blue.mod.BandBaseInfo;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.HardWareRequestBean;
import com.bratador.base.bean.HardWareResponse;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.event.FinishEvent;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.bluetooth.TimeUtil;
import com.bratador.base.util.bluetooth.UserSPHelper;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class HardWareUtil {




    /**
     * Reads the device info and, when it parses, refreshes the cached version and battery values
     * and passes the firmware code to getHttpRequest, which may end in one isUpdate call. If the
     * map is null, the data is missing or any step throws, the listener is never called, so
     * callers must not wait on it.
     */
    public static void needUpdateWare(Context context,HardWareInterface hardWareInterface){

        // The SDK answers asynchronously; only the map argument is read, and the int and float
        // arguments are ignored.
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if(hashMap!=null) {
                    try{
                        // The SDK map is serialised to JSON with Gson and parsed into
                        // BandBaseInfo; any parse failure lands in the catch below.
                        String backval=new Gson().toJson(hashMap);

                        Log.e("TimeSetActivity","backVal="+backval);
                        MyData.bandBaseInfo=new Gson().fromJson(backval, BandBaseInfo.class);
                        if(MyData.bandBaseInfo!=null&&MyData.bandBaseInfo.getData()!=null) {
                            // Both cache entries are overwritten on every successful read, so
                            // readers always see the last reported values.
                            ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                            ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                            UserSPHelper.setParam(MyApplication.getContext(), "currentwatchcode", MyData.bandBaseInfo.getData().getDeviceVersion());

                            // Example: a version of "1.07" times 100f lands near 107 but not
                            // exactly on it, and Math.round gives 107. A non-numeric version
                            // throws NumberFormatException, which the catch below absorbs, so no
                            // request is sent.
                            float fwver = Float.parseFloat(MyData.bandBaseInfo.getData().getDeviceVersion()) * 100f;
                            int roundedValue = Math.round(fwver); // 使用round函数对浮点数进行四舍五入
                            getHttpRequest(context,hardWareInterface,roundedValue);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Posts a JSON body with packType 2, the firmware code as currentVersion and deviceMode "SHW"
     * to the upgrade endpoint, then turns the reply into at most one isUpdate call.
     */
    private static void  getHttpRequest(Context context,HardWareInterface hardWareInterface,int version){

        try {
            // When no token is stored, the default "no" is still sent as the Authorization header.
            String token = (String) UserSPHelper.get(context, "token", "no");
            HardWareRequestBean hardWareRequestBean = new HardWareRequestBean();
            hardWareRequestBean.setPackType(2);
            hardWareRequestBean.setCurrentVersion(version);
            hardWareRequestBean.setDeviceMode("SHW");
            Gson gson = new Gson();
            String requestBody = gson.toJson(hardWareRequestBean);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
            // Tagging with the context lets OkGo cancel this request by the same tag.
            PostRequest<String> request = OkGo.<String>post(Urls.BASE_URL_NEW + "/user/version/upgrade")
                    .headers("Authorization", token)
                    .tag(context)
                    .upRequestBody(body)
                    .isMultipart(true);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response != null) {
                        String backVal = response.body();
                        Log.e("payresponse", "backval===" + backVal);
                        if (backVal != null) {
                            try {
                                HardWareResponse hardWareResponse = new Gson().fromJson(backVal, HardWareResponse.class);
                                if (hardWareResponse != null) {
                                    // Only a code string of exactly "200" goes on; a null code
                                    // throws, the outer catch absorbs it, and no callback is made.
                                    if (hardWareResponse.getCode().equals("200")) {
                                        if (hardWareResponse.getData() != null) {
                                            try {
                                                if(hardWareResponse.getData()==null){
                                                    return;
                                                }
                                                // A wheUpgrade of 0 means no upgrade is offered, and
                                                // the listener receives false with a fixed text
                                                // rather than the server's content.
                                                if(hardWareResponse.getData().getWheUpgrade()==0){
                                                    hardWareInterface.isUpdate(false,"更新内容");
                                                    return;
                                                }
                                                // A null upgradeMode ends the check without calling
                                                // the listener.
                                                if(hardWareResponse.getData().getUpgradeMode()==null){
                                                    return;
                                                }
                                                // Mode 1 always reports true and stores
                                                // "forcusupdate" as "1". Any other number stores "0"
                                                // and applies the once-a-day rule below. A
                                                // non-numeric mode throws and is absorbed with no
                                                // callback.
                                                int back = Integer.parseInt(hardWareResponse.getData().getUpgradeMode());
                                                if (back == 1) {
                                                    hardWareInterface.isUpdate(true, hardWareResponse.getData().getContent());
                                                    UserSPHelper.setParam(context,"forcusupdate","1");
                                                }else {
                                                    UserSPHelper.setParam(context,"forcusupdate","0");
                                                    // "todayshow" holds the TimeUtil.currentDay() string
                                                    // of the last day the optional prompt was reported,
                                                    // or the default "no".
                                                    String dataVal=(String)UserSPHelper.get(context,"todayshow","no");
                                                    Log.e("TimeSetActivity11","dataVal="+dataVal);
                                                    // No stored day means the optional prompt has never
                                                    // been shown; it is shown and the day is
                                                    // recorded.
                                                    if(dataVal.equals("no")){
                                                        Log.e("TimeSetActivity11","dataVal=..true...");
                                                        hardWareInterface.isUpdate(true, hardWareResponse.getData().getContent());
                                                        UserSPHelper.setParam(context,"todayshow",TimeUtil.currentDay());
                                                    }else {
                                                        // Example: with day A stored, a check on day A
                                                        // reports false, while a check on day B reports true
                                                        // and stores B.
                                                        String nowday= TimeUtil.currentDay();
                                                        if(nowday.equals(dataVal)){
                                                            Log.e("TimeSetActivity11","dataVal..hd="+dataVal);
                                                            hardWareInterface.isUpdate(false, hardWareResponse.getData().getContent());
                                                        }else {
                                                            Log.e("TimeSetActivity11","dataVal=..else...");
                                                            hardWareInterface.isUpdate(true, hardWareResponse.getData().getContent());
                                                            UserSPHelper.setParam(context,"todayshow",TimeUtil.currentDay());
                                                        }
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }



                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    HardWareInterface hardWareInterface;

    /**
     * Listener for needUpdateWare. backVal is true for a forced upgrade, or for an optional one
     * not yet reported on the current day, and false otherwise. It is called at most once per
     * check.
     */
    public interface HardWareInterface{
        void isUpdate(boolean backVal,String versionContent);
    }


    /**
     * Reads the device info, caches version and battery, stores "currentwatchcode", uploads the
     * firmware code, then posts MessageEvent 8200101 to EventBus subscribers.
     */
    public static void getWareVersion(Context context,int gowhere){
        Log.e("TimeSetActivity22","backVal=。。。。getWareVersion。。。。");
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if(hashMap!=null) {
                    try{
                        String backval=new Gson().toJson(hashMap);
                        Log.e("TimeSetActivity","backVal="+backval);
                        MyData.bandBaseInfo=new Gson().fromJson(backval, BandBaseInfo.class);
                        if(MyData.bandBaseInfo!=null&&MyData.bandBaseInfo.getData()!=null) {
                                        // The cache writes, the upload and the event post are
                                        // handed to the main thread through OkGo's
                                        // HttpUtils.runOnUiThread.
                                        HttpUtils.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Log.e("dfucontent","...强升获取版本="+MyData.bandBaseInfo.getData().getDeviceVersion());
                                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                                        UserSPHelper.setParam(MyApplication.getContext(), "currentwatchcode", MyData.bandBaseInfo.getData().getDeviceVersion());

                                                        float fwver = Float.parseFloat(MyData.bandBaseInfo.getData().getDeviceVersion()) * 100f;
                                                        int roundedValue = Math.round(fwver); // 使用round函数对浮点数进行四舍五入
                                                        sendWareVal(context,String.valueOf(roundedValue));
                                                            // The event goes out right after sendWareVal only
                                                            // starts the upload, so subscribers can run before
                                                            // the server has replied.
                                                            MessageEvent messageEvent = new MessageEvent(8200101);
                                                            EventBus.getDefault().post(messageEvent);


                                                    }
                                                });

                     }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


    }



    /**
     * Runs the same steps as getWareVersion without the gowhere parameter, logging through XLog,
     * and does not log the device JSON.
     */
    public static void collectSendWare(Context context){

        XLog.e("backVal=。。。。collectSendWare。。。。");
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if(hashMap!=null) {
                    try{
                        String backval=new Gson().toJson(hashMap);
                        MyData.bandBaseInfo=new Gson().fromJson(backval, BandBaseInfo.class);
                        if(MyData.bandBaseInfo!=null&&MyData.bandBaseInfo.getData()!=null) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XLog.e("...强升获取版本="+MyData.bandBaseInfo.getData().getDeviceVersion());
                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());
                                        UserSPHelper.setParam(MyApplication.getContext(), "currentwatchcode", MyData.bandBaseInfo.getData().getDeviceVersion());
                                        float fwver = Float.parseFloat(MyData.bandBaseInfo.getData().getDeviceVersion()) * 100f;
                                        int roundedValue = Math.round(fwver); // 使用round函数对浮点数进行四舍五入
                                        sendWareVal(context,String.valueOf(roundedValue));
                                        MessageEvent messageEvent = new MessageEvent(8200101);
                                        EventBus.getDefault().post(messageEvent);


                                    }
                                });

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * Like getWareVersion, but it skips "currentwatchcode". Instead of posting 8200101, it
     * compares the band's firmware code with the stored "watchlocal" value to choose between
     * opening the firmware-update screen and finishing the calling activity.
     */
    public static void getWareVersionTwo(Context context,int gowhere){
        Log.e("TimeSetActivity22","backVal=。。。。getWareVersionTwo。。。。");
        YCBTClient.getDeviceInfo(new BleDataResponse() {
            @Override
            public void onDataResponse(int i, float v, HashMap hashMap) {
                if(hashMap!=null) {
                    try{
                        String backval=new Gson().toJson(hashMap);
                        Log.e("TimeSetActivity","backVal="+backval);
                        MyData.bandBaseInfo=new Gson().fromJson(backval, BandBaseInfo.class);
                        if(MyData.bandBaseInfo!=null&&MyData.bandBaseInfo.getData()!=null) {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("dfucontent","...强升获取版本="+MyData.bandBaseInfo.getData().getDeviceVersion());
                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_VERSION", MyData.bandBaseInfo.getData().getDeviceVersion());
                                        ACache.get(MyApplication.getContext()).put("AC_BLUE_ELECTRIC", MyData.bandBaseInfo.getData().getDeviceBatteryValue());

                                        float fwver = Float.parseFloat(MyData.bandBaseInfo.getData().getDeviceVersion()) * 100f;
                                        int roundedValue = Math.round(fwver); // 使用round函数对浮点数进行四舍五入

                                        sendWareVal(context,String.valueOf(roundedValue));

                                        // When "watchlocal" is the default "no", the method
                                        // neither navigates nor finishes.
                                        String watchLocal=(String) UserSPHelper.get(context,"watchlocal","no");
                                        if(watchLocal.equals("no")){
                                            Log.e("sdktypeTwoss","sdktypeTwo,,,...5555。。。。");
                                        }else {
                                             // Example: a stored "125" against device version
                                             // "1.20" (code 120) gives 125 > 120, so
                                             // DfuUpdateThreeActivity opens. An equal or lower
                                             // stored value takes the else branch, and a
                                             // non-numeric stored value throws inside this
                                             // runnable.
                                             if(Integer.parseInt(watchLocal)>roundedValue){
                                                 Log.e("sdktypeTwoss","sdktypeTwo,,,...jump。。。。");
                                                 Intent intent=new Intent(context, DfuUpdateThreeActivity.class);
                                                 intent.putExtra("ftype","1");
                                                 // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                 // when the context is not an Activity.
                                                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                 context.startActivity(intent);
                                                 // FinishEvent reaches EventBus subscribers only
                                                 // after the update screen has been launched.
                                                 EventBus.getDefault().post(new FinishEvent());
                                             }else {
                                                 Log.e("sdktypeTwoss","sdktypeTwo,,,...11222211。。。。");
                                                 // A sticky post is kept for subscribers that
                                                 // register later. The cast on the next line requires
                                                 // the context to be a MyBaseActivity, otherwise it
                                                 // throws ClassCastException.
                                                 EventBus.getDefault().postSticky(new MessageEvent(gowhere));
                                                 ((MyBaseActivity)context).finish();
                                             }
                                        }

                                    }
                                });

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });


    }



    /**
     * Uploads the firmware code as multipart form fields: userId (default 0), token and deviceName
     * (default "no"), a constant version field of "4", and fwVersion, for example "107" for band
     * version "1.07". The reply is not examined.
     */
    private static void sendWareVal(Context context, String version){
        int userid=(int)UserSPHelper.get(context,"userid",0);
        String token=(String) UserSPHelper.get(context,"token","no");
        String deviceName=(String) UserSPHelper.get(MyApplication.getContext(),"devicename","no");
        HttpParams httpParams=new HttpParams();
        // The empty boolean array passes no replace flag, so OkGo's default handling of duplicate
        // keys applies.
        httpParams.put("userId", userid, new boolean[0]);
        httpParams.put("token", token, new boolean[0]);
        httpParams.put("deviceName", deviceName, new boolean[0]);
        httpParams.put("version", "4", new boolean[0]);
        httpParams.put("fwVersion",version, new boolean[0]);
        PostRequest<String> mRequest = OkGo.<String>post(Urls.BASE_URL_NEW + Urls.UPLOAD_HARDWARE_URL)
                .headers("Authorization", token)
                .tag(context)
                .params(httpParams)
                .isMultipart(true);
        mRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    String backVal = response.body();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }



}
