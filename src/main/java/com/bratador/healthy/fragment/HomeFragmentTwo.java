/*
 * Drives a home health dashboard. onViewCreated binds views and click handlers, then starts OkGo
 * requests for banners, user config, warning count, sunrise/sunset and tomorrow's advice; onResume
 * requests the home scores. Each callback parses the body with Gson and, when the code is "200",
 * passes the data to a matching set method that fills views. The sunrise/sunset reply chains into
 * today's advice request and an hourly Timer whose ticks reach `handler`, which swaps the sun
 * background. State is shared through static MyData fields, mCurrentTime, sourceMap (written by
 * home data, read by config data) and lifeAdvises; device sync progress arrives through a listener
 * held from onCreate to onDestroy.
 */
package com.bratador.healthy.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.bratador.base.application.MyApplication;
import com.bratador.base.bean.BannerDataBean;
import com.bratador.base.bean.BannerDataResponse;
import com.bratador.base.bean.BaseComResponse;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.comm.mod.bean.HomeHealthyInfoBean;
import com.bratador.base.comm.mod.bean.HomeHealthyMission;
import com.bratador.base.comm.mod.bean.SunTimeBean;
import com.bratador.base.mod.WaringMod;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.NetWorkUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.UploadLog;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.view.CustomClassicsHeader;
import com.bratador.base.view.SunAnimationViewTwo;
import com.bratador.base.view.SyncView;
import com.bratador.base.view.rishnub.RiseNumberTextView;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.bluetooth.ConnectState;
import com.bratador.bluetooth.IBleService;
import com.bratador.bundle_agreement.IAgreementService;
import com.bratador.device_holder.IDeviceService;
import com.bratador.healthy.R;
import com.bratador.healthy.activity.MeasureReportActivity;
import com.bratador.healthy.adapter.WaringAdapter;
import com.bratador.healthy.bean.HomeDataBean;
import com.bratador.healthy.bean.HomeDataResponse;
import com.bratador.healthy.bean.HomeHealthyInfoResponse;
import com.bratador.healthy.bean.HomeHealthyMissionResponse;
import com.bratador.healthy.bean.RiskResponse;
import com.bratador.healthy.bean.RiskSidBean;
import com.bratador.healthy.bean.SunTimeResponse;
import com.bratador.healthy.bean.WaringModBean;
import com.bratador.healthy.bean.WaringModResponse;
import com.bratador.healthy.view.ArcProgressBar;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered on sunView in initView as its LifeIconClickCallBack, so taps on the advice icons
 * drawn by the sun view come back through onLifeIconClick.
 */
public class HomeFragmentTwo extends Fragment implements SunAnimationViewTwo.LifeIconClickCallBack {

    /**
     * Score arc; setAnimator sets its total and then animates its progress up from 0.
     */
    ArcProgressBar arcProgressBar;
    /**
     * Set in onAttach by casting the context, so the host must be an Activity. Inflation, the
     * dynamic views, requests and navigation all use it, which ties these methods to an attached
     * fragment.
     */
    protected Activity mActivity;
    private TextView updateTimeView, zhishuView, adviceView,zhishuViewTwo;
    TextView newUserView;
    private RecyclerView recyclerView;
    /**
     * Cache fetched once at construction from the application context. It is read for the guest
     * marker "AC_ISGUEST" (value "OK"), the user id and the measure-init flag, and written with
     * the risk page's sid and friend id.
     */
    private ACache ac = ACache.get(MyApplication.getContext());
    private TextView riskTotalView;
    private LinearLayout riskLayoutView;
    WaringAdapter adapter;
    /**
     * Backing list handed to WaringAdapter. setConfigData clears and refills it in place and then
     * passes it to adapter.setDataVal, so the adapter and this field refer to the same list
     * object.
     */
    private ArrayList<WaringMod.WaringBean> modlist = new ArrayList<>();
    /**
     * Warning beans keyed by their type string. setHomeData fills it from data.getList();
     * setConfigData reads it so a shown card reuses the bean from the latest home data. If config
     * arrives before any home data, the lookup misses and a new bean carrying only type and kind
     * is shown.
     */
    private Map<String, WaringMod.WaringBean> sourceMap = new HashMap<>();
    /**
     * BLE state is read from here by the score click, clickEvent and syncOfflineData to choose
     * between measuring, device setup or hiding the sync panel.
     */
    private final IBleService bleService = IBleService.getImpl();
    /**
     * 0 until the new-user branch of setHomeData first starts the MSG_CODE loop, then 1 for the
     * rest of the fragment's life; once it is 1, the normal branch also fills totalScoreViewTwo
     * and zhishuViewTwo.
     */
    private int loadingAnmi = 0;
    CustomClassicsHeader smartRefreshHeader;
    SmartRefreshLayout smartRefreshLayout;
    private RiseNumberTextView jingshenView, huanjingView, zangfuView, yundongView, shuimianView, totalScoreView,totalScoreViewTwo;
    private LinearLayout jingshenLayout, huanjingLayout, zangfuLayout, yundongLayout, shuimianLayout, missionLayout;
    private LinearLayout llTomorrow,llTomorrowTwo;
    private TextView findRiskDetailView;
    private Banner mConvenientBanner;
    private LinearLayout jiyiLayout;
    FrameLayout totalFrameLayout;
    private List<HomeHealthyInfoBean.LifeAdvisesBean> lifeAdvises;
    LinearLayout adviceLayout;
    TextView lifeGuideContent;
    LinearLayout goneLayout;
    private ImageView bgGifImg;
    private LinearLayout syncViewLayout,historyDataLayout;
    private LinearLayout syncErrorLayout;
    private SyncView syncView;
    private TextView syncContentView, syncNumView;
    LinearLayout linearLayoutInGood,linearLayoutInBad;
    TextView tvTitleGood,tvTitleBad;
    ImageView ivPicGood,ivPicBad;

    /**
     * Decoded once in initView and reused as the icons of the good and bad rows each time
     * setTodayPointData rebuilds them.
     */
    Bitmap mIsGood,mIsBad;
    /**
     * Created in initView and given the same margins in setTodayPointData: paramsOut stretches
     * each row to full width, paramsIn wraps each icon and title.
     */
    LinearLayout.LayoutParams paramsOut,paramsIn;
    //设置控件四个边的边距，左上右下
    int intLeft,intTop,intRight,intBottom;
    //背景动画
    private SunAnimationViewTwo sunView;
    //简单格式的当前时间
    SimpleDateFormat simpleTimeFormat;
    //当前时间
    Date time;
    //当前时间,设置成全局变量
    private static String mCurrentTime;
    //日出时间
    String startTime;
    //日落时间
    String endTime;

    /**
     * Message code of the mHandler loop; each message reposts itself 3500 ms later and runs
     * begincircleOne, until setHomeData's normal branch or onDestroy removes it.
     */
    private static final int MSG_CODE = 99980;

    /**
     * Last Timer from changeSunBackGround; it is cancelled before a new one replaces it and in
     * onDestroy, so at most one hourly tick source is alive.
     */
    private Timer sunTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set at creation, before the view exists, and syncOfflineData writes to
        // views bound in initView. The lambda returns null because the listener's function type
        // expects a return value.
        IDeviceService.getImpl().setSyncProgressListener(((syncType, value) -> {
            syncOfflineData(syncType, value);
            return null;
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned root itself.
        return inflater.inflate(R.layout.activity_home_layout_five, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown undoes what onCreate and the view callbacks started: the sync listener, the
        // hourly sun timer, and pending MSG_CODE messages, which would otherwise keep reposting
        // every 3.5 s.
        IDeviceService.getImpl().unSetSyncProgressListener();
        if (sunTimer != null) {
            sunTimer.cancel();
        }
        mHandler.removeMessages(MSG_CODE);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the fetches, because every callback writes into fields that
        // initView binds. Home scores are not fetched here; onResume, which follows, does it.
        initView(view);
        getBannerData();
        getConfigData();
        getRiskState();
        getSunTime();
        getTomorrowLiving();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the scores on every resume, so returning from a measure or report screen shows
        // fresh values.
        getHomeData();
    }

    /**
     * Replaced by each setAnimator call.
     */
    ValueAnimator valueAnimator;

    /**
     * Binds every view field, builds the views reused for today's good and bad rows, sets up the
     * warning grid, and attaches the click and refresh listeners. Most detail entries share one
     * pattern: an event through UmengUtils, a guest check through isGuestAndLogin, then
     * MyData.JUMP_POSITION_URL and a WebViewActivity launch.
     */
    private void initView(View view) {
        arcProgressBar = view.findViewById(R.id.home_seek_bar_view_three);
        mConvenientBanner = (Banner) view.findViewById(R.id.banner2);
        updateTimeView = (TextView) view.findViewById(R.id.home_layout_updatetime_view);
        adviceView = (TextView) view.findViewById(R.id.hpage_new_advice_view_content);
        riskTotalView = (TextView) view.findViewById(R.id.hpage_new_risk_total_num_view);
        riskLayoutView = (LinearLayout) view.findViewById(R.id.hpage_new_risk_layout_view);

        jingshenView = (RiseNumberTextView) view.findViewById(R.id.hpage_new_jingshen_score_view_two);
        shuimianView = (RiseNumberTextView) view.findViewById(R.id.hpage_new_shuimian_score_view_two);
        zangfuView = (RiseNumberTextView) view.findViewById(R.id.hpage_new_zangfu_score_view_two);
        yundongView = (RiseNumberTextView) view.findViewById(R.id.hpage_new_yundong_score_view_two);
        huanjingView = (RiseNumberTextView) view.findViewById(R.id.hpage_new_huanjing_score_view_two);

        jingshenLayout = view.findViewById(R.id.home_jingshen_layout_layout);
        zangfuLayout = view.findViewById(R.id.home_zangfu_layout_layout);
        huanjingLayout = view.findViewById(R.id.home_huanjing_layout_layout);
        yundongLayout = view.findViewById(R.id.home_yundong_layout_layout);
        shuimianLayout = view.findViewById(R.id.home_shuimian_layout_layout);

        findRiskDetailView = (TextView) view.findViewById(R.id.home_risk_jiankan_find_view);
        missionLayout = (LinearLayout) view.findViewById(R.id.home_mission_layout);
        llTomorrow = (LinearLayout) view.findViewById(R.id.id_main_tomorrow_layout);
        llTomorrowTwo = (LinearLayout) view.findViewById(R.id.id_main_tomorrow_layout_two);

        sunView = view.findViewById(R.id.sun_view);
        sunView.setLifeIconCallBackListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.risk_recyclerview);
        totalScoreView = (RiseNumberTextView) view.findViewById(R.id.total_score_view_three);
        totalScoreViewTwo = (RiseNumberTextView) view.findViewById(R.id.total_score_view_three_two);
        zhishuView = (TextView) view.findViewById(R.id.total_zhishu_view_three);
        zhishuViewTwo = (TextView) view.findViewById(R.id.total_zhishu_view_three_two);
        goneLayout = (LinearLayout) view.findViewById(R.id.home_gone_layout);
        newUserView = (TextView) view.findViewById(R.id.hpage_new_risk_layout_newuser_view);
        jiyiLayout = (LinearLayout) view.findViewById(R.id.main_health_appropriate_and_taboo);
        totalFrameLayout = (FrameLayout) view.findViewById(R.id.phome_score_outter_layout_view_three);
        adviceLayout = (LinearLayout) view.findViewById(R.id.hpage_new_advice_view_content_layout);
        lifeGuideContent = (TextView) view.findViewById(R.id.id_life_guide_content);
        bgGifImg = (ImageView) view.findViewById(R.id.home_gift_bg_img);
        syncViewLayout = (LinearLayout) view.findViewById(R.id.sync_ayout);
        historyDataLayout = (LinearLayout) view.findViewById(R.id.sync_ayout_history_layout);
        syncErrorLayout = (LinearLayout) view.findViewById(R.id.ll_sync_error);
        syncView = (SyncView) view.findViewById(R.id.common_base_sync_view);
        syncContentView = (TextView) view.findViewById(R.id.common_base_sync_val);
        syncNumView = (TextView) view.findViewById(R.id.common_base_sync_num_val);

        Glide.with(mActivity).load(R.mipmap.hpage_new_score_bg_two).into(bgGifImg);

        //今日宜忌
        linearLayoutInGood = new LinearLayout(mActivity);
        linearLayoutInBad = new LinearLayout(mActivity);
        ivPicGood = new ImageView(mActivity);
        ivPicBad = new ImageView(mActivity);
        tvTitleGood = new TextView(mActivity);
        tvTitleBad = new TextView(mActivity);

        mIsGood = BitmapFactory.decodeResource(mActivity.getResources(),R.mipmap.icon_good);
        mIsBad = BitmapFactory.decodeResource(mActivity.getResources(),R.mipmap.icon_bad);

        // Pixel sizes read from dimens; setTodayPointData applies them as left, top, right, bottom
        // to both the rows and their children.
        intLeft = mActivity.getResources().getDimensionPixelSize(R.dimen.param_5dp);
        intTop = mActivity.getResources().getDimensionPixelSize(R.dimen.param_3dp);
        intRight = mActivity.getResources().getDimensionPixelSize(R.dimen.param_0dp);
        intBottom = mActivity.getResources().getDimensionPixelSize(R.dimen.param_3dp);


        paramsOut = new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
        paramsIn = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.home_refresh_layout);
        smartRefreshHeader = (CustomClassicsHeader) view.findViewById(R.id.refresh_header);

        // Built once and reused as the single child of llTomorrow; both tomorrow methods call
        // llTomorrow.removeAllViews() first, because a view that still has a parent can't be added
        // again.
        tvAdvanceNotice = new TextView(mActivity);

        // Four columns laid out vertically. The adapter is given modlist and `handler`; that
        // handler calls getConfigData on message 50004000.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 4);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WaringAdapter(mActivity, modlist,handler);
        recyclerView.setAdapter(adapter);

        // Hides the risk entry for user group "1". UserSPHelper.get returns the default "no" when
        // no group is stored; the cast assumes a stored value is a String.
        if (((String)UserSPHelper.get(mActivity,"userGroup","no")).equals("1")){
            riskLayoutView.setVisibility(View.GONE);
        }else{
            riskLayoutView.setVisibility(View.VISIBLE);
        }

        // Unlike the detail entries below, the guest check comes before the UmengUtils event here,
        // so guests log no event. MEASURER_REPORT_ITEM is reset to 0 before MeasureReportActivity
        // opens.
        riskLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Report_Click","首页点击日报查看完整报告");
                }catch (Exception e){
                    e.printStackTrace();
                }

                MyData.MEASURER_REPORT_ITEM = 0;
                mActivity.startActivity(new Intent(mActivity, MeasureReportActivity.class));
            }
        });

        // The page URL travels in MyData.JUMP_POSITION_URL, not in the intent; the appended millis
        // make each URL differ from the last. "dayDate" in the cache is set to today's date, and
        // dataType tags the entry: 1 here, 2 for zangfuLayout, 5 for huanjingLayout, 4 for
        // yundongLayout, 3 for shuimianLayout.
        jingshenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Spirit_Click","首页进入精神详情页入口");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spirit.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "1");
                mActivity.startActivity(intent);
            }
        });

        zangfuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Zangfu_Click","首页进入脏腑详情页入口");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-liver.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "2");
                mActivity.startActivity(intent);
            }

        });

        huanjingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Around_Click","首页进入环境详情页入口");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("dataType", "5");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                mActivity.startActivity(intent);
            }

        });

        yundongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Sport_Click","首页进入运动详情页入口");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-sport.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("dataType", "4");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                mActivity.startActivity(intent);            }

        });

        shuimianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // User group "1" gets a toast and returns before any event or guest check, so this
                // entry opens nothing for that group, which also has riskLayoutView hidden.
                if (((String)UserSPHelper.get(mActivity,"userGroup","no")).equals("1")){
                    Toast.makeText(mActivity,"功能升级中，敬请期待",Toast.LENGTH_SHORT).show();
                    return;
                }

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Sleep_Click","首页进入睡眠详情页入口");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spleet.html?sgVersion=" + System.currentTimeMillis();

                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("dataType", "3");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                mActivity.startActivity(intent);            }

        });

        // Requests today's risk data; setRiskData opens the risk web page only when that request
        // answers with code "200".
        findRiskDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    UmengUtils.commonEvent(mActivity,"Health_Danger_Click","健康风险查看详情");
                }catch (Exception e){
                    e.printStackTrace();
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                getRiskData(DoubleUtile.getDate());
            }
        });


        // When the header's finish callback runs and a device is connected, a sync starts and its
        // progress comes back through syncOfflineData. requireActivity throws if the fragment is
        // detached by then. Returns null for the Kotlin Unit result.
        smartRefreshHeader.setOnFinishListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if(IDeviceService.getImpl().isConnect()){
                    IDeviceService.getImpl().startSync(requireActivity());
                }
                return null;
            }
        });


        // Order matters: with no network the spinner ends with a toast and nothing loads. For a
        // signed-in user the spinner is ended first and then the six loads and event 8000805 are
        // fired, so the spinner closes before any reply arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                if(!NetWorkUtil.getInstance().isNetAvailable()){
                    Toast.makeText(getActivity(),"网络不佳，请检查网络设置",Toast.LENGTH_SHORT).show();
                    if(smartRefreshLayout != null && smartRefreshLayout.isRefreshing()){
                        smartRefreshLayout.finishRefresh(true);
                    }
                    return;
                }

                try {

                    // Guests get no reload at all; only the spinner is finished.
                    if (MyData.IS_GUEST) {
                        refreshlayout.finishRefresh(true);
                        return;
                    }

                    if(smartRefreshLayout != null && smartRefreshLayout.isRefreshing()){
                        smartRefreshLayout.finishRefresh(true);
                    }

                    LogPackage.saveLog(getActivity(), "首页下拉刷新");

                    getBannerData();
                    getHomeData();
                    getConfigData();
                    getRiskState();
                    getSunTime();
                    getTomorrowLiving();
                    EventBus.getDefault().post(new MessageEvent(8000805));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Checks run in order: network, guest, then a BLE scan or connect in progress; only when
        // all pass does clickEvent choose between measuring and device setup.
        totalFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!NetWorkUtil.getInstance().isNetAvailable()){
                    ToastUtil.showText("网络未连接，请检查网络状态");
                    return;
                }

                if(CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }

                if(bleService.getConnectState() instanceof ConnectState.Scanning || bleService.getConnectState() instanceof ConnectState.Connecting){
                    ToastUtil.showText("设备连接中，请稍后");
                    return;
                }

                clickEvent();
            }
        });


    }


    /**
     * 根据当前时间，与日初，日落时间比较，确定背景白天黑夜图片，启动定时器，每一小时比较一次当前时间
     */
    private void changeSunBackGround(){
        try{
            if (sunTimer != null) {
                sunTimer.cancel();
            }
            Timer timer = new Timer();
            sunTimer = timer;
            // A guest's time is pinned to "07:45"; 745 is then compared with MyData.SUNRISE and
            // MyData.SUNSET on each tick.
            if(!MyData.IS_GUEST){
                simpleTimeFormat = new SimpleDateFormat("HH:mm");
                time = new Date(System.currentTimeMillis());
                mCurrentTime = simpleTimeFormat.format(time);
            }else{
                mCurrentTime = "07:45";
            }

            // The first check runs after 1 s and then once per hour. Each call creates a new
            // Timer and cancels the previous one.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(10086);
                }
            },1000,60*60*1000);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * When connected it logs an event and opens EEBloodTwoWatchTestActivity if the cache's
     * "AC_MEASURE_INIT" equals "INITFLAGOK", otherwise MeasurePrepareActivity. Any other state
     * opens device type selection with type 1 and AC_GOTO_WHERE 4000001. The local ac shadows the
     * field and is built by the same call.
     */
    private void clickEvent() {
        ACache ac = ACache.get(MyApplication.getContext());
        if(bleService.getConnectState() instanceof ConnectState.ConnectSuccess){
            try{
                UmengUtils.commonEvent(mActivity,"Health_Measure_Click","测量页面入口");
            }catch (Exception e){
                e.printStackTrace();
            }
            if ("INITFLAGOK".equals(ac.getAsString("AC_MEASURE_INIT"))) {
                StartActivityUtil.startActivity("/bundlehealthy/EEBloodTwoWatchTestActivity");
            }else{
                StartActivityUtil.startActivity("/bundlehealthy/MeasurePrepareActivity");
            }
        }else{

            try{
                UmengUtils.commonEvent(mActivity,"Health_Band_Click","手环管理模块入口");
            }catch (Exception e){
                e.printStackTrace();
            }
            ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                    .withInt("type",1)
                    .withInt("AC_GOTO_WHERE", 4000001)
                    .navigation();
        }
    }

    /**
     * 获取日出日落时间
     */
    private void getSunTime(){
        // An empty MyData.CITY is replaced with a default city and stays set for later calls. The
        // token defaults to "no" when none is stored and is sent as-is in Authorization. Only a
        // "200" reply with data reaches setSunTimeData; failures are silent.
        if(TextUtils.isEmpty(MyData.CITY)) {
            MyData.CITY = "北京市";
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        params.put("cityName", MyData.CITY);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/content/suntime/get")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String backval = response.body();
                            Log.e("backval", "日出日落返回数据=" + backval);

                            if (backval != null) {
                                Gson gson = new Gson();
                                SunTimeResponse baseResponse = null;
                                try {
                                    baseResponse = (SunTimeResponse) gson.fromJson(backval, SunTimeResponse.class);
                                    if(baseResponse != null){
                                        // A missing code makes getCode() null so equals throws;
                                        // the surrounding catch swallows that, as it does
                                        // malformed JSON.
                                        if(baseResponse.getCode().equals("200")){
                                            if(baseResponse.getData() != null){
                                                setSunTimeData(baseResponse.getData());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置日出日落
     * @param beans
     */
    private void setSunTimeData(SunTimeBean beans) {
        try{
            getTodaySunPoint();
            // Only the first city entry is used. If get(0) throws, the catch leaves sunView and
            // the timer as they were, although the advice request has already been sent.
            SunTimeBean.CityInfoBean cityInfoBean = (SunTimeBean.CityInfoBean) beans.getCityInfo().get(0);
            if(cityInfoBean == null){
                startTime = "04:52";
                endTime = "19:29";
                MyData.SUNRISE = Integer.parseInt(startTime.split(":")[0]+startTime.split(":")[1]);///加一个白天黑夜转变的公共值
                MyData.SUNSET = Integer.parseInt(endTime.split(":")[0]+endTime.split(":")[1]);///加一个白天黑夜转变的公共值
            }else{
                startTime = cityInfoBean.getSunrise();
                endTime = cityInfoBean.getSunset();
                MyData.SUNRISE = Integer.parseInt(startTime.split(":")[0]+startTime.split(":")[1]);///加一个白天黑夜转变的公共值
                MyData.SUNSET = Integer.parseInt(endTime.split(":")[0]+endTime.split(":")[1]);///加一个白天黑夜转变的公共值

            }
            simpleTimeFormat = new SimpleDateFormat("HH:mm");
            time = new Date(System.currentTimeMillis());
            mCurrentTime = simpleTimeFormat.format(time);
            // sunView gets the sunrise, sunset and current time strings. mCurrentTime is refreshed
            // here, before the advice reply can arrive, so getNear in that callback reads this
            // value.
            sunView.setTimes(startTime,endTime,mCurrentTime);
            changeSunBackGround();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取当前时间的宜忌
     */
    private void getTodaySunPoint() {
        // Requests the advice list for today's date formatted yyyy-MM-dd in the device's default
        // time zone; a "200" reply with data goes to setTodayPointData.
        String token = (String) UserSPHelper.get(mActivity, "token", "no");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String currentDate = sdf.format(date);
        HttpParams params = new HttpParams();
        params.put("date", currentDate);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/health/homeHealthyLiving/getHealthyLiving")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String backval = response.body();

                            if (backval != null) {
                                Gson gson = new Gson();
                                HomeHealthyInfoResponse baseResponse = null;
                                try {
                                    baseResponse = (HomeHealthyInfoResponse) gson.fromJson(backval, HomeHealthyInfoResponse.class);
                                    if(baseResponse != null){
                                        if(baseResponse.getCode().equals("200")){
                                            if(baseResponse.getData() != null){
                                                setTodayPointData(baseResponse.getData());
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置当前时间的宜忌，并且绘制小圆点
     * @param data  当日宜忌数据
     */
    private void setTodayPointData(HomeHealthyInfoBean data) {
        // Rebuilds the good/bad block, then passes every advice time to sunView and picks which
        // advice lifeGuideContent shows. lifeAdvises is replaced only by a non-empty list, so
        // onLifeIconClick keeps the previous list when today's is empty. A null data or list
        // throws into the outer catch.
        try{
            if(data != null){
                if(data.getLifeAdvises() != null && data.getLifeAdvises().size() > 0){
                    lifeAdvises = data.getLifeAdvises();
                }
            }
            //设置控件四个边的边距，左上右下
            paramsOut.setMargins(intLeft, intTop, intRight, intBottom);
            paramsIn.setMargins(intLeft, intTop, intRight, intBottom);
            linearLayoutInGood.setGravity(Gravity.NO_GRAVITY);
            linearLayoutInBad.setGravity(Gravity.NO_GRAVITY);
            ivPicGood.setImageBitmap(mIsGood);
            ivPicBad.setImageBitmap(mIsBad);
            tvTitleGood.setText(data.getSuit());
            tvTitleBad.setText(data.getAvoid());
            // setTextAppearance(int) exists only from API 23 (M); below it the titles keep their
            // default text style.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tvTitleGood.setTextAppearance(R.style.text_basegrey16_style);
            }
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tvTitleBad.setTextAppearance(R.style.text_basegrey16_style);
            }

            // All three containers are emptied before re-adding, because the same row, icon and
            // title views are reused on each call and a child that still has a parent can't be
            // added again.
            linearLayoutInGood.removeAllViews();
            linearLayoutInBad.removeAllViews();
            jiyiLayout.removeAllViews();

            linearLayoutInGood.addView(ivPicGood, paramsIn);
            linearLayoutInGood.addView(tvTitleGood, paramsIn);
            linearLayoutInBad.addView(ivPicBad, paramsIn);
            linearLayoutInBad.addView(tvTitleBad, paramsIn);
            jiyiLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            jiyiLayout.addView(linearLayoutInGood, paramsOut);
            jiyiLayout.addView(linearLayoutInBad, paramsOut);


            // Each time point must be colon-separated digits; a value without ":" or with
            // non-digits throws into the outer catch before sunView.setLives runs.
            List<HomeHealthyInfoBean.LifeAdvisesBean> lives = data.getLifeAdvises();
            List<String> starts = new ArrayList<>();
            int[] hours = new int[lives.size()];
            int[] minutes = new int[lives.size()];

            for (int i = 0; i < lives.size(); i++) {
                starts.add(lives.get(i).getTimePoint());
                hours[i] = Integer.parseInt(lives.get(i).getTimePoint().split(":")[0]);
                minutes[i] = Integer.parseInt(lives.get(i).getTimePoint().split(":")[1]);
            }

            // The cast succeeds because starts was created as an ArrayList.
            sunView.setLives((ArrayList<String>) starts);

            try{
                // getNear returns the index of the latest advice at or before the current time, by
                // hour and minute; temp -1 means no such entry. Example: hours {6,9,12,18} at
                // 13:30 give index 2, so the tag is 12.
                int temp = getNear(hours, minutes,Integer.parseInt(mCurrentTime.split(":")[0]),Integer.parseInt(mCurrentTime.split(":")[1]));

                // Every advice goes to showPoint with the same tag hours[temp]; only entries whose
                // hour equals that tag write to lifeGuideContent, so with two entries in one hour
                // the later one in the list wins. mCurrentTime is reformatted on each pass.
                for (HomeHealthyInfoBean.LifeAdvisesBean item: lives) {
                    simpleTimeFormat = new SimpleDateFormat("HH:mm");
                    time = new Date(System.currentTimeMillis());
                    mCurrentTime = simpleTimeFormat.format(time);
                    String timePointHour = item.getTimePoint().split(":")[0];
                    String timePointMinute = item.getTimePoint().split(":")[1];
                    String currentTimeHour =  mCurrentTime.split(":")[0];
                    String currentTimeMinute =  mCurrentTime.split(":")[1];
                    String advise = item.getAdvise();
                    String selfLink = item.getLink();
                    if(temp> -1){
                        showPoint(timePointHour,advise,selfLink,currentTimeHour,timePointMinute,currentTimeMinute,hours[temp]);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets lifeGuideContent to advise when the entry's hour equals tag. In most hour buckets both
     * minute branches write the same text, so the minute doesn't change the outcome; hours 16 and
     * 18 also need startM < curM. Hours outside 0–23 write nothing. timePointHour already holds
     * only the hour, so split(":")[0] returns it whole.
     */
    public void showPoint(String timePointHour,String advise,String selfLink,String currentTimeHour,String timePointMinute,String currentTimeMinute,int tag){
        int startH = Integer.parseInt(timePointHour.split(":")[0]);
        int startM = Integer.parseInt(timePointMinute);
        int curM = Integer.parseInt(currentTimeMinute);

        if (startH >= 0 && startH < 1) {
            if (0 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 1 && startH < 2) {
            if (1 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 2 && startH < 3) {
            if (2 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 3 && startH < 4) {
            if (3 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 4 && startH < 5) {
            if (4 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 5 && startH < 6) {
            if (5 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 6 && startH < 7) {
            if (6 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 7 && startH < 8) {
            if (7 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 8 && startH < 9) {
            if (8 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 9 && startH < 10) {
            if (9 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 10 && startH < 11) {
            if (10 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 11 && startH < 12) {
            if (11 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 12 && startH < 13) {
            if (12 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 13 && startH < 14) {
            if (13 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 14 && startH < 15) {
            if (14 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 15 && startH < 16) {
            if (15 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 16 && startH < 17) {
            // Hour 16 writes only when the entry's minute is strictly earlier than the current
            // minute. Example: entry 16:30 with tag 16 at 16:10 gives 30 < 10, false, so the text
            // stays; at 16:45 it is set.
            if (16 == tag && startM < curM) {
                lifeGuideContent.setText(advise);
            }
        } else if (startH >= 17 && startH < 18) {
            if (17 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 18 && startH < 19) {
            // Same stricter rule as hour 16: entry 18:00 checked at 18:00 gives 0 < 0, false, and
            // leaves the text unchanged.
            if (18 == tag && startM < curM) {
                lifeGuideContent.setText(advise);
            }
        } else if (startH >= 19 && startH < 20) {
            if (19 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 20 && startH < 21) {
            if (20 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 21 && startH < 22) {
            if (21 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 22 && startH < 23) {
            if (22 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        } else if (startH >= 23 && startH < 24) {
            if (23 == tag) {
                if (startM <= curM) {
                    lifeGuideContent.setText(advise);
                }
                if (startM > curM) {
                    lifeGuideContent.setText(advise);
                }
            }
        }
    }

    /**
     * Notice view created in initView and reused by both tomorrow-preview methods.
     */
    TextView tvAdvanceNotice;
    /**
     * 获取明天的生活宜忌
     */
    private void getTomorrowLiving() {
        try{
            simpleTimeFormat = new SimpleDateFormat("HH:mm");
            time = new Date(System.currentTimeMillis());
            mCurrentTime = simpleTimeFormat.format(time);
            if (Integer.parseInt(mCurrentTime.split(":")[0]) >= 19) {
                String token = (String) UserSPHelper.get(mActivity, "token", "no");

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Tomorrow is now plus 86,400,000 ms, which fits in an int, formatted yyyy-MM-dd.
                Date date = new Date(System.currentTimeMillis() + (24*60*60*1000));
                String currentDate = sdf.format(date);
                HttpParams params = new HttpParams();
                params.put("date", currentDate);
                OkGo.<String>post(Urls.BASE_URL_NEW + "/health/homeHealthyLiving/getHealthyLiving")
                        .headers("Authorization", token)
                        .tag(mActivity)
                        .params(params)
                        .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                if (response != null) {
                                    String backval = response.body();
                                    Log.e("backval", "明日预告=" + backval);
                                    if (backval != null) {
                                        Gson gson = new Gson();
                                        HomeHealthyInfoResponse baseResponse = null;
                                        try {
                                            baseResponse = (HomeHealthyInfoResponse) gson.fromJson(backval, HomeHealthyInfoResponse.class);
                                            if(baseResponse != null){
                                                if(baseResponse.getCode().equals("200")){
                                                    if(baseResponse.getData() != null){
                                                        setTomorrowLivingData(baseResponse.getData());
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }else{
                //设置明日预告文本
                try {
                    llTomorrowTwo.setVisibility(View.GONE);
                    llTomorrow.setVisibility(View.VISIBLE);
                    llTomorrow.removeAllViews();
                    tvAdvanceNotice.setText("健康助手正在关注您的健康情况，整理您的生活计划。明日生活预告将在19：00为您展示。");
                    tvAdvanceNotice.setPadding(50, 50, 50, 50);
                    tvAdvanceNotice.setBackground(mActivity.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
                    // Padding values are raw pixels: 30 on three sides and 145 at the bottom here,
                    // 50 and 145 in setTomorrowLivingData's empty case.
                    llTomorrow.setPadding(30, 30, 30, 30 + 115);
                    llTomorrow.addView(tvAdvanceNotice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置预告
     * @param data
     */
    private void setTomorrowLivingData(HomeHealthyInfoBean data) {
        List<HomeHealthyInfoBean.LifeAdvisesBean> lives = data.getLifeAdvises();
        if (lives.size() > 0) {
            try {
                llTomorrowTwo.removeAllViews();
                llTomorrowTwo.setVisibility(View.VISIBLE);
                llTomorrow.setVisibility(View.GONE);
                for (HomeHealthyInfoBean.LifeAdvisesBean item : lives) {
                    String timePoint = item.getTimePoint();
                    String advise = item.getAdvise();
                    TextView tvContent = new TextView(mActivity);
                    tvContent.setBackgroundColor(mActivity.getResources().getColor(R.color.sg_bg_default2));
                    tvContent.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                    tvContent.setPadding(22, 18, 10, 18);
                    tvContent.setText(timePoint + " " + advise);
                    tvContent.setTextSize(16);
                    llTomorrowTwo.addView(tvContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                llTomorrowTwo.setVisibility(View.GONE);
                llTomorrow.setVisibility(View.VISIBLE);
                llTomorrow.removeAllViews();
                tvAdvanceNotice.setText("健康助手正在关注您的健康情况，整理您的生活计划。明日生活预告将在19：00为您展示。");
                tvAdvanceNotice.setPadding(50, 50, 50, 50);
                tvAdvanceNotice.setBackground(mActivity.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
                llTomorrow.setPadding(50, 50, 50, 50 + 95);
                llTomorrow.addView(tvAdvanceNotice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 二分法查找当前时间最近时间
     *
     * @param hArray
     * @param mArray
     * @param hTarget
     * @param mTarget
     * @return
     */
    private int getNear(int[] hArray, int[] mArray, int hTarget, int mTarget) {


        // Needs hours in ascending order; minutes matter only on an exact hour match or past the
        // last entry. Returns -1 for an empty array and 0 for a single entry whatever the time. An
        // exact hour match returns middle when the target minute is later, else middle - 1; middle
        // is at least 1 inside the loop, so that is never below 0. Example: 09:00 against
        // {6,9,12,18} matches index 1, minute 0 is not later than 0, so 0 is returned.
        if (hArray.length == 0) return -1;  //空数组
        if (hArray.length == 1) return 0;   //只有一个值，哪里都是最近的

        //头下标为0，尾下标为数组最后一位
        int head = 0;
        int tail = hArray.length - 1;
        int middle = (head + tail) / 2;
        // Narrows head and tail until they are adjacent; head moves only to indexes whose hour is
        // below the target. Example: 05:00 against {6,9,12,18}: middle 1, 5 < 9 sets tail to 1,
        // the loop stops with head 0, and 5 < 6 gives -1.
        while (tail - head > 1) {

            if (hTarget == hArray[middle]) {
                if (mTarget > mArray[middle]) {
                    return middle;
                } else {
                    return middle -1;
                }
            }

            if (hTarget < hArray[middle]) tail = middle;

            if (hTarget > hArray[middle]) head = middle;

            middle = (head + tail) / 2;
        }

        // 取不大于目标小时的最近下标，超过末尾时取最后一个
        int result = hTarget >= hArray[head] ? head : -1;
        // A target past the last entry's time returns the last index. Example: 22:00 against
        // hours {6,9,12,18} returns 3.
        if (hTarget > hArray[hArray.length - 1] || (hTarget == hArray[hArray.length - 1] && mTarget > mArray[hArray.length - 1])) {
            return hArray.length - 1;
        }

        // With two entries the loop never runs: {6,18} at 12:00 gives head 0 and returns 0; at
        // 18:00 with a minute equal to the last entry's, the past-last test fails and 0 is
        // returned too.
        return result;
    }



    private void changePointSrc(String timePoint,String i,String currentTime) {

        if (!i.contains(":")) {
            return;
        }
        int startH = Integer.parseInt(i.split(":")[0]);
        int curH = Integer.parseInt(currentTime.split(":")[0]);
        int endH = Integer.parseInt(timePoint.split(":")[0]);



    }

    /**
     * 获取当前任务
     */
    private void getLifeMission() {

        // Skipped for guests. Tagged with the application context, unlike the activity-tagged
        // posts. A "200" reply with data goes to setMissionData and errors are ignored. Runs on
        // `handler` message 50005016 and after a mission's state is updated.
        if (CommUtil.getDefault().isGuest()) {
            return;
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/health/homeHealthyLiving/getLifeMission")
                .tag(MyApplication.getContext())
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String backval = response.body();

                            if (backval != null) {

                                Gson gson = new Gson();
                                // The parse runs inside a try, so malformed JSON is logged and
                                // ignored.
                                try {
                                HomeHealthyMissionResponse baseResponse = gson.fromJson(backval, HomeHealthyMissionResponse.class);
                                if(baseResponse != null){
                                    if(baseResponse.getCode().equals("200")){
                                        if(baseResponse.getData() != null){
                                            setMissionData(baseResponse.getData());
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
                    public void onError(Response<String> response) {

                    }
                });
    }

    /**
     * 设置当前任务
     * @param homeHealthyMission
     */
    private void setMissionData(HomeHealthyMission homeHealthyMission) {
        // Clears missionLayout, then inflates one row per mission. ifShow 1 gets the grey button,
        // whose label switches to the completed text when ifClick is also 1; any other ifShow gets
        // the green claim button. An empty list leaves the layout empty.
        missionLayout.removeAllViews();
        if(homeHealthyMission.getLifeMission().size() > 0){
            for(final HomeHealthyMission.LifeMissionBean lifeMissionBean:homeHealthyMission.getLifeMission()){
                View ll = LayoutInflater.from(mActivity).inflate(R.layout.item_mission_layout_view,null);
                TextView missionTimeView = (TextView) ll.findViewById(R.id.mission_item_time_view);
                TextView missionTitleView = (TextView) ll.findViewById(R.id.mission_item_title_view);
                TextView missionClickView = (TextView) ll.findViewById(R.id.mission_item_click_view);

                if(lifeMissionBean.getIfShow() == 1){
                    missionClickView.setText("去完成");
                    missionClickView.setBackgroundResource(R.drawable.phome_gay_border_line);
                    missionClickView.setTextColor(mActivity.getResources().getColor(R.color.sg_bg_grey2));
                }else{
                    missionClickView.setText("点击领取");
                    missionClickView.setBackgroundResource(R.drawable.phome_green_border_line);
                    missionClickView.setTextColor(mActivity.getResources().getColor(R.color._47ADB8));
                }
                if(lifeMissionBean.getIfShow() == 1){
                    if(lifeMissionBean.getIfClick() == 1){
                        missionClickView.setText("已完成");
                    }
                }

                try{
                    // createTime is cut to hours and minutes after "T": "…T08:30:00" gives
                    // "08:30:00", whose last ":" is at 5, so "08:30" is shown. Without exactly one
                    // "T" the inflated text stays; a time part with no ":" makes substring throw
                    // and shows "00:00".
                    String timeText = lifeMissionBean.getCreateTime();
                    if(timeText != null && timeText.length() > 0){
                        String[] tempAr = timeText.split("T");
                        if(tempAr.length == 2){
                            timeText = tempAr[1].substring(0,tempAr[1].lastIndexOf(":"));
                            missionTimeView.setText(timeText);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    missionTimeView.setText("00:00");
                }
                missionTitleView.setText(lifeMissionBean.getTitle());

                missionClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Three outcomes: ifShow 1 with ifClick 1 only jumps to the mission link;
                        // ifShow 1 otherwise reports completion and jumps; any other ifShow only
                        // reports the claim. The captured bean keeps the state the row was drawn
                        // with until getLifeMission redraws the list.
                        try{
                            String token = (String) UserSPHelper.get(mActivity, "token", "no");
                            if(lifeMissionBean.getIfShow() == 1){
                                if(lifeMissionBean.getIfClick() == 1){
                                    //跳转页面
                                    JumpUtil.JumpPosition("2", "" + lifeMissionBean.getLink(), token);
                                }else{
                                    //上报完成
                                    //跳转页面
                                    String missionId = "" + lifeMissionBean.getMissionId();
                                    goFinishStatus(missionId);
                                    JumpUtil.JumpPosition("2", "" + lifeMissionBean.getLink(), token);
                                }
                            }else{
                                //上报领取
                                String missionId = "" + lifeMissionBean.getMissionId();
                                updateShowStatus(missionId);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                missionLayout.addView(ll);
            }
        }
    }


    //完成任务--修改ifClick状态
    private void goFinishStatus(String missionId) {
        // Skipped when the cache marks a guest. Posts missionId to updateIfClick; code "200"
        // reloads the mission list so the row redraws, and a non-200 whose message contains
        // "token" opens the login screen. A null message throws into the catch.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }

        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        params.put("missionId", missionId);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/health/homeHealthyLiving/updateIfClick")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backval = response.body();
                            Log.e("backval", "点击去领取返回值=" + backval);
                            if (backval != null) {
                                Gson gson = new Gson();
                                BaseComResponse baseResponse = null;
                                try {
                                    baseResponse = gson.fromJson(backval, BaseComResponse.class);
                                    if(baseResponse != null){
                                        if(baseResponse.getCode().equals("200")){
                                            getLifeMission();
                                        }else{
                                            if(baseResponse.getMessage().contains("token")){
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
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
    }


    //领取任务--修改ifShow状态
    private void updateShowStatus(String missionId) {
        // Same flow as goFinishStatus against updateIfShow; the reload redraws the row with the
        // grey ifShow style.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }

        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        params.put("missionId", missionId);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/health/homeHealthyLiving/updateIfShow")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backval = response.body();
                            Log.e("backval", "点击去领取返回值=" + backval);
                            if (backval != null) {
                                Gson gson = new Gson();
                                BaseComResponse baseResponse = null;
                                try {
                                    baseResponse = gson.fromJson(backval, BaseComResponse.class);
                                    if(baseResponse != null){
                                        if(baseResponse.getCode().equals("200")){
                                            getLifeMission();
                                        }else{
                                            if(baseResponse.getMessage().contains("token")){
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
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
    }


    /**
     * 获取风险预警配置
     */
    private void getConfigData() {

        // Skipped for guests. Fetches the user's config; a "200" reply with data goes to
        // setConfigData, which rebuilds the warning grid. Also runs on `handler` message 50004000.
        if (CommUtil.getDefault().isGuest()) {
            return;
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/user/config/getUserConfig")
                .tag(MyApplication.getContext())
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String backval = response.body();
                            if (backval != null) {

                                Gson gson = new Gson();
                                try {
                                WaringModResponse responseData = gson.fromJson(backval, WaringModResponse.class);
                                if (responseData != null) {
                                    if (responseData.getCode().equals("200")) {
                                        if (responseData.getData() != null) {
                                            setConfigData(responseData.getData());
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
                    public void onError(Response<String> response) {
                    }
                });
    }

    /**
     * 设置风险配置
     * @param waringModBean
     */
    private void setConfigData(WaringModBean waringModBean) {

        // Stores getHomeModule() in MyData.BACK_MESSAGE and uploads logs when appLog is 1 and the
        // agreement is accepted. Then each of the four codes found in homeModule by substring gets
        // a card, reused from sourceMap or newly made with just its type; kind is set either way.
        try {
            MyData.BACK_MESSAGE = waringModBean.getHomeModule();
            if (waringModBean.getAppLog() == 1) {//得到日志的开关
                if (IAgreementService.getImpl().isAgreeProtocol()) {//协议同意了,再上传
                    UploadLog.doUpload(mActivity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WaringMod.WaringBean beanHuli = null;
        WaringMod.WaringBean beanXinli = null;
        WaringMod.WaringBean beanCao = null;
        WaringMod.WaringBean beanJianFei = null;

        if (waringModBean.getHomeModule().contains("fxyd")) {
            beanHuli = sourceMap.get("fxyd");
            if (null == beanHuli) {
                beanHuli = new WaringMod.WaringBean();
                beanHuli.type = "fxyd";
            }
            beanHuli.kind = "运动";
        }

        if (waringModBean.getHomeModule().contains("fxcr")) {
            beanXinli = sourceMap.get("fxcr");
            if (null == beanXinli) {
                beanXinli = new WaringMod.WaringBean();
                beanXinli.type = "fxcr";
            }
            beanXinli.kind = "感染";
        }

        if (waringModBean.getHomeModule().contains("fxyj")) {
            beanCao = sourceMap.get("fxyj");
            if (null == beanCao) {
                beanCao = new WaringMod.WaringBean();
                beanCao.type = "fxyj";
            }
            beanCao.kind = "饮酒";
        }

        if (waringModBean.getHomeModule().contains("fxjc")) {
            beanJianFei = sourceMap.get("fxjc");
            if (null == beanJianFei) {
                beanJianFei = new WaringMod.WaringBean();
                beanJianFei.type = "fxjc";
            }
            beanJianFei.kind = "驾车";
        }


        // Cards are added in a fixed order, fxcr, fxyj, fxyd, fxjc, whatever order homeModule
        // lists them. Example: homeModule "fxjc,fxyd" yields [fxyd, fxjc]. A homeModule with none
        // of the codes empties the grid.
        modlist.clear();
        if(beanXinli != null){
            modlist.add(beanXinli);
        }
        if(beanCao != null){
            modlist.add(beanCao);
        }
        if(beanHuli != null){
            modlist.add(beanHuli);
        }

        if(beanJianFei != null){
            modlist.add(beanJianFei);
        }
        // adapter is null only before initView has run.
        if(adapter!=null){
            adapter.setDataVal(modlist);
        }
    }

    /**
     * Static sid of the last risk reply, shared across instances and also written to the cache as
     * "AC_WEBVIEW_SSID".
     */
    private static String Sid;

    /**
     * 获取风险数据
     * @param date
     */
    private void getRiskData(String date) {
        // Skipped for guests by both the CommUtil check and the cache marker. userId comes from
        // the "userid" preference (0 when absent) and is sent as both userId and friendId with the
        // given date. A "200" reply goes to setRiskData; a non-200 token message opens login.
        if (CommUtil.getDefault().isGuest()) {
            return;
        }
        String userId = String.valueOf(((Integer) UserSPHelper.get(MyApplication.getContext(), "userid", 0)).intValue());
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("friendId", userId);
        params.put("date", date);
        OkGo.<String>post(Urls.BASE_URL_NEW + "/data/healthy/healthRisk")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backval = response.body();
                            Log.e("homefragment", "backval=" + backval);
                            if (backval != null) {
                                Gson gson = new Gson();
                                RiskResponse baseResponse = null;
                                try {
                                    baseResponse = gson.fromJson(backval, RiskResponse.class);
                                    if (baseResponse != null) {
                                        if (baseResponse.getCode().equals("200")) {
                                            setRiskData(baseResponse.getData());
                                        } else {
                                            if (baseResponse.getMessage().contains("token")) {
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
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
    }

    /**
     * 设置风险数据 跳转H5
     * @param data
     */
    private void setRiskData(RiskSidBean data) {

        // Stores the sid, computes MyData.IS_ALERT, saves today's date as "dayDate", sets the risk
        // page URL, writes the sid and the cache's "AC_USER_ID" as friend id, then opens
        // WebViewActivity. The friend id here comes from the cache, while the request used the
        // "userid" preference.
        Sid = data.getIdDes();
        MyData.IS_ALERT = checkAlert(data);
        ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
        MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/heath-risk.html?sgVersion=" + System.currentTimeMillis();
        ac.put("AC_WEBVIEW_SSID", Sid);
        ac.put("AC_WEBVIEW_FRIENDID", ac.getAsString("AC_USER_ID"));
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
        mActivity.startActivity(intent);
    }

    public boolean checkAlert(RiskSidBean responsebean) {
        // True when any of the twenty listed fields equals 1; 0 or any other value counts as no
        // alert. Example: only getLiver() returning 1 is enough.
        boolean isAlert = responsebean.getDiet() == 1 || responsebean.getSleep() == 1 || responsebean.getSport() == 1 || responsebean.getTemperature() == 1 || responsebean.getDiseaseResistance() == 1 || responsebean.getHumidity() == 1 || responsebean.getRespirationRate() == 1 || responsebean.getBloodPressure() == 1 || responsebean.getHeartRate() == 1 || responsebean.getLung() == 1 || responsebean.getHeart() == 1 || responsebean.getKidney() == 1 || responsebean.getSpleen() == 1 || responsebean.getResilience() == 1
                || responsebean.getDegreeOfRelaxation() == 1 || responsebean.getCircadianRhythm() == 1
                || responsebean.getSpirit() == 1
                || responsebean.getViscera() == 1
                || responsebean.getSigns() == 1
                || responsebean.getLiver() == 1;
        return isAlert;
    }

    private void setAnimator(int value) {
        // Sets the arc's total to value and animates progress from 0 to value over 1000 ms; value
        // 0 gives a 0-to-0 run. A new animator is created on every call and stored in
        // valueAnimator.
        arcProgressBar.setTotalProgress(value);
        valueAnimator = ValueAnimator.ofInt(0, value);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mProgress = (int) animation.getAnimatedValue();
                arcProgressBar.setProgress(mProgress);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("mProgress", "onAnimationEnd....finish......=");
                super.onAnimationEnd(animation);
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }


    /**
     * 获取计算后的数据，这是最重要的数据
     */
    private void getHomeData() {
        // Skipped for guests. Requests the computed home scores: "200" with data goes to
        // setHomeData, a non-200 whose message contains "token" opens the login screen, and errors
        // are ignored.
        if (CommUtil.getDefault().isGuest()) {
            return;
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        OkGo.<String>get(Urls.BASE_URL_NEW + "/data/home/V3/getHome")
                .tag(MyApplication.getContext())
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        if (response != null) {
                            String backval = response.body();
                            if (backval != null) {
                                Gson gson = new Gson();
                                HomeDataResponse baseResponse = null;
                                try {
                                    baseResponse = gson.fromJson(backval, HomeDataResponse.class);
                                    if (baseResponse != null) {
                                        if (baseResponse.getCode().equals("200")) {
                                            if (baseResponse.getData() != null) {
                                                setHomeData(baseResponse.getData());
                                            }
                                        } else {
                                            if (baseResponse.getMessage().contains("token")) {
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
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
                    public void onError(Response<String> response) {
                    }
                });
    }


    /**
     * Alternates begincircleOne's text: odd counts show "--" at 24sp, even counts the other label
     * at 20sp. Starts at 1 and grows by one per tick.
     */
    int playCount = 1;

    private void begincircleTwo() {
        zhishuView.setVisibility(View.VISIBLE);
        ObjectAnimator move = ObjectAnimator.ofFloat(zhishuView,
                "translationY",
                zhishuView.getHeight()+130, -60);
        move.setDuration(1000);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(zhishuView, "translationY",
                -60, -((float) totalFrameLayout.getHeight()));
        rotation.setStartDelay(1500);
        rotation.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(move).after(rotation);
        animatorSet.start();
    }

    /**
     * One tick of the rolling score text: the view slides from below (height + 130) to 30 in 1000
     * ms, waits 1500 ms, then slides up by the frame's height in 1000 ms. That is 3500 ms in all,
     * matching the MSG_CODE repost delay, so each pass ends as the next starts.
     */
    private void begincircleOne() {
        try{
            if (playCount % 2 == 0) {
                totalScoreView.setTextSize(20);
                totalScoreView.setText("去测量");
            }else{
                totalScoreView.setVisibility(View.VISIBLE);
                totalScoreView.setTextSize(24);
                totalScoreView.setText("--");
            }
            playCount++;
            ObjectAnimator move = ObjectAnimator.ofFloat(totalScoreView,
                    "translationY",
                    totalScoreView.getHeight()+130, 30);
            move.setDuration(1000);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(totalScoreView, "translationY",
                    30, -((float) totalFrameLayout.getHeight()));
            rotation.setStartDelay(1500);
            rotation.setDuration(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(rotation).after(move);
            animatorSet.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Written by setAnmation and read by the sync animator's update listener; 1 and 0 select the
     * two progress texts.
     */
    private volatile int changeType = 0;

    /**
     * 设置首页数据，如果flag == 1，那么显示新用户界面，否则显示正常首页
     * @param data
     */
    private void setHomeData(HomeDataBean data) {
        // Two paths chosen by getFlag(). Flag "1" shows the new-user layout, animates the total
        // when present, starts the MSG_CODE loop once and returns before sourceMap and the advice
        // text are touched. Any other flag stops the loop and fills the full view set. A
        // non-numeric scoreAll makes parseInt throw into the outer catch, skipping the rest of
        // that try.
        Log.e("datepickview", ",,,,datepickview..scrollall...data...1111..");
        try{
            if (data.getFlag().equals("1")) {//新用户
                 goneLayout.setVisibility(View.GONE);
                adviceLayout.setVisibility(View.GONE);
                newUserView.setVisibility(View.VISIBLE);
                riskLayoutView.setVisibility(View.GONE);
                if (data.getScoreAll() == null) {
                    totalScoreView.setText("--");
                    setAnimator(0);
                    zhishuView.setText("去测量");
                } else {
                    totalScoreView.withNumber(Integer.parseInt(data.getScoreAll())).start();
                    setAnimator(Integer.parseInt(data.getScoreAll()));
                }

                if ("".equals(data.getUpdateTime())) {
                    updateTimeView.setText("--");
                }
                try {
                    // In this path only huanjingView animates a present score; the other four are
                    // only reset to "--" when missing and otherwise keep their old text.
                    if (data.getScoreSprite() == null || data.getScoreSprite().equals("-")) {
                        jingshenView.setText("--");
                    }
                    if (data.getScoreViscera() == null || data.getScoreViscera().equals("-")) {
                        zangfuView.setText("--");
                    }
                    if (data.getScoreSleep() == null || data.getScoreSleep().equals("-")) {
                        shuimianView.setText("--");
                    }

                    if (data.getScoreSport() == null || data.getScoreSport().equals("-")) {
                        yundongView.setText("--");
                    }

                    if (data.getScoreEnvironment() == null || data.getScoreEnvironment().equals("-")) {
                        huanjingView.setText("--");
                    }else{
                        huanjingView.withNumberStr(data.getScoreEnvironment()).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts the rolling text once: both views are hidden and the first MSG_CODE runs
                // with no delay, then it reposts itself every 3500 ms. Setting loadingAnmi to 1
                // prevents a second loop on later loads.
                if(loadingAnmi == 0){
                    totalScoreView.setVisibility(View.INVISIBLE);
                    zhishuView.setVisibility(View.INVISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_CODE,0);
                    loadingAnmi = 1;
                }

                // The listener is reset on every new-user load; it opens device type selection
                // with the same extras as clickEvent's disconnected branch.
                newUserView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/device/deviceTypeSelectActivity")
                                .withInt("type",1)
                                .withInt("AC_GOTO_WHERE", 4000001)
                                .navigation();
                    }
                });
                return;
            }

            // Stops the rolling text. If that loop ever ran, the second score pair is shown with
            // the real total; loadingAnmi is never reset, so this block runs on every later normal
            // load.
            mHandler.removeMessages(MSG_CODE);
            if(loadingAnmi == 1){
                totalScoreViewTwo.setVisibility(View.VISIBLE);
                zhishuViewTwo.setVisibility(View.VISIBLE);
                Log.e("datepickview", ",,,,datepickview..scrollall...vvvvvv...1111..");
                if (data.getScoreAll() == null) {
                    totalScoreViewTwo.setText("--");
                    setAnimator(0);
                } else {
                    totalScoreViewTwo.withNumber(Integer.parseInt(data.getScoreAll())).start();
                    setAnimator(Integer.parseInt(data.getScoreAll()));
                    zhishuViewTwo.setText("健康指数");
                }
            }

            goneLayout.setVisibility(View.VISIBLE);
            adviceLayout.setVisibility(View.VISIBLE);
            newUserView.setVisibility(View.GONE);
            riskLayoutView.setVisibility(View.VISIBLE);

            if (data.getScoreAll() == null) {
                totalScoreView.setText("--");
                setAnimator(0);
            } else {
                totalScoreView.withNumber(Integer.parseInt(data.getScoreAll())).start();
                setAnimator(Integer.parseInt(data.getScoreAll()));
                zhishuView.setText("健康指数");
            }

            if ("".equals(data.getUpdateTime())) {
                updateTimeView.setText("--");
            } else {
                updateTimeView.setText("" + data.getUpdateTime());
            }
            try{
                // updateTimeView slides down from one view height above and fades in over 800 ms;
                // before layout getHeight() is 0, so only the fade shows.
                ObjectAnimator move = ObjectAnimator.ofFloat(updateTimeView,
                        "translationY", -updateTimeView.getHeight(), 0);
                ObjectAnimator move2 = ObjectAnimator.ofFloat(updateTimeView,
                        "alpha", 0,1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(move).with(move2);
                animatorSet.setDuration(800);
                animatorSet.start();
                animatorSet.setTarget(updateTimeView);
            }catch (Exception e){
                e.printStackTrace();
            }




        }catch (Exception e){
            e.printStackTrace();
        }



        // Runs after the outer catch, so sourceMap is refreshed even if the score block failed;
        // setConfigData reads these beans on its next run.
        for (WaringMod.WaringBean bean : data.getList()) {
            sourceMap.put(bean.type, bean);
        }


        try{
            // An empty or null percentage hides adviceLayout; the health reminder count falls back
            // to "0".
            if(TextUtils.isEmpty(data.getPercentage())){
                adviceView.setText(""+("".equals(data.getPercentage()) ? "--" : data.getPercentage()));
                adviceLayout.setVisibility(View.GONE);
            }else{
                adviceView.setText(data.getPercentage());
                adviceLayout.setVisibility(View.VISIBLE);
            }
            riskTotalView.setText(TextUtils.isEmpty(data.getHealthReminderNum()) ? "0" : data.getHealthReminderNum());
        }catch (Exception e){
            e.printStackTrace();
        }




        try {
            // Each of the five minor scores shows "--" when null or "-" and otherwise animates
            // from its string through withNumberStr.
            if (data.getScoreSprite() == null || data.getScoreSprite().equals("-")) {
                jingshenView.setText("--");
            }else{
                jingshenView.withNumberStr(data.getScoreSprite()).start();
            }
            if (data.getScoreViscera() == null || data.getScoreViscera().equals("-")) {
                zangfuView.setText("--");
            }else{
                zangfuView.withNumberStr(data.getScoreViscera()).start();
            }
            if (data.getScoreSleep() == null || data.getScoreSleep().equals("-")) {
                shuimianView.setText("--");
            }else{
                shuimianView.withNumberStr(data.getScoreSleep()).start();
            }

            if (data.getScoreSport() == null || data.getScoreSport().equals("-")) {
                yundongView.setText("--");
            }else{
                yundongView.withNumberStr(data.getScoreSport()).start();
            }

            if (data.getScoreEnvironment() == null || data.getScoreEnvironment().equals("-")) {
                huanjingView.setText("--");
            }else{
                huanjingView.withNumberStr(data.getScoreEnvironment()).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取健康状态
     */
    private void getRiskState() {
        // Sends the cache's "AC_USER_ID" as both ids with today's date to
        // CommUtil.getWarningCount, together with `handler` and code 50005016; `handler` answers
        // that code by calling getLifeMission. No guest check is made here.
        String userId = ac.getAsString("AC_USER_ID");
        CommUtil.getDefault().getWarningCount(handler, userId, userId, DoubleUtile.getDate(), 50005016);
    }


    /**
     * 获取首页滚动BANNER数据
     */
    private void getBannerData() {

        // Skipped when the cache marks a guest. Posts the fixed activity class id "7" and an org
        // value; a "200" reply goes to setBannerData, and a non-200 with a token message opens
        // login.
        if ("OK".equals(ac.getAsString("AC_ISGUEST"))) {
            return;
        }
        String token = (String) UserSPHelper.get(mActivity, "token", "no");
        HttpParams params = new HttpParams();
        params.put("classifyActivityIds", "7");
        params.put("org", "SUNGO");
        OkGo.<String>post(Urls.BASE_URL_NEW + "/content/ad/queryActivityMap")
                .headers("Authorization", token)
                .tag(mActivity)
                .params(params)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response != null) {
                            String backval = response.body();
                            if (backval != null) {
                                Gson gson = new Gson();
                                BannerDataResponse baseResponse = null;
                                try {
                                    baseResponse = gson.fromJson(backval, BannerDataResponse.class);
                                    if (baseResponse != null) {
                                        if (baseResponse.getCode().equals("200")) {
                                            setBannerData(baseResponse.getData());
                                        } else {
                                            if (baseResponse.getMessage().contains("token")) {
                                                StartActivityUtil.startActivity("/mine/LoginActivity");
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
    }


    /**
     * banner数据处理
     * @param data
     */
    private void setBannerData(BannerDataBean data) {

        // Keeps strdata, the clickable activities, aligned with lastdatalist, the image paths.
        // With more than one entry, every "GUEST_BANNER" path is dropped from both; a single entry
        // is kept whatever it is; an empty result becomes the one path "GUEST_BANNER". Example:
        // paths [A, GUEST_BANNER, B] give images [A, B] and activities [a, b], so a click at
        // position 1 opens b.
        List<BannerDataBean.ActivityInfoBean> strdata = new ArrayList<>();
        List<String> path_str = new ArrayList<>();
        strdata.addAll(data.getActivityInfo());
        for (BannerDataBean.ActivityInfoBean bean : data.getActivityInfo()) {
            path_str.add(bean.getActivePicture());
        }
        MyImageLoader loader = new MyImageLoader();
        mConvenientBanner.setImageLoader(loader);
        List<String> lastdatalist = new ArrayList<>();
        if (path_str.size() > 1) {
            for (int i = 0; i < path_str.size(); i++) {
                if (!path_str.get(i).equals("GUEST_BANNER")) {
                    lastdatalist.add(path_str.get(i));
                } else {
                    // remove(Object) drops the first equal element, so strdata shrinks in step
                    // with the paths skipped from lastdatalist.
                    strdata.remove(data.getActivityInfo().get(i));
                }
            }
        } else {
            lastdatalist.addAll(path_str);
        }

        if(lastdatalist.size() == 0){
            lastdatalist.add("GUEST_BANNER");
        }
        mConvenientBanner.setImages(lastdatalist).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                // When the placeholder was added for an empty list, strdata is empty, so its
                // clicks return here.
                if (strdata == null || position >= strdata.size()) {
                    return;
                }

                // The jump token comes from the cache key "AC_TOKEN_NEW", not the "token"
                // preference used by the requests.
                String token = ACache.get(MyApplication.getContext()).getAsString("AC_TOKEN_NEW");
                // position indexes strdata, which holds the shown activities in banner order.
                MyData.BANNER_HOME_AD_ID = strdata.get(position).getAdId();
                // Event 82001599 is posted after BANNER_HOME_AD_ID is set and before the jump.
                MessageEvent event = new MessageEvent(82001599);
                EventBus.getDefault().post(event);
                JumpUtil.JumpPosition(strdata.get(position).getType(),strdata.get(position).getJumpPosition(),token);
            }
        }).start();
    }


    /**
     * Dispatches by msg.what: 50004000 reloads config, 10086 is the hourly sun tick, 50005016
     * loads missions.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 50004000) {
                getConfigData();
            } else if (msg.what == 10086) {
                try {

                    // Compares the current time as an HHmm integer against MyData.SUNRISE and
                    // MyData.SUNSET. Example: "20:15" gives 2015, which is >= 1929 and < 2400, so
                    // the night image is used. A guest keeps the fixed "07:45".
                    if (!MyData.IS_GUEST) {
                        simpleTimeFormat = new SimpleDateFormat("HH:mm");
                        time = new Date(System.currentTimeMillis());
                        mCurrentTime = simpleTimeFormat.format(time);
                    }
                    int nowTime = Integer.parseInt(mCurrentTime.split(":")[0]+mCurrentTime.split(":")[1]);
                    // Before sunrise the value falls through to the last branch. Example: 03:10
                    // gives 310, below the fallback sunrise 452, so the night image is used
                    // without the tomorrow request.
                    if (nowTime >= MyData.SUNRISE && nowTime < MyData.SUNSET) {
                        //白天
                        sunView.setBackgroundResource(R.mipmap.bg_mornning);
                    } else if (nowTime >= MyData.SUNSET && nowTime < 2400) {
                        //晚上
                        sunView.setBackgroundResource(R.mipmap.bg_neight);
                        // The evening branch also asks CommUtil.postHomeTomorrowLiving for
                        // tomorrow's date with reply code 5000404, once per hourly tick.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDate = sdf.format(new Date(System.currentTimeMillis() + (24 * 60 * 60 * 1000)));
                        CommUtil.getDefault().postHomeTomorrowLiving(currentDate, handler, 5000404);
                    } else {
                        //晚上
                        sunView.setBackgroundResource(R.mipmap.bg_neight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 50004000) {
                getConfigData();
            } else if (msg.what == 50005016) {
                getLifeMission();
            }
        }
    };

    @Override
    public void onLifeIconClick(int position) {
        try{
            if(lifeAdvises != null && lifeAdvises.size() >  position){
                lifeGuideContent.setText(lifeAdvises.get(position).getAdvise());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Banner calls displayImage for each entry of lastdatalist; Glide loads the path with the
     * application context, so loads aren't tied to this fragment's lifecycle.
     */
    public class MyImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext()).load(path).into(imageView);
        }
    }

    /**
     * Built at field init with the constructor that takes the current thread's looper. Reposting
     * before begincircleOne keeps the loop alive even if that call fails; returning true marks
     * MSG_CODE as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_CODE) {
                //开启定时器  循环调用
                mHandler.sendEmptyMessageDelayed(MSG_CODE,3500);
                begincircleOne();
                return true;
            }
            return false;
        }
    });




    /**
     * Created once by setAnmation and reused; cancelled when sync ends, fails or the device
     * disconnects.
     */
    ValueAnimator syncValueAnimator = null;

    /**
     * Records the sync type, then makes sure the dot animation runs. ofInt(0, 3) yields 0 to 3 in
     * each 1000 ms cycle, and index % 3 maps these to 1, 2, 3, 1 dots. Types other than 0 and 1
     * leave the text as is. It starts only when not already running, so repeated progress calls
     * don't restart it.
     */
    private synchronized void setAnmation(int type){
        Log.e("mainhideview","mainhideview="+type);
        changeType = type;
        try{
            final String[] scoreText = new String[]{".    ",
                    ". .  ",
                    ". . ."};
            if(syncValueAnimator == null){
                syncValueAnimator = ValueAnimator.ofInt(0, scoreText.length);
                syncValueAnimator.setDuration(1000);
                syncValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                syncValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int index = (int) animation.getAnimatedValue();
                        if(changeType == 1){
                            syncContentView.setText("精神，脏腑数据同步中，请不要关闭APP"+scoreText[index % scoreText.length]);
                        }else if(changeType == 0){
                            syncContentView.setText("基础数据同步中，请不要关闭APP "+scoreText[index % scoreText.length]);
                        }
                    }
                });
            }

            if(!syncValueAnimator.isRunning()){
                syncValueAnimator.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 同步数据步骤状态显示
     *
     * @param syncType  1:脏腑，精神数据，0:基础数据，2:读取失败
     * @param value  同步进度
     */
    public void syncOfflineData(int syncType, int value) {
        // Checked in order: a disconnected device hides the panel, clears keep-screen-on and stops
        // the dots; type 2 shows the error layout and returns with the screen flag unchanged;
        // otherwise the screen is kept on, and progress of 100 or more shows completion, clears
        // the flag and hides the panel 1 s later. Anything below 100 shows the panel with the dots
        // and a whole-number percentage.
        if(bleService.getConnectState() instanceof  ConnectState.DisConnect ){
            syncViewLayout.setVisibility(View.GONE);
            try {
                // Throwable is caught so a null getActivity() after detach doesn't stop the
                // method.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Throwable e){

            }
            if(syncValueAnimator != null){
                syncValueAnimator.cancel();
            }
            return;
        }
        if(syncType == 2){//读取失败,显示重新连接手表字样
            syncErrorLayout.setVisibility(View.VISIBLE);
            historyDataLayout.setVisibility(View.GONE);
            return;
        }

        //同步期间保持亮屏
        try {
            //进入数据同步阶段或完成后清除
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Throwable e){

        }

        syncErrorLayout.setVisibility(View.GONE);
        historyDataLayout.setVisibility(View.VISIBLE);

        if (value >= 100) {//同步完成
            if(syncValueAnimator != null){
                syncValueAnimator.cancel();
            }
            syncContentView.setText("数据同步完成");
            syncNumView.setText("100%");
            syncView.setData(value,100);
            try {
                //进入数据同步阶段或完成后清除
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }catch (Throwable e){

            }

            // The delay keeps the completed state visible for 1000 ms before the panel hides and
            // the dots are cancelled.
            Handler handler = new Handler();
            handler.postDelayed(()->{
                syncViewLayout.setVisibility(View.GONE);
                if(syncValueAnimator != null){
                    syncValueAnimator.cancel();
                }
            },1000);
            return;
        }
        try{
            syncViewLayout.setVisibility(View.VISIBLE);
            setAnmation(syncType);
            syncView.setData(value,100);
            NumberFormat numberFormat = NumberFormat.getInstance();
            // 不保留小数
            numberFormat.setMaximumFractionDigits(0);
            float floatX = value ;
            String result = "";
            // value / 100 * 100 gives the value back as a float, and the format drops decimals: 37
            // becomes "37", shown as " 37%".
            result = numberFormat.format(floatX / (float) 100 * (float)100);
            syncNumView.setText(" "+result+"%");
        }catch (Exception e){
            // A failure anywhere in the progress update hides the panel and stops the dots.
            syncViewLayout.setVisibility(View.GONE);
            if(syncValueAnimator != null){
                syncValueAnimator.cancel();
            }
        }
    }


}
