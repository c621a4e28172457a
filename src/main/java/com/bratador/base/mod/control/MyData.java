/*
 * Holds shared process-wide state. Every member is a public static field that is not final, and
 * there are no methods. The comments group the fields into music playback, user and login,
 * third-party login, customer-service choices, advisers, appointments, sharing, start-up jumps,
 * body-test layout and band data. Any class can read or write these fields directly, so a value
 * lasts until it is changed or the process ends. Nothing here synchronizes access between threads.
 */
package com.bratador.base.mod.control;

import com.bratador.base.activity.blue.mod.BandBaseInfo;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.db.entity.MusicItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyData {


    public static String MUSIC_ALL_TIME = "";//音乐的总时长
    public static String MUSIC_START_TIME = "";//音乐的当前的进度身影
    public static int Music_Seek = 0;
    public static int MUSIC_MAX = 0;
    /**
     * This is a boxed Boolean that starts as false; if it were ever set to null, unboxing it would
     * throw.
     */
    public static Boolean IS_SHOW = false;
    public static String WARING_MOD = "";
    public static boolean IS_RELOAD_PERSONAL_INFO = false;
    public static boolean IS_GUEST = false;//判断用户是否游客登陆
    /**
     * Declares two fields on one line, and both start at 0.
     */
    public static int SUNRISE = 0, SUNSET = 0;
    public static int MEASURER_REPORT_ITEM = 0;
    public static int POINTS_TOTAL = 0;//用户总积分
    public static boolean isGreenImg = false;
    public static boolean CHANGE_FONT_SIZE = false;
    public static int AD_ID = 0;//广告开屏ID
    public static int BANNER_AD_ID = 0;//轮播图ID
    public static int BANNER_HOME_AD_ID = 0;//首页广告
    public static int SHOW_TYPE = 0;//跳转详情类型
    public static String REPORT_ID = "";
    public static boolean IS_CLEAR_ORDER_DATA = true;
    /**
     * 体征异常跳转数据
     */
    public static String SHOW_URL = "";
    /**
     * 用户相关
     */
    public static boolean IS_LOGIN = true;
    public static String USER_HEAD = "";
    public static String USER_NICKNAME = "";
    public static String USER_PHONE = "";
    public static String USER_ID = "";
    public static String USER_VIP_STATUS = "";//用户vip状态 0 未开通 1 开通
    public static long ORDER_ID = 0;

    /**
     * 系统异常跳转      1  保险    2   咨询
     */
    public static String DETAIL_TITTLE_NAME = "";
    public static String DETAIL_RIGHT_NAME = "";
    public static int DETAIL_ID = 0;
    /**
     * 微信登录相关信息
     */
    public static String WX_OPENID = "";
    public static String WX_NICKNAME = "";
    public static String WX_HEADIMGURL = "";
    public static String WX_CODE = "";
    public static boolean IS_UP = false;
    public static boolean IS_ALERT = false;
    /**
     * 客服问题范围
     */
    public static String QUESTION_CHOOSE_CONTENT = "";
    /**
     * Both question indexes start at -1, which matches no list position until a choice is stored.
     */
    public static int QUESTION_TYPE_INDEX = -1;
    public static int QUESTION_DETAIL_INDEX = -1;
    /**
     * 顾问ID
     */
    public static String PEOPLE_CHOOSE_CONTENT = "";
    public static String PEOPLE_CHOOSE_FRIDND_ID = "";
    public static String PEOPLE_CHOOSE_SUNGO_ID = "";
    /**
     * Starts at -2, not -1 like the question indexes, and still matches no list position.
     */
    public static int PEOPLE_DETAIL_INDEX = -2;
    /**
     * 服务相关
     */
    public static List<String> HEALTH_HOUSE_KEEPER_POP = new ArrayList<>();
    public static String ORDER_DATE = "";
    public static String START_TIME = "";
    public static String END_TIME = "";
    public static long PLAN_ID = 0;
    public static int TIME_INDEX = 0;
    public static int TIME_TYPE_INDEX = 0;
    /**
     * Stays null until a date is chosen, so readers must handle null; the same holds for
     * MYFRIEND_CHOOSE_DATE.
     */
    public static Date APPOINTMENT_CHOOSE_DATE = null;
    public static String CITY = "";

    //音乐播放相关
    public static List<MusicItem> musicItemList = new ArrayList<>();
    /**
     * Playback starts with isPalying false, isStoped true and isPalyAll false.
     */
    public static boolean isPalying = false;
    public static boolean isStoped = true;
    public static boolean isPalyAll = false;



    /**
     * A time of day in 24-hour hours:minutes form, held as text, so any comparison must parse it
     * or compare it as a string.
     */
    public static String COMPARE_TIME = "21:00";

    /**
     * 朋友圈相关
     */
    public static String MYFRIEND_ID = "";
    public static String MYFRIEND_NAME = "";
    public static Date MYFRIEND_CHOOSE_DATE = null;

    /**
     * 分享相关
     */
    public static String SHARE_LINK = "";
    public static String SHARE_TITLE = "";
    public static String SHARE_CONTENT = "";
    public static String SHARE_PIC = "";


    public static String START_TYPE = "";//首页是否需要跳转
    public static String START_JUMP_POSITION = "";
    public static String JUMP_POSITION_URL = "";
    /**
     * A flag held as the text "NO" instead of as a boolean.
     */
    public static String TEST_IS_BEGIN = "NO";
    /**
     * Stays null until some code assigns a handler, so callers must check before use.
     */
    public static MyHandler friendHandler;
    /**
     * The array is null until it is assigned.
     */
    public static String[] healthCalendarDataList;


    /**
     * The start-up jump and day or night markers are ints that start at 0.
     */
    public static int START_JUMP_HAVE = 0;
    public static int IS_DAY_SHOWD = 0;
    public static int IS_NIGHT = 0;
    public static String BACK_MESSAGE = "";//首页后退拦截请求


    //本地音乐是否播放状态
    public static boolean FLAGMUSICPLAY = false;


    /**
     * 体测相关
     */
    public static int[] celiangLocation = null;//记录体测的结果按钮的位置
    /**
     * Width and height go with celiangLocation, which starts as null while these start at 0.
     */
    public static int celiangWidth = 0;
    public static int celiangHeight = 0;

    /**
     * Each entry is an int array holding a position; the list starts empty and one instance is
     * shared by every reader.
     */
    public static ArrayList<int[]> missionPositionList = new ArrayList<>();//记录任务列表里面的位置

    /**
     * 手环数据
     */
    public static BandBaseInfo bandBaseInfo = null;
    public static long MISSIONID = 0;//任务的ID
    public static boolean haveShowTipDialog = false;//血压校准提示是否已弹出



}
