/*
 * Turns a content type and a target string into a screen change started from the application
 * context. JumpPosition dispatches by type: "2" goes to JumpNative, which parses a target name and
 * a numeric id out of the URL and then opens a routed activity, posts an EventBus sticky message,
 * or opens WebViewActivity. Types "3" to "5" go to JumpPage, which opens WebViewActivity directly.
 * Web targets are handed over through the static MyData.JUMP_POSITION_URL, and ids through MyData
 * fields or the ACache. Any other type, or an unmatched target name, does nothing.
 */
package com.bratador.base.util;

import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.IBleService;

import org.greenrobot.eventbus.EventBus;

public class JumpUtil {
    /**
     * @param contentType 跳转类型:2原生;3 跳转到内嵌网页;4 游离H5;5 跳转到APP内的一个H5
     * @param url         跳转地址
     * @param token       登录标识
     */
    public static void JumpPosition(String contentType, String url, String token) {
        // A switch on a null String throws NullPointerException, so null is dropped here; any
        // value other than "2" to "5" falls through the switch with no effect.
        if (contentType == null) {
            return;
        }
        switch (contentType) {
            case "2":
                JumpNative(url, token);
                break;
            case "3":
            case "4":
            case "5":
                JumpPage(contentType, url);
                break;
        }
    }
    /**
     * 处理原生内容跳转
     */
    private static void JumpNative(String url, String token) {

        // The cache is obtained before the token check, but only the mission, plan and article
        // cases write to it.
        ACache cache = ACache.get(MyApplication.getContext());
        // A null token sends the user to login for every native target; an empty token is not
        // checked here.
        if (token == null) {
            StartActivityUtil.startActivity("/mine/LoginActivity");
            return;
        }
        String toNative;
        int detailId;
        // Worked example: if the URL is eight leading characters followed by "article?id=12&s=1",
        // idFlag points at '?', the id starts four characters after it and ends at '&', giving
        // detailId 12 and toNative "article". Without '&' the id runs to the end of the URL. A
        // non-numeric id makes Integer.parseInt throw, and a '?' before index 8 makes substring
        // throw.
        int idFlag = url.indexOf("?");
        if (idFlag>-1){
            int endFlag = url.indexOf("&", idFlag);
            detailId = Integer.parseInt(url.substring(idFlag + 4, endFlag > -1 ? endFlag : url.length()));
            toNative = url.substring(8, idFlag);
        }else {
            // Without a query the id defaults to 0, and the cases that store the id pass that 0 on
            // as-is.
            detailId = 0;
            toNative = url.substring(8,url.length());
        }

        // The three report cases open the same screen and differ only in the
        // MyData.MEASURER_REPORT_ITEM index written: 0, 1 or 2.
        switch (toNative){
            case "report"://健康报告
                StartActivityUtil.startActivity("/healthy/MeasureReportActivity");
                MyData.MEASURER_REPORT_ITEM = 0;
                break;
            case "weekly"://周报告
                StartActivityUtil.startActivity("/healthy/MeasureReportActivity");
                MyData.MEASURER_REPORT_ITEM = 1;
                break;
            case "monthly"://月报告
                StartActivityUtil.startActivity("/healthy/MeasureReportActivity");
                MyData.MEASURER_REPORT_ITEM = 2;
                break;
            case "measure"://测量
                // Measurement starts only after three checks in order: the watch is not scanning
                // or connecting, a device name is stored, and the network is up. Each failed check
                // shows a toast or redirects, and then returns.
                if (IBleService.getImpl().getConnectState() instanceof ConnectState.Scanning
                        || IBleService.getImpl().getConnectState() instanceof ConnectState.Connecting) {
                    ToastUtil.showText("设备连接中，请稍后");
                    return;
                } else {
                    //手表没有绑定
                    if (IBleService.getImpl().getCurrentDeviceName().isEmpty()) {
                        //进入设备类型选择
                        ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                                .withInt("AC_GOTO_WHERE", 4000001)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                                .navigation(MyApplication.getContext());
                        // An empty current device name counts as no bound device, so the user goes
                        // to device type selection. Returning here skips the network check, so
                        // that screen opens regardless of connectivity.
                        return;
                    }
                    boolean isNetWorkState = NetWorkUtil.getInstance().isNetAvailable();
                    if (!isNetWorkState) {
                        ToastUtil.showText("网络未连接，请检查网络状态");
                        return;
                    }
                    StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity");
                }
                break;
            case "friends"://匹配好友
                // The main-screen cases start MainActivity and post a sticky MessageEvent whose
                // code selects what happens there. Because the event is sticky, it still reaches a
                // subscriber that registers after this post.
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent = new MessageEvent(800070);
                EventBus.getDefault().postSticky(messageEvent);
                break;
            case "index"://首页
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent_index = new MessageEvent(800066);
                EventBus.getDefault().postSticky(messageEvent_index);
                break;
            case "profile"://个人中心
                StartActivityUtil.startActivity("/bundlemine/MineArchivesWebActivity");
                break;
            case "mission"://任务
                // The web cases build an explicit WebViewActivity intent. FLAG_ACTIVITY_NEW_TASK
                // is required because the application context, not an activity, starts it.
                Intent intent_mission = new Intent();
                intent_mission.setClass(MyApplication.getContext(), WebViewActivity.class);
                intent_mission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // The sgVersion parameter is the current time in milliseconds, so each generated
                // URL differs from the previous one.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html?sgVersion="
                        + System.currentTimeMillis();
                intent_mission.putExtra("AC_ISWEBVIEW_SHARE", 0);
                // The id goes to the ACache as a string under a per-target key; for example,
                // detailId 12 becomes "12" under AC_MISSION_ID.
                cache.put("AC_MISSION_ID", String.valueOf(detailId));
                MyApplication.getContext().startActivity(intent_mission);
                break;
            case "reserve"://预约
                StartActivityUtil.startActivity("/healthy/OrderActivity");
                break;
            case "promotion"://特权信息
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent_promotion = new MessageEvent(800072);
                EventBus.getDefault().postSticky(messageEvent_promotion);
                break;
            case "member"://开通查看会员
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent_member = new MessageEvent(800069);
                EventBus.getDefault().postSticky(messageEvent_member);
                break;
            case "help"://帮助中心
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/help-list.html?sgVersion="
                        + System.currentTimeMillis();
                Intent help = new Intent();
                help.setClass(MyApplication.getContext(), WebViewActivity.class);
                help.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                help.putExtra("AC_ISWEBVIEW_SHARE", 0);
                MyApplication.getContext().startActivity(help);
                break;
            case "points"://进入乐章的积分信息
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent_points = new MessageEvent(800071);
                EventBus.getDefault().postSticky(messageEvent_points);
                break;
            case "rights"://权益信息
                StartActivityUtil.startActivity("/app/MainActivity");
                MessageEvent messageEvent_rights = new MessageEvent(800071);
                EventBus.getDefault().postSticky(messageEvent_rights);
                break;
            case "plan"://支付行动计划
                Intent intent_plan = new Intent();
                intent_plan.setClass(MyApplication.getContext(), WebViewActivity.class);
                intent_plan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/plan-today-need-pay.html?sgVersion="
                        + System.currentTimeMillis();
                intent_plan.putExtra("AC_ISWEBVIEW_SHARE", 0);
                cache.put("AC_WEBVIEW_PLANID", String.valueOf(detailId));
                MyApplication.getContext().startActivity(intent_plan);
                break;
            case "article"://跳转文章
                Intent intent = new Intent();
                intent.setClass(MyApplication.getContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/article-detail.html?sgVersion="
                        + System.currentTimeMillis();
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                cache.put("AC_ARTICLE_ID", String.valueOf(detailId));
                MyApplication.getContext().startActivity(intent);
                break;
            case "meditation"://跳转冥想
                StartActivityUtil.startActivity("/bundlepromotion/MuseListActivity");
                // Unlike the web cases, meditation passes its id through the static
                // MyData.DETAIL_ID.
                MyData.DETAIL_ID = detailId;
                break;
        }
    }


    /**
     * 处理页面内容跳转
     */
    private static void JumpPage(String contentType, String url) {
        // isComment is read from the ACache, and only the exact string "1" adds the suffix. The
        // suffix starts with '&', so it extends an existing query: "…/a.html?x=1" becomes
        // "…/a.html?x=1&isComment=1".
        String t = ACache.get(MyApplication.getContext()).getAsString("isComment");
        if ("1".equals(t)){
            MyData.JUMP_POSITION_URL = url + "&isComment=1";
        }else {
            MyData.JUMP_POSITION_URL = url;
        }
        Log.e("TimeSetActivity","banner="+MyData.JUMP_POSITION_URL);
        Intent intent = new Intent();
        intent.setClass(MyApplication.getContext(), WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The content type is forwarded as the "type" extra; the URL itself travels only through
        // MyData.JUMP_POSITION_URL.
        intent.putExtra("type", contentType);
        MyApplication.getContext().startActivity(intent);
    }
}
