/*
 * Wraps Umeng analytics calls for the SDK log switch, activity sessions, named pages, user sign-in
 * and sign-out, and custom events. Activity screens pair onResume/onPause with a page start/end
 * under a name. Fragments send only the page start/end, because their host activity reports the
 * session. The pageName passed to a pause call must equal the one given to the matching resume
 * call.
 */
package com.bratador.base.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class UmengUtils {

    /**
     * Umeng Log
     */
    public static void initUmeng() {
        // Only switches on the SDK's log output; nothing else is configured here.
        UMConfigure.setLogEnabled(true);
    }

    /**
     * 展示于某个具体的页面
     *
     * @param context
     * @param pageName
     */
    public static void onResumeToActivity(Context context, String pageName) {
        // The session resume comes first, then the named page starts; onPauseToActivity undoes
        // these two in the same order.
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 展示于某个activity
     *
     * @param context
     */
    public static void onResumeSingleToActivity(Context context) {
        // Session tracking only, for activities whose pages are reported by their fragments.
        MobclickAgent.onResume(context);
    }

    /**
     * 不展示于某个activity
     *
     * @param context
     */
    public static void onPauseSingleToActivity(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 不展示于某个具体的页面
     *
     * @param context
     * @param pageName
     */
    public static void onPauseToActivity(Context context, String pageName) {
        // The session pause comes before the page end, mirroring onResumeToActivity.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 展示于某个具体的Fragment
     *
     * @param pageName
     */
    public static void onResumeToFragment(String pageName) {
        // No Context and no session call: the hosting activity must report its own resume/pause.
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * 不展示于某个具体的Fragment
     *
     * @param pageName
     */
    public static void onPauseToFragment(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 登录统计：
     *
     * @param userId 用户名称
     */
    public static void onLogin(String userId) {
        // Events sent after this carry userId until onLogout calls onProfileSignOff.
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 登出统计：
     */
    public static void onLogout() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 通用的简单事件统计：
     *
     * @param context
     * @param eventId
     * @param label
     */
    public static void commonEvent(Context context, String eventId, String label) {
        // Any Throwable from the SDK is swallowed, so a tracking failure never reaches the caller
        // and the event is silently lost.
        try {
            MobclickAgent.onEvent(context, eventId, label);
        } catch (Throwable t) {

        }
    }

    /**
     * 专辑音乐的暂停/播放统计
     *
     * @param context
     * @param userId
     * @param alumId
     * @param alumName
     * @param mediaId
     * @param mediaName
     */
    public static void alumEvent(Context context, String userId, String alumId, String alumName, String mediaId, String mediaName) {
        // One fixed event id for every album play/pause report; the five ids and names travel as
        // key/value attributes. Unlike commonEvent, nothing catches exceptions here.
        String event = "meditation_album_song";
        HashMap<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("alumId",alumId);
        map.put("alumName",alumName);
        map.put("mediaId",mediaId);
        map.put("mediaName",mediaName);
        MobclickAgent.onEvent(context,event,map);
    }
}
