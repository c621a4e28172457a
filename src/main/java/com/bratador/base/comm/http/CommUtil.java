/*
 * Wraps the app's backend calls. Each public method builds form parameters for one endpoint under
 * Urls.BASE_URL_NEW and hands them to a private sender, which runs the request through OkGo (or on
 * a raw thread for a few paths) and answers by sending a Message to the caller's Handler. On a
 * code-200 reply the message's what is the caller's code and obj is the response data
 * re-serialised as JSON; most failures arrive as what 500 with the server text left in
 * MyData.BACK_MESSAGE. Session state lives in an ACache (access token, refresh token, user id,
 * guest flag) that is read at send time. When a reply carries one of three token codes, the
 * request is parked in COMM's static fields, and mhandler later stores new tokens and replays it.
 */
package com.bratador.base.comm.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.bratador.base.R;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.mod.bean.BaseDataBean;
import com.bratador.base.comm.mod.bean.RefreshBean;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.util.phone.ParameterUtil;
import com.bratador.base.util.phone.PhoneCode;
import com.bratador.base_base.sp.SaveKV;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommUtil {

    private static final String TAG = "CommUtil";
    /**
     * Eagerly created single instance handed out by getDefault; the private constructor keeps
     * callers from making others, so ac, mhandler, exitTime and limitTime are shared by every
     * caller.
     */
    private static final CommUtil commUtil = new CommUtil();
    private HashMap<String, String> paramsmaps = new HashMap<>();
    /**
     * Cache looked up once, when the singleton is built, from the application context. The keys
     * used across this class are AC_TOKEN_NEW, AC_TOKEN_REFRESH, AC_USER_ID and AC_ISGUEST; guest
     * mode is the exact string "OK" under AC_ISGUEST.
     */
    private ACache ac = ACache.get(MyApplication.getContext());

    /**
     * Countdown value for runnable, in ticks of one second. It starts at 5 and is only decremented
     * in the shown code.
     */
    private int limitTime = 5;
    /**
     * Page size sent by the three-argument getArtcleData; the four-argument overload sends the
     * literal "10" instead, so changing this constant changes only one of them.
     */
    public static final int ARTICLE_COUNT = 10;
    // 刷新token结果回调，保存新token后重发上次的请求
    private Handler mhandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 7500000) {
                if (msg.obj == null) {
                    return;
                }
                String backval = (String) msg.obj;
                // Gson returns null for an empty body, which would make the getters below throw.
                // The null check above only covers a missing obj.
                RefreshBean refreshData = new Gson().fromJson(backval, RefreshBean.class);
                ac.put("AC_TOKEN_NEW", refreshData.getAccessToken());
                ac.put("AC_TOKEN_REFRESH", refreshData.getRefreshToken());
                ac.put("AC_USER_ID", String.valueOf(refreshData.getUserId()));
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_NEW", refreshData.getAccessToken());
                SaveKV.getInstance("saveKv_account").put("AC_TOKEN_REFRESH", refreshData.getRefreshToken());
                // Integer.parseInt throws NumberFormatException if the user id is not a plain
                // integer; this call sits outside the try below, so such a value stops the handler
                // before the replay.
                SaveKV.getInstance("saveKv_account").put("AC_USER_ID", Integer.parseInt(refreshData.getUserId()));
                // Failures from the parse or the preference write are printed and swallowed, so
                // the replay on the next line still runs.
                try {
                    UserSPHelper.setParam(MyApplication.getContext(),"userid",Integer.parseInt(refreshData.getUserId()));
                    UserSPHelper.setParam(MyApplication.getContext(),"token",refreshData.getAccessToken());
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Replays the request parked by the last token-code reply. Because COMM holds a
                // single slot, only the most recently parked request is resent when several failed
                // together.
                Postfrom2(COMM.url, COMM.paramsPost, COMM.handler, COMM.Code);
            }
            // Other message codes fall through to the base handler untouched.
            super.handleMessage(msg);
        }
    };

    /**
     * Time in milliseconds of the last isGuestAndLogin call that got past the 3-second window. It
     * starts at 0, so the first call always passes.
     */
    private long exitTime = 0;

    // 倒计时结束后跳转登录页
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run either counts down and reposts itself after 1000 ms on mhandler, or opens
            // the login route. From 5 the values go 4, 3, 2, 1 over four delayed runs, and the
            // fifth run, seeing 1, opens login, about four seconds after the first run.
            if (limitTime > 1) {
                limitTime--;
                mhandler.postDelayed(this, 1000);
            } else {
                StartActivityUtil.startActivity("/mine/LoginActivity");
            }
        }
    };

    private CommUtil() {
    }

    public static CommUtil getDefault() {
        // Always the same instance; there is no lazy creation or locking.
        return commUtil;
    }

//    判断游客反馈弹窗
    public boolean isGuestAndLogin() {
        // Calls within 3000 ms of the last recorded time skip the toast and just report the guest
        // flag, without moving exitTime. Example: a call at 10000 ms sets exitTime to 10000; a
        // call at 11500 sees a 1500 ms gap and only returns the flag; a call at 13500 sees 3500,
        // resets exitTime and may show the toast again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - exitTime) < 3000) {
            if ("OK".equals(ac.getAsString("AC_ISGUEST"))){
                return true;
            }else {
                return false;
            }
        } else exitTime = currentTime;
        // A guest whose click passes DoubleUtile's fast-click check gets a toast, and 2 s later an
        // analytics event and the login screen; true is returned at once. A fast repeat click
        // returns false, so the caller treats it as a non-guest tap.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            if (!DoubleUtile.isFastClick()) {
                ToastUtil.showText(MyApplication.getContext().getString(R.string.just_open_for_user));
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The analytics call is wrapped so that an exception there cannot stop the
                        // jump to login.
                        try {
                            UmengUtils.commonEvent(MyApplication.getContext(), "Visitor_Mode_Return", "游客模式-返回");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        StartActivityUtil.startActivity("/mine/LoginActivity");
                    }
                },2000);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

//    判断是否绑定设备
    public boolean isBindDevice(){
        // Guests never count as bound. Otherwise binding is judged from the stored device name
        // alone: false when it holds the default "no" or any text containing "no", and true when
        // the user id appears anywhere inside it as a substring, e.g. id "42" inside "band_42".
        if (isGuest()){
            return false;
        }
        String userId= ac.getAsString("AC_USER_ID");
        // The default "no" is what UserSPHelper returns when nothing was saved, and it is then
        // rejected by the contains check below.
        String devicename=(String)UserSPHelper.get(MyApplication.getContext(),"devicename","no");
        if (devicename == null || userId == null) {
            return false;
        } else {
            if (devicename.contains("no")){
                return false;
            }else {
                if (devicename.contains(userId)){
                    return true;
                }
                return false;
            }
        }
    }

    public boolean isGuest(){
        // The guest test used inline by many request methods below is the same string comparison
        // on AC_ISGUEST.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return true;
        }else {
            return false;
        }
    }


    // -------------------------------------------登录注册-----------------------------------------------------------------------------

    public void getverificationcode(final String pohone,final Handler handler) {
        // Long.parseLong throws NumberFormatException for a phone string that is not all digits,
        // before any request is made. The number is sent twice: once through PhoneCode.encode, and
        // once as MD5(MD5(phone) + a fixed string).
        HttpParams params = new HttpParams();
        params.put("reversibleStr", PhoneCode.encode(Long.parseLong(pohone)),true);
        params.put("irreversibleStr", ParameterUtil.MD5(ParameterUtil.MD5(pohone)+"YOUR_SMS_SALT"),true);
        params.put("type", "2",true);
        Log.e("loginParams", "可逆:"+ParameterUtil.MD5(ParameterUtil.MD5(pohone)+"YOUR_SMS_SALT") );
        // The reply reaches the handler as what 750002, not as a caller-chosen code.
        Postfrom2(Urls.BASE_URL_NEW+"/thirdpart/sms/sendCodeEncryption", params, handler, 750002);
    }

    /**
     * The login reply is sent with what 7500001, one of the request codes Postfrom2 singles out
     * when building its error messages.
     */
    public void login(final String phone, final String validate,final Handler handler) {
        HttpParams params = new HttpParams();
        params.put("phone", phone,true);
        params.put("code", validate,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/login", params, handler, 7500001);

    }

    /**
     * The city name is logged and then posted; the caller's code is used as the message what.
     */
    public void postSunTime(final String city, final Handler handler,int code) {
        HttpParams params = new HttpParams();
        params.put("cityName",city,true);
        XLog.e("获取时间接口__入参city:"+city);
        Postfrom2(Urls.BASE_URL_NEW+"/content/suntime/get", params, handler, code);
    }

    /**
     * Same endpoint and parameter as postHomeTomorrowLiving; the two differ only in the extra log
     * line there, so the date passed in decides which day is fetched.
     */
    public void postHomeHealthyLiving(final String data, final Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("date",data,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/homeHealthyLiving/getHealthyLiving", params, handler, code);
    }

    /**
     * Logs the date, then posts the same request as postHomeHealthyLiving.
     */
    public void postHomeTomorrowLiving(final String data, final Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("date",data,true);
        Log.e("backval","data..data="+data);
        Postfrom2(Urls.BASE_URL_NEW+"/health/homeHealthyLiving/getHealthyLiving", params, handler, code);
    }

    /*
    * 健康使命
    * */
    public void postHomeHealthyMission(final Handler handler, int code) {
        // Goes through mGetData, so this is a GET; the empty params object is not attached to the
        // request.
        HttpParams params = new HttpParams();
        mGetData(Urls.BASE_URL_NEW+"/health/homeHealthyLiving/getLifeMission", params, handler, code);
    }

//    健康使命展示点
    public void postHomeHealthyMissionShowStatus(final long id, final Handler handler, int code) {
        // The long id is converted to a decimal string for the form field.
        HttpParams params = new HttpParams();
        params.put("missionId",String.valueOf(id),true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/homeHealthyLiving/updateIfShow", params, handler, code);
    }

//    健康使命点击点
    public void postHomeHealthyMissionClickStatus(final long id, final Handler handler, int code) {
        // Same shape as the show-status call, aimed at the click endpoint.
        HttpParams params = new HttpParams();
        params.put("missionId",String.valueOf(id),true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/homeHealthyLiving/updateIfClick", params, handler, code);
    }

    /**
     * GET with the current access token; the empty params object is not sent.
     */
    public void getPersonalInfo(final Handler handler, int code) {
        HttpParams params = new HttpParams();
        mGetData(Urls.BASE_URL_NEW+"/user/getPersonalInfo", params, handler, code);
    }

    /**
     * Public static flag; nothing in the shown code reads or writes it.
     */
    public static boolean flag = false;
    /**
     * 构建刷新token的参数（不发起请求）
     */
    public void refreshToken() {
        // Returns at once for guests. Otherwise it puts the stored refresh token into a local map,
        // which goes out of scope when the method returns; no message is sent from here.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HashMap<String, String> tokenparamsmaps = new HashMap<>();
        tokenparamsmaps.put("refreshToken", ac.getAsString("AC_TOKEN_REFRESH"));
    }

    /**
     * Same body as refreshToken minus the guest check; handler and code are not used.
     */
    public void refreshToken2(final Handler handler,int code) {

        HashMap<String, String> tokenparamsmaps = new HashMap<>();
        tokenparamsmaps.put("refreshToken", ac.getAsString("AC_TOKEN_REFRESH"));
    }

    /*
    * 服务推广滚动栏的数据获取
    * */
    public void getBannerData(final String classifyId, final Handler handler, int code) {
        // Guests get no request and no handler message. Non-guests post the ids together with a
        // fixed org value.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("classifyActivityIds",classifyId,true);
        params.put("org","EXAMPLEORG",true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/ad/queryActivityMap", params, handler, code);
    }

    //获取用户连接的设备列表
    public void getUserDeviceList(final Handler handler, int code) {
        // UserSPHelper.get is cast to Integer, so the stored "userid" value has to be an Integer;
        // 0 is sent when none was saved. The three-argument put stores it as a form value.
        int userId = (Integer) UserSPHelper.get(MyApplication.getContext(), "userid", 0);
        HttpParams params = new HttpParams();
        params.put("userId",userId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/mine/getDevice", params, handler, code);
    }

    public void getPromotedTitleData(final Handler handler, int code) {
        // GET with no parameters, skipped entirely for guests.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        mGetData(Urls.BASE_URL_NEW+"/content/promotion/queryPromotionTab", null, handler, code);
    }

    /**
     * Sends a page size of "10" as a string literal together with the search title.
     */
    public void getArtcleData(final Handler handler, int code,String pageNo,String key) {
        HttpParams params = new HttpParams();
        params.put("page",pageNo,true);
        params.put("count","10",true);
        params.put("title",key,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/article/getArticle", params, handler, code);
    }

    /**
     * Unfiltered list: the title is sent as an empty string and the page size comes from
     * ARTICLE_COUNT.
     */
    public void getArtcleData(final Handler handler, int code,String pageNo) {
        HttpParams params = new HttpParams();
        params.put("page",pageNo,true);
        params.put("count",String.valueOf(ARTICLE_COUNT),true);
        params.put("title","",true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/article/getArticle", params, handler, code);
    }

    /**
     * An empty albumName asks for the unfiltered list; the overload below passes a search key
     * instead.
     */
    public void getMuseMainData(final Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("albumName","",true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/promotion/queryPromotionMeditation", params, handler, code);
    }

    /**
     * Same endpoint as the one-argument form, with the caller's key as albumName.
     */
    public void getMuseMainData(final Handler handler, int code,String key) {
        HttpParams params = new HttpParams();
        params.put("albumName",key,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/promotion/queryPromotionMeditation", params, handler, code);
    }

    /**
     * Always asks for page 1 of the column; there is no page argument.
     */
    public void getMuseData(final Handler handler, int code,String id) {
        HttpParams params = new HttpParams();
        params.put("columnId",id,true);
        params.put("page",1,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/promotion/queryMeditation", params, handler, code);
    }

    /**
     * Unfiltered plan list: empty title, caller's page number as an int.
     */
    public void getPlanData(final Handler handler, int code,int pageNo) {
        HttpParams params = new HttpParams();
        params.put("title","",true);
        params.put("page",pageNo,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/healthPlan/getHealthPlan", params, handler, code);
    }

    /**
     * Filtered plan list: the key goes in title.
     */
    public void getPlanData(final Handler handler, int code,int pageNo,String key) {
        HttpParams params = new HttpParams();
        params.put("title",key,true);
        params.put("page",pageNo,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/healthPlan/getHealthPlan", params, handler, code);
    }

    /**
     * Unfiltered entries of one type: empty title, with typeId and page.
     */
    public void getPromote_MoreData(final Handler handler, int code,String typeId,int pageNo) {
        HttpParams params = new HttpParams();
        params.put("title","",true);
        params.put("page",pageNo,true);
        params.put("typeId",typeId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/healthPlan/getMissionInfo", params, handler, code);
    }

    /**
     * Same as above, with the key as title.
     */
    public void getPromote_MoreData(final Handler handler, int code,String typeId,int pageNo,String key) {
        HttpParams params = new HttpParams();
        params.put("title",key,true);
        params.put("page",pageNo,true);
        params.put("typeId",typeId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/healthPlan/getMissionInfo", params, handler, code);
    }

    /**
     * One keyword posted to the combined search endpoint.
     */
    public void getSearcheResultData(final String keyword, final Handler handler, int code) {
        HttpParams params = new HttpParams();
        params.put("keyword",keyword,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/promotion/comprehensiveSearch", params, handler, code);
    }

    /**
     * GET without parameters, and without the guest check that most message endpoints have.
     */
    public void getKeywordData(final Handler handler, int code) {
        mGetData(Urls.BASE_URL_NEW+"/content/promotion/queryKeywordRanking", null, handler, code);
    }

    /**
     * Skipped for guests; otherwise a parameterless GET.
     */
    public void getMessageCheck(final Handler handler, int code) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        mGetData(Urls.BASE_URL_NEW+"/message/newMessageCheck", null, handler, code);
    }

    /**
     * Skipped for guests; otherwise a parameterless GET on the points endpoint.
     */
    public void getQuanyiMessageCheck(final Handler handler, int code) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        mGetData(Urls.BASE_URL_NEW+"/points/getPointsMissionMessage", null, handler, code);
    }

    /**
     * Skipped for guests. msgId is passed through as given, including null.
     */
    public void getMessageListData(final Handler handler, int code,String msgId) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("msgId",msgId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/message/queryMessage", params, handler, code);
    }

    /**
     * Skipped for guests. The caller supplies the homeModule value already serialised as a JSON
     * string; it is posted as-is.
     */
    public void setWaringPopData(final Handler handler, final String json, int code) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("homeModule",json,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/config/updateHomeModule", params, handler, code);
    }

    /**
     * Skipped for guests; reads the user configuration with a parameterless GET.
     */
    public void getWaringPopModData(final Handler handler, int code) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        mGetData(Urls.BASE_URL_NEW+"/user/config/getUserConfig", null, handler, code);
    }

    /**
     * Skipped for guests; posts user id, friend id and date as strings.
     */
    public void getHealthRiskSid(final Handler handler, String userId, String friendId, String date, int code) {
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("userId",userId,true);
        params.put("friendId",friendId,true);
        params.put("date",date,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/healthy/healthRisk",params, handler, code);
    }
    //    生成订单
    public void postGenerateHealthPlanOrder(Handler handler,long planId, int code) {
        // planId is posted as a long.
        HttpParams params = new HttpParams();
        params.put("planId",planId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/healthPlan/generateHealthPlanOrder", params, handler, code);
    }

    //    生成账单(微信支付)
    public void postPaymentOrderGenerationWeChat(Handler handler,String orderId,int prices,String ip,String body, int code) {
        // Payment-order request: orderType and payType are fixed numbers, and payAmount is the int
        // the caller passes, unconverted. The method below differs only in its payType value and
        // endpoint.
        HttpParams params = new HttpParams();
        params.put("orderNo",orderId,true);
        params.put("orderType",21,true);
        params.put("payType",21,true);
        params.put("payAmount",prices,true);
        params.put("terminalIP",ip,true);
        params.put("productDescription",body,true);
        Postfrom2(Urls.BASE_URL_NEW+"/thirdpart/payflow/paymentOrderGenerationWeChat", params, handler, code);
    }
    //    生成账单（支付宝）
    public void postPaymentOrderGenerationAli(Handler handler,String orderId,int prices,String ip,String body, int code) {
        // Same fields as the method above, with a different payType and endpoint.
        HttpParams params = new HttpParams();
        params.put("orderNo",orderId,true);
        params.put("orderType",21,true);
        params.put("payType",11,true);
        params.put("payAmount",prices,true);
        params.put("terminalIP",ip,true);
        params.put("productDescription",body,true);
        Postfrom2(Urls.BASE_URL_NEW+"/thirdpart/payflow/paymentOrderGenerationAlipay", params, handler, code);
    }

    /**
     * 记录点击量
     * adId
     *
     */
    public void postRecordClickCount(Handler handler, int id, int code) {
        // The int id is posted as adId.
        HttpParams params = new HttpParams();
        params.put("adId",id,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/ad/recordClickCount", params, handler, code);
    }

    /*
    获取用户健康档案接口
     */
    public void getHealthFile(final Handler handler, int code) {
        // Parameterless GET of the health file.
        mGetData(Urls.BASE_URL_NEW+"/user/getHealthFile", null, handler, code);
    }

      /*
    保存用户健康档案接口
     */
    public void saveHealthFile(String sex,String birthday,String height,String weight,String job,String marriage,String disease,String familialDisease,
                               String operation,String chronicDisease,String appetite,String dietaryHabit,String smokingStatus,String heju, final Handler handler, int code) {
        // Six profile fields become plain form fields, and the eight label fields are packed into
        // one JSON object that is sent as a string under labelVO.
        HttpParams params = new HttpParams();
        JSONObject jsonObject = new JSONObject();
        params.put("sex", sex,true);
        params.put("birthday", birthday,true);
        params.put("height", height,true);
        params.put("weight", weight,true);
        params.put("job", job,true);
        params.put("marriage", marriage,true);
        // If a put throws JSONException, the stack trace is printed and labelVO is still sent with
        // whatever fields were added before the failure.
        try {
            jsonObject.put("disease", disease);
            jsonObject.put("familialDisease", familialDisease);
            jsonObject.put("operation", operation);
            jsonObject.put("chronicDisease", chronicDisease);
            jsonObject.put("appetite", appetite);
            jsonObject.put("dietaryHabit", dietaryHabit);
            jsonObject.put("smokingStatus", smokingStatus);
            jsonObject.put("heju", heju);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf gives the object's JSON text, e.g. {"disease":"x","heju":"y"}.
        params.put("labelVO", String.valueOf(jsonObject),true);
        // The whole parameter set is logged before posting.
        XLog.e("获取用户健康档案接口__入参:"+params.toString());
        Postfrom2(Urls.BASE_URL_NEW+"/user/saveHealthFile", params, handler, code);
    }
    /**
     * 上传图片单张为头像
     *
     * @param handler
     * @param userId
     * @param filePath
     * @param code
     */
    public void uploadHeadImg(final Handler handler, String userId, String filePath, int code) {
        // The File part turns the request into a multipart upload, handled by upLoadFile, whose
        // reply is the raw body rather than parsed data. filePath must contain a "/": lastIndexOf
        // returns -1 otherwise, and substring(0, -1) then throws StringIndexOutOfBoundsException.
        HttpParams params = new HttpParams();
        params.put("userId", userId,true);
        params.put("imgFile", new File(filePath)); // 加载图片资源
        int endIndex = filePath.lastIndexOf("/");
        String head = filePath.substring(0, endIndex);
        String tail = filePath.substring(endIndex);
        // The token is read here and passed explicitly, because upLoadFile is static and has no
        // access to ac.
        String token = ac.getAsString("AC_TOKEN_NEW");
        upLoadFile(Urls.BASE_URL_NEW+"/upload/file/headPortrait", params, handler, token, code);

    }


    public void uploadVoiceFile(final Handler handler, String userId, String filePath, int code) {
        // Same flow as uploadHeadImg, with the file under the "voice" field and the same need for
        // a "/" in the path.
        HttpParams params = new HttpParams();
        params.put("userId", userId,true);
        params.put("voice", new File(filePath));
        int endIndex = filePath.lastIndexOf("/");
        String head = filePath.substring(0, endIndex);
        String tail = filePath.substring(endIndex);
        String token = ac.getAsString("AC_TOKEN_NEW");
        upLoadFile(Urls.BASE_URL_NEW+"/upload/file/uploadVoice", params, handler, token, code);

    }

    /**
     * 发送语音接口
     * @param handler
     * @param friend_uid
     * @param type
     * @param file_url
     * @param duration
     * @param code
     */
    public void sendRecording(final Handler handler, String friend_uid, String type,String file_url, String duration,int code) {
        // All four values are posted as strings; file_url goes under the key addr.
        HttpParams params = new HttpParams();
        params.put("friendId", friend_uid,true);
        params.put("type", type,true);
        params.put("addr", file_url,true);
        params.put("duration", duration,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/sendRecording", params, handler, code);

    }

    /**
     * 标记消息已读
     * @param handler
     * @param msgId
     * @param code
     */
    public void voiceMessageReaded(final Handler handler, String msgId,  int code) {
        // Posts the message id to the read-marking endpoint.
        HttpParams params = new HttpParams();
        params.put("msgId", msgId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/messageRead", params, handler, code);

    }

    /**
     * 保存用户个人信息接口
     * @param handler
     * @param nickname
     * @param headPortrait
     * @param code
     */
    public void savePersonalInfo(final Handler handler, String nickname, String headPortrait,int code) {
        // Posts nickname and avatar address as given.
        HttpParams params = new HttpParams();
        params.put("nickname", nickname,true);
        params.put("headPortrait", headPortrait,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/savePersonalInfo", params, handler, code);

    }

    /**
     * 微信登录接口
     * @param handler
     * @param wxcode
     * @param code
     */
    public void wechatLogin(final Handler handler, String wxcode,int code) {
        // Posts the third-party authorisation code under the key code.
        HttpParams params = new HttpParams();
        params.put("code", wxcode,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/wxLogin", params, handler, code);

    }

    /**
     * 微信注册接口
     * @param handler
     * @param wxcode
     * @param code
     */
    public void wechatRegister(final Handler handler, String phone,String wxcode,String thOpenid,String nickname,String headimgurl,int code) {
        // The phone argument is posted under the key username.
        HttpParams params = new HttpParams();
        params.put("username", phone,true);
        params.put("code", wxcode,true);
        params.put("thOpenid", thOpenid,true);
        params.put("nickname", nickname,true);
        params.put("headimgurl", headimgurl,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/wxRegister", params, handler, code);

    }

    /**
     * Parameterless GET.
     */
    public void getPointsTotal(final Handler handler,int code) {
        mGetData(Urls.BASE_URL_NEW+"/points/getPointsTotal", null, handler, code);
    }

    /**
     * Parameterless GET.
     */
    public void getPointsMission(final Handler handler,int code) {
        mGetData(Urls.BASE_URL_NEW+"/points/getPointsMission", null, handler, code);
    }

    /**
     * 用户积分领取接口
     * pointsId
     *
     */
    public void postReceivePoints(final Handler handler, int pointsId, int code) {
        // The int pointsId is posted directly.
        HttpParams params = new HttpParams();
        params.put("pointsId",pointsId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/points/receivePoints", params, handler, code);
    }

//    积分明细
    public void postPointsDetails(final Handler handler,int page, int code) {
        // The page number is posted as an int.
        HttpParams params = new HttpParams();
        params.put("page",page,true);
        Postfrom2(Urls.BASE_URL_NEW+"/points/getPointsDetails", params, handler, code);
    }

    //    我关注的养护师
    public void postMineFriends(final Handler handler, int code) {
        // Posts an empty parameter set. Because it is not null, the call goes through the
        // params-carrying Postfrom2 path, not Postfrom3.
        HttpParams params = new HttpParams();
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/getFollowedList", params, handler, code);
    }

//    积分商城有赞授权
    public void getYouZanLogin(final Handler handler, int code) {
        // The path comes from Urls.GET_YOUZAN_LOGIN; the request is a parameterless GET.
        mGetData(Urls.BASE_URL_NEW + Urls.GET_YOUZAN_LOGIN, null, handler, code);
    }

//    分销链接
    public void getYouZanLink(final Handler handler, int code) {
        // The path comes from Urls.GET_SHARE_LINK; the request is a parameterless GET.
        mGetData(Urls.BASE_URL_NEW + Urls.GET_SHARE_LINK, null, handler, code);
    }

//    积分生成接口
    public void postPointsGeneration(final Handler handler, String actionKey,int code) {
        // Posts the action key that the server uses to award points.
        HttpParams params = new HttpParams();
        params.put("actionKey",actionKey,true);
        Postfrom2(Urls.BASE_URL_NEW+"/points/pointsGeneration", params, handler, code);
    }

    // 获取预约订单的首页数据
    public void getReserveOrder(final Handler handler, int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/health/reserve/getReserveOrder", null, handler, code);
    }

    // 获取专属顾问接口
    public void getPubCustomerService(final Handler handler, int code) {
        HttpParams params = new HttpParams();
        // Goes through the static, thread-based Postfrom with a null map, so the reply is handled
        // by HttpUrls.submitPostData and delivered with obj set to the data's toString() instead
        // of Gson JSON.
        Postfrom(Urls.BASE_URL_NEW+"/health/reserve/queryPubCustomerService", null, handler, code);
    }

    // 获取专属顾问接口（带参数的表单请求）
    public void getPubCustomerService(final Handler handler, int code,int i) {
        // Posts one fixed form field through PostfromAllData with the current token; the int
        // argument only picks this overload.
        HttpParams params = new HttpParams();
        params.put("testMusicUrl","testMusicUrl",true);
        PostfromAllData(Urls.BASE_URL_NEW+"/health/reserve/queryPubCustomerService", params, handler, code,ac.getAsString("AC_TOKEN_NEW"));
    }

    // 获取正在接受中的预约订单最新进展
    public void getReserveOrderStatus(final Handler handler, int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/health/reserve/getReserveOrderStatus", null, handler, code);
    }

    /**
     * 根据预约订单ID来更新该预约订单当前的状态
     * orderId
     *
     */
    public void postReserveOrderStatus(final Handler handler, long orderId, int code) {
        // orderId is posted as a long.
        HttpParams params = new HttpParams();
        params.put("orderId",orderId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/updateReserveOrderStatus", params, handler, code);
    }

    // 获取可预约状态接口
    public void getAvailableStatus(final Handler handler, int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/health/reserve/getAvailableStatus", null, handler, code);
    }

    /**
     * 订单退订接口
     * orderId
     *
     */
    public void postUnsubscribe(final Handler handler, long orderId, int code) {
        // orderId is posted as a long.
        HttpParams params = new HttpParams();
        params.put("orderId",orderId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/unsubscribe", params, handler, code);
    }


    /**
     * 获取该日期开放的时间段，该日期已预约的时间
     * date
     *
     */
    public void postPeriodInformationVO(final Handler handler, String date, int code) {
        // The date string is posted as given.
        HttpParams params = new HttpParams();
        params.put("date",date,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/getPeriodInformationVO", params, handler, code);
    }

    /**
     * 生成预约订单
     * planId, startTime, endTime, orderDate, otherId, adviseFor, adviseQuestion
     *
     */
    public void postGenerateAppointment(final Handler handler, int adviseFor,String adviseQuestion,long otherId,long planId,String startTime,
                                        String endTime, String orderDate, int code) {
        // Seven fields are posted: two ints and longs are sent as numbers, and the times and order
        // date as the strings the caller supplies.
        HttpParams params = new HttpParams();
        params.put("adviseFor",adviseFor,true);
        params.put("adviseQuestion",adviseQuestion,true);
        params.put("otherId",otherId,true);
        params.put("planId",planId,true);
        params.put("startTime",startTime,true);
        params.put("endTime",endTime,true);
        params.put("orderDate",orderDate,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/generateAppointment", params, handler, code);
    }

    /**
     * 取消预约订单
     * orderId
     *
     */
    public void postCancelAppointment(final Handler handler, long orderId, int code) {
        // orderId is posted as a long.
        HttpParams params = new HttpParams();
        params.put("orderId",orderId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/cancelAppointment", params, handler, code);
    }

    /**
     * 完成预约订单
     * orderId
     *
     */
    public void postConfirmAppointment(final Handler handler, long orderId, int code) {
        // orderId is posted as a long.
        HttpParams params = new HttpParams();
        params.put("orderId",orderId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/confirmAppointment", params, handler, code);
    }

    /**
     * 获取所有的已预约和已完成的预约订单记录
     * limit
     *
     */
    public void postReserveOrderList(final Handler handler, long limit, int code) {
        // limit is posted as a long.
        HttpParams params = new HttpParams();
        params.put("limit",limit,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/getReserveOrderList", params, handler, code);
    }

    /**
     * 获取咨询问题接口
     *
     */
    public void getConsultationQuestion(final Handler handler, int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/health/reserve/queryConsultationQuestion", null, handler, code);
    }

//    传感器warning数量接口
    public void getWarningCount(final Handler handler,String friend_uid,String userId,String date, int code) {
        // The friend id, user id and date are posted as strings.
        HttpParams params = new HttpParams();
        params.put("friendId",friend_uid,true);
        params.put("userId",userId,true);
        params.put("date",date,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/healthy/isHealthRisk", params, handler, code);
    }

//    获取关怀好友列表
    public void getFriendList(final Handler handler,int code) {
        // Parameterless GET on the same endpoint that getFriendsListData uses.
        mGetData(Urls.BASE_URL_NEW+"/user/friend/getFriendList", null, handler, code);
    }

//    搜索对方用户信息
    public void SearchFriendsListData(final Handler handler,String mobile,int code) {
        // The mobile number is posted as the search key.
        HttpParams params = new HttpParams();
        params.put("mobile",mobile,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/getUserList", params, handler, code);
    }

//    关怀关注
    public void AddFriend(final Handler handler,String targetNumber,int code) {
        // The target number is posted as given.
        HttpParams params = new HttpParams();
        params.put("targetNumber",targetNumber,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/relativeApplication", params, handler, code);
    }
//    取消关注
    public void cancelCareMeFriend(final Handler handler,String friendId,int code) {
        // The friend id is posted to the unfollow endpoint.
        HttpParams params = new HttpParams();
        params.put("friendId",friendId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/cancelFollowed", params, handler, code);
    }
//    获取好友信息
    public void getFriendsListData(final Handler handler,int code) {
        // Identical request to getFriendList; the two differ only in their callers' codes.
        mGetData(Urls.BASE_URL_NEW+"/user/friend/getFriendList", null, handler, code);
    }


    //获取足迹信息
    public void getFootMark(final Handler handler,String msgid,int code) {
        // The message id is posted to the friend message list endpoint.
        HttpParams params = new HttpParams();
        params.put("msgId",msgid,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/getFriendMessageList", params, handler, code);
    }

//   处理关怀者申请
    public void setfriend(final Handler handler,String friendId,String content, int code) {
        // The friendId argument is posted under the key msgId, with the reply content alongside.
        HttpParams params = new HttpParams();
        params.put("msgId",friendId,true);
        params.put("content",content,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/friendsApplicationProcessing", params, handler, code);
    }

//    返回养护师设置项数据
    public void getfriendsetting(final Handler handler,String friendId, int code) {
        // The friend id is posted to read the settings.
        HttpParams params = new HttpParams();
        params.put("friendId",friendId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/relativesSetQuery", params, handler, code);
    }

//    删除养护
    public void canclefriend(final Handler handler,String friendId,int code) {
        // The friend id is posted to end the relationship.
        HttpParams params = new HttpParams();
        params.put("friendId",friendId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/cancelRelationship", params, handler, code);
    }

//    修改关怀者设置项数据
    public void friendssettingchange(final Handler handler,String friendId,String remarkName,String notifyNodata, String notifyRisk,String notifyWeekly,String notifyMonthly,int code) {
        // A null remarkName is replaced with an empty string before posting; the notify values are
        // sent exactly as given.
        HttpParams params = new HttpParams();
        params.put("friendId",friendId,true);
        remarkName=remarkName==null?"":remarkName;
        params.put("remarkName",remarkName,true);
        params.put("notifyNodata",notifyNodata,true);
        params.put("notifyRisk",notifyRisk,true);
        params.put("notifyWeekly",notifyWeekly,true);
        params.put("notifyMonthly",notifyMonthly,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/modifyFriendSettings", params, handler, code);
    }

//    关注者查看健康数据
    public void getFriendHealthData(final Handler handler,String friendId,int code) {
        // The friend id is posted to fetch that friend's data.
        HttpParams params = new HttpParams();
        params.put("friendId",friendId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/getFriendData", params, handler, code);
    }

//   记录养护人查看人和时间数据
    public void getFriendViewData(final Handler handler,String friend_uid,String viewer_uid,int code) {
        // The viewer_uid argument is posted under the key type.
        HttpParams params = new HttpParams();
        params.put("friendId",friend_uid,true);
        params.put("type",viewer_uid,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/dataViewing", params, handler, code);
    }

//    养护人点赞
    public void relativesLike(final Handler handler,String friend_uid, String viewer_uid, int code) {
        // As in getFriendViewData, viewer_uid is posted under the key type.
        HttpParams params = new HttpParams();
        params.put("friendId",friend_uid,true);
        params.put("type",viewer_uid,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/relativesLike", params, handler, code);
    }

    /**
     * 查看日数据详情接口sid
     * date
     * dataType
     *
     */
    public void getDataDetailsSid(final Handler handler, String date,String dataType, int code) {
        // Date and data type are posted as strings.
        HttpParams params = new HttpParams();
        params.put("date",date,true);
        params.put("dataType",dataType,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getDataDetailsSid", params, handler, code);
    }

    /**
     * 获取专属健康方案溯源sid访问路径接口
     * planId
     *
     */
    public void getHealthPlanSid(final Handler handler, Long planId, int code) {
        // longValue() unboxes planId, so a null planId throws NullPointerException before any
        // request.
        HttpParams params = new HttpParams();
        params.put("planId",planId.longValue(),true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getHealthPlanSid", params, handler, code);
    }

    /**
     * 获取年度健康报告sid访问路径接口
     *
     */
    public void getYearReportSid(final Handler handler, int code) {
        // Passes null params, so the four-argument Postfrom2 routes this call to Postfrom3.
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/annualReportSid", null, handler, code);
    }


    /**
     * 获取周报sid访问路径接口
     * weeklyId
     *
     */
    public void getWeeklySid(final Handler handler, Long weeklyId, int code) {
        // weeklyId is unboxed, so null throws NullPointerException.
        HttpParams params = new HttpParams();
        params.put("weeklyId",weeklyId.longValue(),true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getWeeklySid", params, handler, code);
    }


    /**
     * 获取月报sid访问路径接口
     * mrId
     *
     */
    public void getMonthlySid(final Handler handler, Long mrId, int code) {
        // mrId is unboxed, so null throws NullPointerException.
        HttpParams params = new HttpParams();
        params.put("mrId",mrId.longValue(),true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getMonthlySid", params, handler, code);
    }

    /**
     * 获取任务列表sid访问路径接口
     * missionId
     *
     */
    public void getTaskListSid(final Handler handler, String other_uid, int code) {
        // The other_uid argument is posted under the key missionId.
        HttpParams params = new HttpParams();
        params.put("missionId",other_uid,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getTaskListSid", params, handler, code);
    }

    /**
     * 获取微信解绑弹窗文字接口
     * @param handler
     * @param code
     */
    public void selectWechatState(final Handler handler,int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/user/selectWechatState", null, handler, code);
    }

    /**
     * 微信绑定接口
     * @param handler
     * @param wxcode
     * @param code
     */
    public void bindingWechat(final Handler handler, String wxcode,int code) {
        // The authorisation code is posted for binding.
        HttpParams params = new HttpParams();
        params.put("code", wxcode,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/weChatBinding", params, handler, code);

    }

    public void getWechatUntying(final Handler handler,int code) {
        // The unbinding is requested by GET, with no parameters.
        mGetData(Urls.BASE_URL_NEW+"/user/weChatUntying", null, handler, code);
    }

    /**
     * 保存极光id
     * @param handler
     * @param jiguangid
     * @param code
     */
    public void saveJiguangId(final Handler handler, String jiguangid,int code) {
        // The push id string is posted as given.
        HttpParams params = new HttpParams();
        params.put("jiguangId", jiguangid,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/saveJiguangId", params, handler, code);

    }

    /*
    *日报
    * */
    public void getReportCalendar(final Handler handler, String range_start, String range_end, String uid, int code) {
        // otherId is added only when uid is not null; without it, the request goes out with just
        // the date range.
        HttpParams params = new HttpParams();
        params.put("startDate",range_start,true);
        params.put("endDate",range_end,true);
        if (uid!=null){
            params.put("otherId",uid,true);
        }
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getHealthCalendar", params, handler, code);
    }

    public void getReportDayData(final Handler handler, String data, String uid,int code) {
        // userId is added only when uid is not null.
        HttpParams params = new HttpParams();
        params.put("date",data,true);
        if (uid!=null){
            params.put("userId",uid,true);
        }
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/getDateHome", params, handler, code);
    }

    /*
     *上传位置信息
     * */
    public void uploadLocation(final Handler handler, String province, String city, String area, String longitude,String latitude, int code) {
        // All five location parts are posted as strings, including longitude and latitude.
        HttpParams params = new HttpParams();
        params.put("province",province,true);
        params.put("city",city,true);
        params.put("area",area,true);
        params.put("longitude",longitude,true);
        params.put("latitude",latitude,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/home/uploadLocation", params, handler, code);
    }

    /**
     * 发送文字聊天信息
     * @param handler
     * @param friendUid
     * @param msgType
     * @param msgInfo
     * @param code
     */
    public void sendTextMessage(final Handler handler, String friendUid, String msgType, String msgInfo, int code) {
        // The message type is posted under the key type and the text under content.
        HttpParams params = new HttpParams();
        params.put("friendId",friendUid,true);
        params.put("type",msgType,true);
        params.put("content",msgInfo,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/friend/sendTextMessage", params, handler, code);
    }
    /*
     * 获取周报数据
     * */
    public void getWeekReport(final Handler handler,int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/data/home/getWeekly", null, handler, code);
    }

    public void getMonthReport(final Handler handler,int code) {
        // Parameterless GET.
        mGetData(Urls.BASE_URL_NEW+"/data/home/getMonthReport", null, handler, code);
    }


    public void postPromotedTitle(final Handler handler, int id,int code) {
        // Skipped for guests; the tab id is posted as an int.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("tabId",id,true);
        Postfrom2(Urls.BASE_URL_NEW+"/content/promotion/queryPromotionTabAppoint", params, handler, code);
    }

    public void postShareContent(final Handler handler, int id,int code) {
        // Skipped for guests; the id is posted under the key type.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("type",id,true);
        Postfrom2(Urls.BASE_URL_NEW+"/health/reserve/queryShareInfo", params, handler, code);
    }

    public void postLoginOutContent(final Handler handler, String content,int code) {
        // The content is posted to the cancellation endpoint; there is no guest check.
        HttpParams params = new HttpParams();
        params.put("content",content,true);
        Postfrom2(Urls.BASE_URL_NEW+"/user/saveUserCancellation", params, handler, code);
    }

    /**
     * 获取用户场景对照以及精神风险  ~业务词为生活场景~
     * userId
     * friendId
     * forecastId
     */
    public void postLifeScenes(final Handler handler, String userId,String friend_uid,String forecastId,int code) {
        // Three ids are posted as strings to the scene endpoint.
        HttpParams params = new HttpParams();
        params.put("friendId",friend_uid,true);
        params.put("userId",userId,true);
        params.put("forecastId",forecastId,true);
        Postfrom2(Urls.BASE_URL_NEW+"/data/healthy/getInfoV3", params, handler, code);
    }
    //    模板二
    private void Postfrom2(final String url, HttpParams paramsPost, final Handler handler, final int code) {
        // Requests are sent only for URLs containing Urls.BASE_URL_NEW; any other URL is dropped
        // without a message. The token is read at send time, which is what lets mhandler's replay
        // pick up a new token. Null params go to Postfrom3, which attaches no parameters.
        if (url.contains(Urls.BASE_URL_NEW)) {
            String nowToken = ac.getAsString("AC_TOKEN_NEW");
            if (paramsPost !=null)
            Postfrom2(url, paramsPost, handler, code, nowToken);
            else Postfrom3(url, paramsPost, handler, code, nowToken);
        }
    }

    /**
     * Core POST sender. It is tagged with the application context so that OkGo can cancel by tag,
     * sends the token as the Authorization header, and always uses multipart form encoding.
     */
    private void Postfrom2(final String url, final HttpParams paramsPost, final Handler handler, final int code, final String token) {
        XLog.e("URL="+url);
        XLog.e("CODE="+code);
        OkGo.<String>post(url)
                .tag(MyApplication.getContext())
                .headers("Authorization",token)
                .params(paramsPost)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // When handler is null the reply is dropped before parsing, so a token
                        // code arriving here does not park the request for refresh.
                        if (handler == null) {
                            return;
                        }
                        if (response == null){
                            return;
                        }
                        String backval = response.body();
                        if (backval!=null){
                        // Gson returns null for a blank body, which is reported as what 500 with
                        // no obj.
                        BaseDataBean bean = new Gson().fromJson(backval, BaseDataBean.class);
                        if (bean == null) {
                            Message msgs = MsgNum.getMessage(500);
                            handler.sendMessage(msgs);
                            return;
                        }
                        // Integer.valueOf throws NumberFormatException if the code field is not
                        // numeric; that exception is not caught in this callback.
                        int backcode = Integer.valueOf(bean.getCode());
                        if (backcode == 200) {
                            // The data part is re-serialised with Gson, so receivers always get a
                            // JSON string in obj on success.
                            String data = new Gson().toJson(bean.getData());
                            Message msgs = MsgNum.getMessage(code);
                            msgs.obj = data;
                            handler.sendMessage(msgs);
                        } else {
                            // These three codes park the request in COMM's single static slot,
                            // overwriting any earlier one, and call refreshToken; the handler gets
                            // no message on this path.
                            if (backcode == 99990401 || backcode == 9999403 || backcode == 9999407) {
                                COMM.url = url;
                                COMM.paramsPost = paramsPost;
                                COMM.handler = handler;
                                COMM.Code = code;
                                refreshToken();

                            } else {
                                // This code alone keeps the caller's own what but puts the whole
                                // response body in obj, not just the data. It then falls through
                                // to the log line below instead of returning. Example: a request
                                // with code 42 answered with 10060064 reaches the handler as what
                                // 42 whose obj still has the code and message wrapper around the
                                // data.
                                if (backcode == 10060064){
                                    Message msgs = MsgNum.getMessage(code);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                }else if (backcode == 10060065){
                                    // These five codes are forwarded with the server code itself
                                    // as what and the full body as obj, so receivers switch on the
                                    // server code, not on their own request code.
                                    Message msgs = MsgNum.getMessage(10060065);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                    return;
                                }else if (backcode == 10060001){
                                    Message msgs = MsgNum.getMessage(10060001);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                    return;

                                } else if (backcode == 10010003){
                                    Message msgs = MsgNum.getMessage(10010003);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                    return;
                                }else if (backcode == 10060004){
                                    Message msgs = MsgNum.getMessage(10060004);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                    return;
                                }else if (backcode==10060011){
                                    Message msgs = MsgNum.getMessage(10060011);
                                    msgs.obj = backval;
                                    handler.sendMessage(msgs);
                                    return;
                                }else if (backcode==10060008){
                                    Message msgs = MsgNum.getMessage(10060008);
                                    msgs.obj = backval;
                                    // BACK_MESSAGE is set before the send so that the receiver can
                                    // read the server text when handling this what.
                                    MyData.BACK_MESSAGE = bean.getMessage();
                                    handler.sendMessage(msgs);
                                    return;
                                }
                                else if (code == 7500001 || code == 50005008) {
                                    if (backcode==10060004){
                                        Message msgs = MsgNum.getMessage(10060004);
                                        handler.sendMessage(msgs);
                                        return;
                                    }else {
                                        Message msgs = MsgNum.getMessage(500);
                                        msgs.obj = bean.getMessage();
                                        handler.sendMessage(msgs);
                                    }

                                } else {
                                    // All other failures arrive as what 500. MyData.BACK_MESSAGE
                                    // is a single static slot, so when two requests fail close
                                    // together the later one's text is the one left there.
                                    Message msgs = MsgNum.getMessage(500);
                                    MyData.BACK_MESSAGE = bean.getMessage();
                                    handler.sendMessage(msgs);

                                }
                                XLog.e("服务器有问题");
                            }
                        }
                    }}
                    @Override
                    public void onError(Response<String> response) {
                        // A network or HTTP failure is reported as what 500, with a fixed text
                        // placed in BACK_MESSAGE before the send.
                        Message msgs = MsgNum.getMessage(500);
                        MyData.BACK_MESSAGE = "网络链接失败请检查网络";
                        XLog.e("链接失败地址"+url);
                        XLog.e("失败反馈"+response.body());
                        handler.sendMessage(msgs);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Same reply handling as Postfrom2 but without the handler null check. No .params() call is
     * made, so this is an empty multipart POST; it is reached only when the params are null.
     */
    private void Postfrom3(final String url, HttpParams paramsPost, final Handler handler, final int code, final String token) {
        XLog.e("URL="+url);
        XLog.e("CODE="+code);
        OkGo.<String>post(url)
                .tag(MyApplication.getContext())
                .headers("Authorization", token)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        String backval = response.body();
                        XLog.e(backval);
                        if (backval == null) {
                            return;
                        }
                        // A blank body gives a null bean and a bare what 500.
                        BaseDataBean bean = new Gson().fromJson(backval, BaseDataBean.class);
                        if (bean == null) {
                            Message msgs = MsgNum.getMessage(500);
                            handler.sendMessage(msgs);
                            return;
                        }
                        int backcode = Integer.valueOf(bean.getCode());
                        if (backcode == 200) {
                            String data = new Gson().toJson(bean.getData());
                            XLog.e(data);
                            Message msgs = MsgNum.getMessage(code);
                            msgs.obj = data;
                            handler.sendMessage(msgs);
                        } else {
                            // Token codes park the request for refresh exactly as in Postfrom2.
                            // COMM.paramsPost is then null, so a replay comes back through
                            // Postfrom3.
                            if (backcode == 99990401 || backcode == 9999403 || backcode == 9999407) {
                                COMM.url = url;
                                COMM.paramsPost = paramsPost;
                                COMM.handler = handler;
                                COMM.Code = code;
                                refreshToken();

                            } else {
                                // Only the login code gets its server text in obj; unlike
                                // Postfrom2, none of the other special server codes are forwarded.
                                if (code == 7500001) {
                                    if (backcode==10060004){
                                        Message msgs = MsgNum.getMessage(10060004);
                                        handler.sendMessage(msgs);
                                    }else {
                                        Message msgs = MsgNum.getMessage(500);
                                        msgs.obj = bean.getMessage();
                                        handler.sendMessage(msgs);
                                    }

                                } else {
                                    Message msgs = MsgNum.getMessage(500);
                                    MyData.BACK_MESSAGE = bean.getMessage();
                                    handler.sendMessage(msgs);

                                }
                                XLog.e("服务器有问题");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are reported as what 500, with a fixed text in
                        // BACK_MESSAGE.
                        Message msgs = MsgNum.getMessage(500);
                        MyData.BACK_MESSAGE = "网络链接失败请检查网络";
                        XLog.e("链接失败地址"+url);
                        XLog.e("失败反馈"+response.body());
                        handler.sendMessage(msgs);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Takes an explicit token and does attach paramsPost; otherwise its reply handling matches
     * Postfrom3 line for line.
     */
    private void PostfromAllData(final String url, HttpParams paramsPost, final Handler handler, final int code, final String token) {
        XLog.e("URL="+url);
        XLog.e("CODE="+code);
        OkGo.<String>post(url)
                .tag(MyApplication.getContext())
                .params(paramsPost)
                .headers("Authorization", token)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        String backval = response.body();
                        XLog.e(backval);
                        if (backval == null) {
                            return;
                        }
                        // A null bean is sent as a bare what 500.
                        BaseDataBean bean = new Gson().fromJson(backval, BaseDataBean.class);
                        if (bean == null) {
                            Message msgs = MsgNum.getMessage(500);
                            handler.sendMessage(msgs);
                            return;
                        }
                        int backcode = Integer.valueOf(bean.getCode());
                        if (backcode == 200) {
                            String data = new Gson().toJson(bean.getData());
                            XLog.e(data);
                            Message msgs = MsgNum.getMessage(code);
                            msgs.obj = data;
                            handler.sendMessage(msgs);
                        } else {
                            // Token codes store this URL and these params in COMM and call
                            // refreshToken, with no handler message.
                            if (backcode == 99990401 || backcode == 9999403 || backcode == 9999407) {
                                COMM.url = url;
                                COMM.paramsPost = paramsPost;
                                COMM.handler = handler;
                                COMM.Code = code;
                                refreshToken();

                            } else {
                                // Only the login code puts the server text in obj; every other
                                // failure uses BACK_MESSAGE.
                                if (code == 7500001) {
                                    if (backcode==10060004){
                                        Message msgs = MsgNum.getMessage(10060004);
                                        handler.sendMessage(msgs);
                                    }else {
                                        Message msgs = MsgNum.getMessage(500);
                                        msgs.obj = bean.getMessage();
                                        handler.sendMessage(msgs);
                                    }

                                } else {
                                    Message msgs = MsgNum.getMessage(500);
                                    MyData.BACK_MESSAGE = bean.getMessage();
                                    handler.sendMessage(msgs);

                                }
                                XLog.e("服务器有问题");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures become what 500, with a fixed text in BACK_MESSAGE.
                        Message msgs = MsgNum.getMessage(500);
                        MyData.BACK_MESSAGE = "网络链接失败请检查网络";
                        XLog.e("链接失败地址"+url);
                        XLog.e("失败反馈"+response.body());
                        handler.sendMessage(msgs);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


    /**
     * 发送信息到服务器
     *
     * @param url
     *            服务器方法地址
     * @param param
     *            发送参数
     * @param handler
     *            用于处理服务器返回参数的句柄
     * @param code
     *            发送到句柄的消息值
     */
    private static void Postfrom(final String url,
                                 final Map<String, String> param, final Handler handler,
                                 final int code) {
        // Static, so it reads the token through a fresh ACache.get instead of the instance field
        // ac.
        Postfrom(url, param, handler, code, ACache.get(MyApplication.getContext()).getAsString("AC_TOKEN_NEW"));
    }

    /**
     * Runs HttpUrls.submitPostData on a new plain thread and posts the result through
     * handler.sendMessage, which may be called from any thread.
     */
    private static void Postfrom(final String url,
                                 final Map<String, String> param, final Handler handler,
                                 final int code, final String token) {
        new Thread() {
            @Override
            public void run() {
                try {
                    XLog.e(url);
                    XLog.e(url);
                    // A "-1" result ends the thread quietly: the handler gets no message.
                    String backval = HttpUrls.submitPostData(url, param, null, token, null);
                    XLog.e(backval);
                    if (backval.equals("-1")) {
                        return;
                    }
                    XLog.e("URL="+url);
                    XLog.e("返回值为" + backval);
                    XLog.e(backval);
                    if (handler != null) {
                        XLog.e(backval);
                        // obj here is the data's toString(), not Gson JSON as in the OkGo paths,
                        // so receivers of this path must parse that form. Any exception, including
                        // a null bean or null data, is only printed by the catch below, and then
                        // no message is sent.
                        String data = new Gson().fromJson(backval, BaseDataBean.class).getData().toString();
                        Message msgs = MsgNum.getMessage(code);
                        msgs.obj = data;
                        handler.sendMessage(msgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Sends a url-encoded form with no Authorization header on a new thread. A "-1" result or a
     * non-200 code sends what 7400000 and calls errorCatch, which posts the logout event and opens
     * login.
     */
    private static void PostfromTOKEN(final String url,
                                      final Map<String, String> param, final Handler handler,
                                      final int code) {
        XLog.e("进行TOKEN刷新操作");
        new Thread() {
            @Override
            public void run() {
                XLog.e(url);
                String backval = HttpUrls.submitPostData(url, param, null, null, "application/x-www-form-urlencoded");
                if (backval.equals("-1")) {
                    Message msgs = MsgNum.getMessage(7400000);
                    handler.sendMessage(msgs);
                    errorCatch();
                    return;
                }
                if (handler != null) {
                    BaseDataBean bean = new Gson().fromJson(backval, BaseDataBean.class);
                    // Here the code is compared as the string "200" rather than parsed as a
                    // number.
                    if (bean.getCode().equals("200")){
                        // On success obj is the data's toString(), and the message what is the
                        // caller's code.
                        String data = bean.getData().toString();
                        Message msgs = MsgNum.getMessage(code);
                        msgs.obj = data;
                        handler.sendMessage(msgs);
                    }else {
                        Message msgs = MsgNum.getMessage(7400000);
                        handler.sendMessage(msgs);
                        errorCatch();
                    }
                }
            }
        }.start();
    }

    private void mGetData(final String urlAction,
                          final HttpParams param, final Handler handler,
                          final int code) {
        // As with Postfrom2, requests only go out for URLs containing Urls.BASE_URL_NEW, and the
        // token is read at send time.
        if(urlAction.contains(Urls.BASE_URL_NEW)){
        String nowToken = ac.getAsString("AC_TOKEN_NEW");
            mGetData(urlAction, param, handler, code, nowToken);
        }
    }

    /**
     * GET请求，参数不随请求发送
     * @param urlAction
     * @param param
     * @param handler
     * @param code
     * @param token
     */
    private void mGetData(final String urlAction,
                            final HttpParams param, final Handler handler,
                            final int code, final String token) {

        // Plain GET with the token header. The param argument is never attached, so it is used
        // only when the request is parked in COMM.
        OkGo.<String>get(urlAction)
                .tag(MyApplication.getContext())
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null)
                            return;
                        // A missing body ends the callback without notifying the handler.
                        String backval = response.body();
                        if (backval == null) {
                            return;
                        }

                        // A blank body gives a null bean, reported as what 500.
                        BaseDataBean bean = new Gson().fromJson(backval, BaseDataBean.class);
                        if (bean == null) {
                            Message msgs = MsgNum.getMessage(500);
                            handler.sendMessage(msgs);
                            return;
                        }
                        // A non-numeric code field throws NumberFormatException here.
                        int backcode = Integer.valueOf(bean.getCode());
                        if (backcode == 200) {
                            // On success obj is the data re-serialised with Gson, matching the
                            // POST paths.
                            String data = new Gson().toJson(bean.getData());
                            Message msgs = MsgNum.getMessage(code);
                            msgs.obj = data;
                            handler.sendMessage(msgs);
                        } else {
                            // Non-200 codes other than the refresh codes are logged and reported
                            // as 500, with the server message in MyData.BACK_MESSAGE.
                            if (backcode == 99990401 || backcode == 9999403 || backcode == 9999407) {
                                COMM.url = urlAction;
                                COMM.paramsPost = param;
                                COMM.handler = handler;
                                COMM.Code = code;
                                refreshToken();

                            } else {
                                Message msgs = MsgNum.getMessage(500);
                                MyData.BACK_MESSAGE = bean.getMessage();
                                handler.sendMessage(msgs);
                                XLog.e("服务器有问题");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures are reported as what 500, with a fixed text in
                        // BACK_MESSAGE.
                        Message msgs = MsgNum.getMessage(500);
                        MyData.BACK_MESSAGE = "网络链接失败请检查网络";
                        XLog.e("链接失败地址"+urlAction);
                        XLog.e("失败反馈"+response.body());
                        handler.sendMessage(msgs);
                    }
                });
    }

    /**
     * 发送图片/文件到服务器
     *
     * @param url
     *            服务器方法地址
     * @param file
     *            包含上传文件的请求参数
     * @param handler
     *            用于处理服务器返回参数的句柄
     * @param token
     *            授权token
     * @param code
     *            发送到句柄的消息值
     */
    private static void upLoadFile(final String url, final HttpParams file,
                                   final Handler handler, final String token,final int code) {
        // Multipart POST that does no envelope parsing: the raw response body goes to the handler
        // as obj with the caller's code as what, whatever the server code says. Only onSuccess is
        // overridden, so a failed upload sends the handler nothing.
        OkGo.<String>post(url)
                .headers("Authorization", token)
                .tag(MyApplication.getContext())
                .params(file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String backval = response.body();
                        // The message is built with Message.obtain and its what set directly,
                        // instead of through MsgNum as the other paths do.
                        Message msgs = Message.obtain();
                        msgs.what = code;
                        msgs.obj = backval;
                        XLog.e("123"+backval);
                        handler.sendMessage(msgs);
                      }
                });
    }


    private static void errorCatch(){
        // The logout event is posted before the login route is started.
        toLogout();
        StartActivityUtil.startActivity("/mine/LoginActivity");
    }

    public static void toLogout() {
        // Posts a MessageEvent with code 8200499 on the default EventBus; what the logout does
        // depends on its subscribers.
        MessageEvent messageEvent = new MessageEvent(8200499);
        EventBus.getDefault().post(messageEvent);
    }
}
