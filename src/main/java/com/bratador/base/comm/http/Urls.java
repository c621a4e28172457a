/*
 * Collects the app's server addresses in static fields. These are three base hosts (the main API,
 * the H5 page root and the WeChat API) and relative endpoint paths grouped by feature, such as
 * user, points, membership, devices, data uploads, friends and appointments. The paths carry no
 * host, so each needs a base such as BASE_URL_NEW in front of it. initUrls is the only method: it
 * reads the stored network setting and rewrites the base fields. Those fields are process-wide
 * shared state, so every later read of a base sees whichever environment was chosen last.
 */
package com.bratador.base.comm.http;

import android.content.Context;

import com.bratador.base.util.helper.SPHelper;

/**
 * 所有URL集合
 */
public class Urls {

    /**
     * Not final because initUrls reassigns it. Its initial value equals what the production branch
     * of initUrls writes, so both places must be edited together when the production host changes.
     */
    public static String BASE_URL_NEW = "https://api3.vendor.example";
    /**
     * In both branches of initUrls this equals BASE_URL_NEW plus "/h5/html", but here the full
     * string is written out instead of derived, so the two initializers must be kept matching by
     * hand.
     */
    public static String BASE_URL_H5 = "https://api3.vendor.example/h5/html";
    /** WeChat's API; the "api.host" setting points it at the test server too. */
    public static String WX_API_URL = "https://api.weixin.qq.com";
    /***************************************************用户***************************************************/
    /**
     * 登陆
     */
    public final static String BASE_LOGIN = "/user/login";
    /**
     * 用户微信登录
     */
    public final static String BASE_WECHAT_LOGIN = "/user/wxLogin";
    /**
     * 用户微信注册
     */
    public final static String BASE_WECHAT_REGISTER = "/user/wxRegister";


    /**
     * 获取用户积分总数
     */
    public final static String GET_POINTS_TOTAL = "/points/getPointsTotal";
    /**
     * 获取用户每日积分任务
     */
    public final static String GET_POINTS_MISSION = "/points/getPointsMission";
    /**
     * 领取积分任务奖励
     */
    public final static String POST_POINTS_GENERATION = "/points/pointsGeneration";
    /**
     * 积分明细
     */
    public final static String POST_POINTS_DETAILS = "/points/getPointsDetails";
    /**
     * 签到弹窗
     */
    public final static String GET_SIGNPOPBUBBLE_URL = "/user/signPopBubble";

    /**
     * 领取积分
     */
    public final static String POST_POINTS_RECEIVE_POINTS = "/points/receivePoints";


    /**
     * 用户反馈检测频率控制
     */
    public final static String CAN_FILLOUT_URL = "/user/getCanFillOut";

    /**
     * 获取个人信息
     */
    public final static String GET_PERSONAL_INFO = "/user/getPersonalInfo";
    /**
     * 保存个人信息
     */
    public final static String SAVE_PERSONAL_INFO = "/user/savePersonalInfo";


    /**
     * 获取会员过期时间
     */
    public final static String CS_VIP_MEMBER_EXPIRE = "/user/member/get/membership/expired";
    /**
     * 获得普通会员数据
     */
    public final static String CS_VIP_MEMBER_DATA = "/user/member/get/regular/members";

    /**
     * 获得会员分组数据
     */
    public final static String CS_VIP_MEMBER_POWER = "/user/member/get/group/obj";
    /**
     * 获得会员权益数据
     */
    public final static String CS_VIP_CARD_URL = "/user/member/get/member/card/rights/bySkuId";
    /**
     * 检查用户保证金状态
     */
    public final static String CS_VIP_CHECK_JIN_URL = "/points/securityDesposit/checkUserSecurityDepositStatus";
    //创建预支付订单，获取支付参数
    public final static String CS_VIP_CREATE_ORDER = "/user/member/order/createPrepareOrder";
    //查询支付结果
    public final static String CS_VIP_CHECK_ORDER_URL = "/thirdpart/payRecord/queryPayResult";
    //会员续费
    public final static String CS_VIP_REW_NEW_URL = "/user/member/get/membership/renewal";
    /**
     * 兑换优惠券
     */
    public final static String CS_CARD_NUMBER_EXCHANGE_URL = "/user/coupon/redeemCoupon";
    /**
     * 显示优惠券
     */
    public final static String CS_CARD_LIST_URL = "/user/coupon/exchangeList";
    /**
     * 使用优惠券
     */
    public final static String CS_CARD_USE_URL = "/user/coupon/userCardVolume";
    /**
     * 获取会员介绍
     */
    public final static String CS_VIP_INTRO_CONTENT = "/user/dict/queryUserDictDataNewResponse";
    /**
     * 会员报告列表
     */
    public final static String CS_REPORT_LIST_CONTENT = "/user/memberReport/queryReportList";
    /**
     * 会员报告通知
     */
    public final static String CS_REPORT_NOTICE_CONTENT = "/user/memberReport/queryIntimeReport";
    /**
     * 会员报告通知已读
     */
    public final static String CS_REPORT_READ_NOTICE_CONTENT = "/user/memberReport/removeIntimeReport";

    /**
     * 获取消息内容
     */
    public final static String GET_MESSAGE_DATA = "/message/queryMessage";
    /**
     * 获取消息未读
     */
    public final static String GET_MESSAGE_CHECK = "/message/newMessageCheck";
    /**
     * 获取权益消息未读
     */
    public final static String QUANYI_MESSAGE_CHECK = "/points/getPointsMissionMessage";


    /**
     * 健康日历
     */
    public final static String GET_REPORT_CALENDAR = "/data/home/getHealthCalendar";
    /**
     * 插入信息引导
     */
    public final static String GET_INSERT_GUIDE = "/user/insertInformationGuidance";


    /**
     * 发送短信验证码
     */
    public final static String NEW_SEND_MSG_URL = "/thirdpart/sms/sendCodeEncryption";
    /**
     * 保存极光推送id
     */
    public final static String SAVE_JIGUANG_ID = "/user/saveJiguangId";


    /**
     * 注销账号
     */
    public final static String LOGINOUT_SUBMIT_URL = "/user/logout";
    //保存用户注销信息
    public final static String LOGINOUT_CONTENT_URL = "/user/saveUserCancellation";


    /**
     * 用户就诊规划
     * 获取预约订单状态
     */
    public final static String GET_RESERVE_ORDER_STATUS = "/health/reserve/getReserveOrderStatus";
    /**
     * 生成就诊规划
     */
    public final static String POST_GENERATE_APPOINTMENT = "/health/reserve/generateAppointment";
    /**
     * 确认预约
     */
    public final static String POST_CONFIRM_APPOINTMENT = "/health/reserve/confirmAppointment";
    /**
     * 校验期望就诊时间是否合理
     */
    public final static String POST_PERIOD_INFORMATION_VO = "/health/reserve/getPeriodInformationVO";
    /**
     * 获取可预约状态
     */
    public final static String GET_AVAILABLE_STATUS = "/health/reserve/getAvailableStatus";
    //  更新我的预约订单状态
    public final static String POST_UPDATE_RESERVE_ORDER_STATUS = "/health/reserve/updateReserveOrderStatus";
    /**
     * 查询会诊问题
     */
    public final static String GET_CONSULTATION_QUESTION = "/health/reserve/queryConsultationQuestion";
    /**
     * 获取客服信息
     */
    public final static String GET_PUB_CUSTOMER_SERVICE = "/health/reserve/queryPubCustomerService";
    /**
     * 取消预约
     */

    public final static String POST_CANCEL_APPOINTMENT = "/health/reserve/cancelAppointment";
    /**
     * 获取分享内容
     */
    public final static String SHARE_CONTENT_URL = "/health/reserve/queryShareInfo";


    /**
     * 设备管理
     * 获取设备列表
     * 绑定设备
     */
    public final static String GET_USER_DEVICE_DATA_LIST = "/user/mine/getDevice";
    /**
     * Unlike the neighbouring device paths this field is not final, so any code could replace it
     * at run time; nothing in this class does.
     */
    public static String PATH_BIND_DEVICE_URL = "/user/mine/bindingDevice";
    /**
     * 解除绑定设备
     */
    public final static String PATH_DEVICE_CANCEL_URL = "/user/mine/unbindDevice";
    /**
     * 上传设备固件版本
     */
    public final static String UPLOAD_HARDWARE_URL = "/user/mine/updateDevice";
    /**
     * 获取最新固件版本
     */
    public final static String PATH_UPDATE_APK_URL = "/user/version/getNewVersion";


    /**
     * 检查版本
     */
    public final static String POST_MINE_VERSION_CHECK = "/user/checkingVersion";
    /**
     * 实名认证上传
     */
    public final static String POST_MINE_FACEID_UPLOAD = "/thirdpart/faceID/realNameAuthenticationUpload";  //实名认证
    //实名认证
    public final static String POST_MINE_FACEID = "/thirdpart/faceID/realNameAuthentication";
    /**
     * 获取月报 周报 年报分享sid
     */
    public final static String POST_SHARE_MONTHLY = "/data/home/getMonthlySid";
    /**
     * The weekly and yearly shares sit under the same /data/home prefix as the monthly one, but
     * each report period has its own endpoint path rather than a parameter on a single path.
     */
    public final static String POST_SHARE_WEEKLY = "/data/home/getWeeklySid";
    public final static String POST_SHARE_YEAR_PLAN = "/data/home/annualReportSid";
    /**
     * 获取数据详情分享sid
     */
    public final static String POST_SHARE_DATA_DETAILS = "/data/home/getDataDetailsSid";
    /**
     * 获取单项报告sid
     */
    public final static String CAN_REPORT_SSID_URL = "/data/home/getSingleReportSid";
    /**
     * 获取健康计划分享sid
     */
    public final static String POST_SHARE_HEALTH_PLAN = "/data/home/getHealthPlanSid";
    /**
     * 获取任务列表分享sid
     */
    public final static String POST_SHARE_TASKLIST = "/data/home/getTaskListSid";

    /**
     * 上传用户定位信息
     */
    public final static String UPLOAD_LOCATION = "/data/home/uploadLocation";

    /**
     * 上传蓝牙数据path
     */

    //环境光数据
    public static String PATH_UPLOAD_Environment_DATA_URL = "/upload/data/uploadAmbientLightData";
    //睡眠
    public static String PATH_UPLOAD_SHUIMIAN_DATA_URL = "/upload/data/sleepData";
    //心率
    public static String PATH_UPLOAD_XINLV_DATA_URL = "/upload/data/hrData";
    //血氧数据与体温数据
    public static String PATH_UPLOAD_BLOOD_DATA_URL = "/upload/data/uploadBloodOxygenData";
    /**
     * This path and the other upload paths in this block are non-final statics. initUrls never
     * touches them, so they stay relative and follow whatever base host is current.
     */
    public static String PATH_UPLOAD_TIWEN_DATA_URL = "/upload/data/uploadBodyTemperatureData";
    //温湿度
    public static String PATH_UPLOAD_HUMIDTY_DATA_URL = "/upload/data/uploadHumitureData";
    //计步
    public static String PATH_UPLOAD_SPORT_DATA_URL = "/upload/data/sportData";
    //手环数据汇总
    public static String PATH_TOTAL_SPORT_AND_SLEEP_DATA_URL = "/upload/data/updateBandData";
    //运动模式
    public static String PATH_UPLOAD_SPORT_MODE = "/upload/data/sportModelData";

    //上传ECG/PPG文件
    public static String PATH_UPLOAD_ALL_FILE_URL = "/upload/file/uploadEcgPpgNew";

    //上传ppg
    public static String PATH_UPLOAD_PPG_FILE_URL = "/upload/file/uploadPpg";


    /**
     * 上传血压校准数据
     */
    public final static String BLOODPREASUREALIGN = "/upload/data/addBloodPressureAlign";
    /**
     * 上传APP日志
     */
    public static String UPLOAD_LOG_URL = "/upload/file/appLog";
    /**
     * 上传手机信息
     */
    public static String UPLOAD_PHONE_INFOMATION_URL = "/user/saveUserDeviceInfo";
    /**
     * 上传头像
     */
    public final static String UPLOAD_HEAD_IMG = "/upload/file/headPortrait";
    /**
     * 上传语音文件
     */
    public final static String UPLOAD_VOICE_FILE = "/upload/file/uploadVoice";


    /**
     * 根据保存的网络环境切换服务器地址
     *
     * @param context
     */
    public static void initUrls(Context context) {
        // Reads the saved environment flag through SPHelper with "no" as the fallback, so with
        // nothing stored the production branch is taken. The cast expects the value to have been
        // saved as a String.
        String isTest = (String) SPHelper.get(context, "netState", "no");
        // Only the exact strings "one", "two" and "three" select the test server, and all three
        // lead to the same host; any other value, including the "no" fallback, takes the
        // production branch. Example: a stored "two" takes the else branch, while "Two" does not,
        // since equals is case-sensitive.
        if (!isTest.equals("one") && !isTest.equals("two") && !isTest.equals("three")) {//线上环境数据
            // The base fields are reset here so that a switch back from test to production takes
            // effect within the same process, since an earlier call may have left the test host in
            // them.
            BASE_URL_NEW = "https://api3.vendor.example";
            BASE_URL_H5 = "https://api3.vendor.example/h5/html";

        } else {//测试环境服务器数据
            // These values overwrite the static fields for the rest of the process, so any URL
            // built from BASE_URL_NEW or BASE_URL_H5 before initUrls runs keeps the production
            // host. Call this before the first request is assembled, and call it again after the
            // stored "netState" changes, because nothing else updates these fields.
            // The "api.host" setting, where given, names the test server's host.
            String host = System.getProperty("api.host", "https://api3test.vendor.example");
            // Example: with no api.host property set, BASE_URL_NEW becomes the built-in test host.
            // With the property set, its value is used verbatim, so it needs the scheme; a value
            // ending in "/" would give BASE_URL_H5 a "//h5/html" tail.
            BASE_URL_NEW = host;
            // Derived from host rather than fixed, so the H5 root always follows whichever test
            // host was chosen just above.
            BASE_URL_H5 = host + "/h5/html";
            // If api.host is unset, the current WX_API_URL is kept; if it is set, WeChat requests
            // go to that same host. The production branch never reassigns WX_API_URL, so once a
            // test switch has redirected it, a later production switch in the same process leaves
            // it on the test host.
            WX_API_URL = System.getProperty("api.host", WX_API_URL);

        }

    }


    /**
     * 支付
     * 创建订单支付宝
     * 创建订单微信
     */
    public final static String PAY_ORDER_GENERATION_FOR_ALIPAY = "/thirdpart/payflow/paymentOrderGenerationAlipay";//支付
    /**
     * Holds the same path as PAY_ORDER_GENERATION_FOR_WECHAT, so the two names are
     * interchangeable; a change to the WeChat payment endpoint has to be made in both constants.
     */
    public final static String PAY_URL = "/thirdpart/payflow/paymentOrderGenerationWeChat";//支付
    /**
     * The Alipay and WeChat order creations go to separate endpoints under /thirdpart/payflow; the
     * Alipay one is declared just above.
     */
    public final static String PAY_ORDER_GENERATION_FOR_WECHAT = "/thirdpart/payflow/paymentOrderGenerationWeChat";//支付

    /**
     * 健康档案
     */

    public final static String Get_User_Healthy_File_DATA = "/user/getHealthFile";//获取健康档案
    /**
     * Pairs with Get_User_Healthy_File_DATA under the same /user prefix: that one reads the health
     * file, this one saves it.
     */
    public final static String Post_User_Healthy_File_DATA = "/user/saveHealthFile";//保存健康档案


    /**
     * 预警模块与设备
     */
    public final static String GET_WARING_MOD_DATA = "/user/config/getUserConfig";//获取预警模块数据
    /**
     * Lives under /data/healthy rather than the /user/config prefix of the warning-module settings
     * around it, so it belongs to a different server path group.
     */
    public final static String GET_WARING_MOD_COUNT = "/data/healthy/isHealthRisk"; //是否存在健康风险
    public final static String POSE_SET_WARING_MOD = "/user/config/updateHomeModule";//设置预警模块数据
    public final static String GET_DEVICE_NOT_FOUND_REASON_URL = "/content/help/getDeviceReason"; //设备未找到原因
    public final static String NEW_HR_DATA_RANGE_URL = "/data/home/getDeviceHrRange";//设备心率范围
    /**
     * Shares the /data/healthy prefix with GET_WARING_MOD_COUNT. That one returns whether a health
     * risk exists; this one returns the risk itself.
     */
    public final static String GET_WARING_MOD_SID = "/data/healthy/healthRisk";   //健康风险

    /**
     * 天气、逐日逐时、生活场景、日周月报告、微信绑定、有赞授权
     */
    public final static String WEATHER_URL = "content/weather/getWeather"; //旧的天气查询，调用处自带"/"
    /**
     * Starts with "/" like most paths here, unlike WEATHER_URL, so it can be appended to a base
     * without the extra slash that callers of the older query supply.
     */
    public final static String NEW_WEATHER_INTERFACE_URL = "/content/suntime/getWeather"; //新的天气查询

    /**
     * Uses the same /content/suntime prefix as the new weather query above, so both depend on that
     * server path group.
     */
    public final static String Post_SunTime = "/content/suntime/get"; //逐日逐时


    public final static String POST_LIFE_SCENE = "/data/healthy/getInfoV3"; //生活场景



    /**
     * The day, month and week report paths differ in form (getDateHome, getMonthReport,
     * getWeekly), so none of them can be built from the period name.
     */
    public final static String GET_REPORT_DAY_DATA = "/data/home/getDateHome";//获取天数据
    public final static String GET_MONTH_REPORT = "/data/home/getMonthReport"; //获取月数据
    public final static String GET_WEEK_REPORT = "/data/home/getWeekly";//获取周数据


    /**
     * The WeChat bind-state, bind and unbind paths are on this app's own server under /user; they
     * are not requests to WX_API_URL.
     */
    public final static String GET_WECHAT_STATE = "/user/selectWechatState"; //获取当前用户微信绑定状态
    public final static String GET_WECHAT_BINDING = "/user/weChatBinding";//微信绑定
    public final static String GET_WECHAT_UNTYING = "/user/weChatUntying";//微信解除
    /**
     * Points-mall authorization goes through the /thirdpart group, like the payment, SMS and
     * real-name endpoints.
     */
    public final static String GET_YOUZAN_LOGIN = "/thirdpart/youzan/pointMallAuthorization";  //积分商城有赞授权

    /**
     * The four homeHealthyLiving paths share one prefix, so a server-side change to that prefix
     * affects all of them together.
     */
    public final static String Post_Home_Healthy_Living = "/health/homeHealthyLiving/getHealthyLiving";//健康生活
    public final static String Post_Home_Healthy_Mission = "/health/homeHealthyLiving/getLifeMission";//任务
    public final static String Post_Home_Healthy_Mission_SHOW_STATUS = "/health/homeHealthyLiving/updateIfShow";//更新任务显示状态
    public final static String Post_Home_Healthy_Mission_CLICK_STATUS = "/health/homeHealthyLiving/updateIfClick";//更新任务点击状态
    /**
     * Goes with POST_RECORD_CLICK_COUNT below: both are in the /content/ad group, one for listing
     * activities and one for counting clicks on them.
     */
    public final static String POST_BANNER_DATA_DOWN = "/content/ad/queryActivityMap"; //app活动    banner


    /**
     * 资讯新接口
     */
    public final static String POST_PROMOTED_TITLE_DATA = "/content/promotion/queryPromotionTabAppoint";//资讯栏目
    public final static String POST_PROMOTED_ARTICLE_DATA = "/content/article/getArticle";//资讯文章
    public final static String POST_RECORD_CLICK_COUNT = "/content/ad/recordClickCount"; //记录活动点击次数

    /**
     * 首页数据
     */
    public static final String GET_HOME_DATA_V3 = "/data/home/V3/getHome";

    //精神健康
    public final static String GET_PROMOTED_TITLE_DATA = "/content/promotion/queryPromotionTab";  //推广栏目
    /**
     * Two meditation lookups exist: this one, queryPromotionMeditation, and queryMeditation
     * further down. They are distinct endpoints under the same /content/promotion prefix.
     */
    public final static String GET_PROMOTED_MUSE_DATA = "/content/promotion/queryPromotionMeditation";
    public final static String GET_USER_INFO_GUIDE = "/user/informationGuidance";
    public final static String POST_PROMOTED_MUSE_DATA = "/content/promotion/queryMeditation";
    /**
     * Although it sits in the promotion block, this path is in the /health/healthPlan group, like
     * the health plan endpoints at the end of the class.
     */
    public final static String POST_PROMOTED_MORE_DATA = "/health/healthPlan/getMissionInfo";
    public final static String POST_SEARCH_DATA = "/content/promotion/comprehensiveSearch";  //首页搜索接口
    public final static String GET_SEARCH_KEYWORD_DATA = "/content/promotion/queryKeywordRanking";  //搜索关键词

    /**
     * 冥想专栏
     */
    public static String PATH_JINJI_ALUM_DETAIL_URL = "/content/promotion/meditationColumnInfo";//专栏详细内容
    /**
     * The meditation column paths in this block are non-final statics like the upload paths;
     * nothing in this class reassigns them.
     */
    public static String PATH_JINJI_ALUM_DETAIL_LIST_URL = "/content/promotion/meditationMediaList";//专栏列表
    public static String PATH_JINJI_ALUM_DETAIL_ADD_PLAY_URL = "/content/promotion/playNumAdd";//播放次数增加
    public static String PATH_JINJI_ALUM_DETAIL_ADD_DOWN_URL = "/content/promotion/downloadNumAdd";//下载次数增加


    /**
     * 推广
     */

    public final static String GET_USER_DATA_INFO = "/user/popBubbleInfo";        //用户弹窗信息
    public final static String GET_SHARE_LINK = "/thirdpart/youzan/getDistributionLink"; //分销链接

    /**
     * 好友
     * 获取好友列表
     */
    public final static String GET_FRIEND_LIST_DATA = "/user/friend/getFriendList"; //好友列表
    /**
     * Same path as GET_FRIEND_LIST_DATA. Both names reach one endpoint, so a change to the
     * friend-list path must update both constants.
     */
    public final static String GET_FRIENDS_LIST = "/user/friend/getFriendList";     //好友列表
    public final static String POST_FRIENDS_INFO_LIST_DATA = "/user/friend/getUserList"; //用户列表
    public final static String POST_FRIENDS_HEALTE_DATA = "/user/friend/getFriendData";  //好友健康数据
    //查看关系设置
    public final static String POST_USER_FRIENDS_SET = "/user/friend/relativesSetQuery";
    /**
     * 好友操作中
     * 关怀我的
     * 新增好友
     * 同意与拒绝
     * 删除好友
     * 设置好友
     * 取消关怀
     */
    public final static String POST_WHO_CARE_ME_LIKE = "/user/friend/getFollowedList"; //关怀我的
    /**
     * Adding a friend submits an application; the reply to it goes through POST_SET_ADD_FRIEND,
     * which carries the accept or reject.
     */
    public final static String POST_FRIEND_ADD_FRIEND = "/user/friend/relativeApplication";//新增好友
    public final static String POST_SET_ADD_FRIEND = "/user/friend/friendsApplicationProcessing"; //同意与拒绝
    public final static String POST_CANCLE_FRIEND = "/user/friend/cancelRelationship";//删除好友
    public final static String POST_FRIENDSETTING_SET = "/user/friend/modifyFriendSettings";//设置好友操作
    /**
     * Works on the list returned by POST_WHO_CARE_ME_LIKE, while POST_CANCLE_FRIEND above removes
     * the friend relationship itself.
     */
    public final static String POST_CANCEL_CARE_ME_LIKE = "/user/friend/cancelFollowed";//取消关怀

    //点赞
    public final static String POST_RELATIVES_LIKE = "/user/friend/relativesLike";//点赞

    /*********
     * 数据查看
     *******/
    public final static String POST_FRIENDS_VIEW_DATA = "/user/friend/dataViewing"; //数据查看

    /*********
     * 消息 录音消息
     *****************/
    public final static String POST_RECORDING_FILE = "/user/friend/sendRecording"; //我要发消息录音
    //发送文字消息
    public final static String SEND_FRIEND_MESSAGE = "/user/friend/sendTextMessage";//发送文字消息
    //录音已读
    public final static String POST_RECORDING_READED = "/user/friend/messageRead"; //录音已读消息

    //获取足迹数据
    public final static String GET_FOOTMARK_DATA = "/user/friend/getFriendMessageList";


    /**
     * 就诊预约与健康计划
     */
    //获取预约订单
    public final static String GET_RESERVE_ORDER = "/health/reserve/getReserveOrder";
    /**
     * Unsubscribing has its own path, separate from POST_CANCEL_APPOINTMENT, though both are under
     * the /health/reserve prefix.
     */
    public final static String POST_RESERVE_UNSUBSCRIBE = "/health/reserve/unsubscribe"; //退订预约
    //获取预约订单列表
    public final static String POST_RESERVE_ORDER_LIST = "/health/reserve/getReserveOrderList";
    //生成健康计划指南
    public final static String GENERATE_HEALTH_PLAN_ORDER = "/health/healthPlan/generateHealthPlanOrder";
    //获取健康计划内容
    public final static String POST_PROMOTED_PLAN_DATA = "/health/healthPlan/getHealthPlan";

}
