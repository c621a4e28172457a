/*
 * Runs one home-page list cell that shows a sun timeline, today and tomorrow tabs, five gift icons
 * that reveal hidden missions, a suit/avoid pair and a bubble list of shown missions.
 * onCreateViewHolder inflates the layout, registers the cell on EventBus and runs initView.
 * initView finds or builds the views and, with no token, fills everything with fixed guest
 * samples. onBindViewHolder asks for sun times, and the shared handler chains from that reply to
 * today's advice and then the mission list, which dayMission spreads over the gift slots and the
 * bubble list. Several fields are static, and ACache keys hold the click counter, the raw mission
 * list and the tomorrow-viewed flag between runs.
 */
package com.bratador.healthy.cell.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;
import cn.hx.deauftcell.cell.Entry;

import com.bumptech.glide.Glide;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.mod.bean.HomeHealthyInfoBean;
import com.bratador.base.comm.mod.bean.HomeHealthyMission;
import com.bratador.base.comm.mod.bean.SunTimeBean;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.NetstatusUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.view.SunAnimationView;
import com.bratador.healthy.R;
import com.bratador.healthy.adapter.MissionAdapter;
import com.bratador.healthy.entity.AppropriateAndTaboo;
import com.bratador.healthy.entity.Mission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing LifeIconClickCallBack lets initObject hand this cell to the sun view, so taps on
 * timeline icons arrive in onLifeIconClick.
 */
public class CellHomePart4 extends RVBaseCell<Entry> implements View.OnClickListener, SunAnimationView.LifeIconClickCallBack {
    /**
     * The cache is read when the cell is constructed and is used for every persisted key below,
     * such as clickShow, AC_ISGUEST, AC_MISSION_LIST and AC_TOMORROW_MISSION_IS_CLICKED.
     */
    private ACache  ac = ACache.get(MyApplication.getContext());
    /**
     * Read once at construction, so the value is fixed for this instance; an empty or null value
     * selects the guest sample path in initView and the fixed sun times in onBindViewHolder.
     */
    private String  token = ac.getAsString("AC_TOKEN_NEW");
    public static final int     TYPE = 1004;
    ViewGroup                   parent;
    /**
     * This and the other static view fields are shared by every instance, so the handler and
     * listeners act on the views of the holder created last.
     */
    static RVBaseViewHolder     view;
    /**
     * Holds only missions whose ifShow is 1. dayMission and message 5000406 rebuild it, and a gift
     * click appends one entry locally before the next server list arrives.
     */
    static List<Mission>        missionList = new ArrayList<>();
    /**
     * Id of the gift mission tapped last, also copied to MyData.MISSIONID; message 5000406 uses it
     * to mark that mission as clicked.
     */
    long                        choiceMissionId;
    static LinearLayout         llTodayMissionDefault;
    static RecyclerView         recyclerView;
    TextView                    tvMissionTitle;
    TextView                    tvMainGuidanceTitle;
    TextView                    tvToday;
    TextView                    tvTomorrow;
    View                        layoutToday;
    View                        layoutTomorrow;
    TextView                    tvTodayMissionDefault;
    TextView                    tvTitleGood;
    TextView                    tvTitleBad;
    //gift信息
    String                      strGiftRight;
    String                      strGiftCenterRight;
    String                      strGiftCenterLift;
    String                      strGiftCenter;
    String                      strGiftLift;
    String                      giftLinkRight;
    String                      giftLinkCenterRight;
    String                      giftLinkCenterLift;
    String                      giftLinkCenter;
    String                      giftLinkLift;
    ImageView                   ivGiftCenterRight;
    ImageView                   ivGiftRight;
    ImageView                   ivGiftCenterLift;
    ImageView                   ivGiftCenter;
    ImageView                   ivGiftLift;
    View                        vTodayLine;
    View                        tTomorrowLine;
    FrameLayout                 fragmentToday;
    FrameLayout                 fragmentTomorrow;
    static SunAnimationView     sunView;
    SimpleDateFormat            simpleTimeFormat;
    Date                        time;
    /**
     * Current time as "HH:mm" in 24-hour form, shared statically; for guests it is pinned to
     * "07:45" instead of the clock.
     */
    private static String       mCurrentTime;
    private String              mTimePoint;
    LinearLayout                linearLayoutOut;
    LinearLayout                linearLayoutInGood;
    LinearLayout                linearLayoutInBad;
    ImageView                   ivPicGood;
    ImageView                   ivPicBad;
    ConstraintLayout            constraintLayoutTomorrow;
    LinearLayout                llTomorrow;
    ImageView                   ivHaveMission;
    LinearLayout.LayoutParams   paramsOut;
    LinearLayout.LayoutParams   paramsIn;
    TextView                    tvAdvanceNotice;
    SimpleDateFormat            simpleDateFormatDate;
    Date                        date;
    /**
     * Name of the slot tapped last; message 5000405 switches on this text to hide the matching
     * icon, so the strings must match the case labels exactly.
     */
    String                      checkPosition;
    Bitmap                      mIsGood;
    Bitmap                      mIsBad;
    int                         intGiftRightShow;
    int                         intGiftCenterRightShow;
    int                         intGiftCenterLiftShow;
    int                         intGiftCenterShow;
    int                         intGiftLiftShow;
    int                         intGiftRightClick;
    int                         intGiftCenterRightClick;
    int                         intGiftCenterLiftClick;
    int                         intGiftCenterClick;
    int                         intGiftLiftClick;

    /**
     * Raw missionType from the server; a gift click turns type 1 into Mission kind 5 and any other
     * value into kind 2, the same mapping used when lists are rebuilt.
     */
    int                         intGiftRightType;
    int                         intGiftCenterRightType;
    int                         intGiftCenterLiftType;
    int                         intGiftCenterType;
    int                         intGiftLiftType;
    /**
     * Mission ids per slot; a click narrows the long to int through parseInt on its text, which
     * throws NumberFormatException for ids outside int range.
     */
    long                        longGiftRight;
    long                        longGiftCenterRight;
    long                        longGiftCenterLift;
    long                        longGiftCenter;
    long                        longGiftLift;
    /**
     * Sunrise and sunset as "HH:mm" from the 5000401 reply, or "04:52" and "19:29" when the first
     * city entry is null.
     */
    String                      startTime;
    String                      endTime;

    String                      advise;
    String                      link;

    /**
     * Pixel margins read from the param_10dp, param_3dp and param_0dp dimensions in initObject and
     * applied to both suit/avoid layout params.
     */
    int                         intLeft, intTop, intRight, intBottom;

    public CellHomePart4(Entry entry, FragmentManager fragmentManager) {
        super(entry);
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Also stored in the static view field, which the handler later uses to look the bubble
        // list up again.
        view = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart4, parent, false));
        // Every created holder registers this cell on EventBus unless it is already registered.
        // The MAIN thread mode makes action run on the UI thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view, parent);
        return view;
    }

    /**
     * initObject must run first because the guest path and the click listeners use the views it
     * creates. The click counter comes back from the cache: a stored "2" gives 2, while a missing
     * or non-positive value gives 0.
     */
    private void initView(RVBaseViewHolder holder, ViewGroup parent) {
        this.parent = parent;
        initObject(holder);
        if (ac.getAsString("clickShow") != null && Integer.parseInt(ac.getAsString("clickShow")) > 0) {
            chickShow = Integer.parseInt(ac.getAsString("clickShow"));
        } else {
            chickShow = 0;
        }
        // With no token, fixed sample content replaces the server data that the non-guest path
        // would request.
        if ("".equals(token) || token == null) {
            loginForGuest();
        }
        clickListeners();
    }

    /**
     * Binds layout views, builds the views that are added in code, decodes the good and bad icons,
     * and decides whether to show the tomorrow badge from the hour.
     */
    public void initObject(RVBaseViewHolder holder) {
        // Current time and date are captured as "HH:mm" and "yyyy-MM-dd". The date later decides
        // whether the per-hour click counter is reset in message 5000403.
        simpleTimeFormat = new SimpleDateFormat("HH:mm");
        // 获取当前时间
        time = new Date(System.currentTimeMillis());
         mCurrentTime = simpleTimeFormat.format(time);

        simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());
        mCurrentDate = simpleDateFormatDate.format(date);

        tvMainGuidanceTitle = holder.getTextView(R.id.main_guidance_title);

        tvToday = holder.getTextView(R.id.id_main_title_today);
        layoutToday = holder.getView(R.id.layout_main_title_today);

        tvTomorrow = holder.getTextView(R.id.id_main_title_tomorrow);
        layoutTomorrow = holder.getView(R.id.layout_main_title_tomorrow);

        vTodayLine = holder.getView(R.id.id_main_title_today_line);
        tTomorrowLine = holder.getView(R.id.id_main_title_tomorrow_line);

        llTomorrow = (LinearLayout) holder.getView(R.id.id_main_tomorrow_layout);

        fragmentToday = (FrameLayout) holder.getView(R.id.id_main_today);
        fragmentTomorrow = (FrameLayout) holder.getView(R.id.id_main_tomorrow);
        llTodayMissionDefault = (LinearLayout) holder.getView(R.id.id_main_today_mission_default);
        // Created in code instead of the layout, and added to the placeholder container only when
        // AC_ISGUEST is not "OK".
        tvTodayMissionDefault = new TextView(parent.getContext());

        linearLayoutOut = holder.getLinearLayout(R.id.main_health_appropriate_and_taboo);

        // These rows and their icon and text children are attached later, by loginForGuest or by
        // the 5000402 reply.
        linearLayoutInGood = new LinearLayout(parent.getContext());
        linearLayoutInBad = new LinearLayout(parent.getContext());
        ivPicGood = new ImageView(parent.getContext());
        ivPicBad = new ImageView(parent.getContext());
        tvTitleGood = new TextView(parent.getContext());
        tvTitleBad = new TextView(parent.getContext());

        // The good and bad bitmaps are decoded once per holder and reused every time the
        // suit/avoid rows are rebuilt.
        mIsGood = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.icon_good);
        mIsBad = BitmapFactory.decodeResource(parent.getResources(), R.mipmap.icon_bad);

        paramsOut = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsIn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        intLeft = parent.getResources().getDimensionPixelSize(R.dimen.param_10dp);
        intTop = parent.getResources().getDimensionPixelSize(R.dimen.param_3dp);
        intRight = parent.getResources().getDimensionPixelSize(R.dimen.param_0dp);
        intBottom = parent.getResources().getDimensionPixelSize(R.dimen.param_3dp);

        constraintLayoutTomorrow = (ConstraintLayout) holder.getView(R.id.id_main_mission);
        ivHaveMission = holder.getImageView(R.id.id_have_mission);
        simpleTimeFormat = new SimpleDateFormat("HH:mm");
        // 获取当前时间
        time = new Date(System.currentTimeMillis());
        mCurrentTime = simpleTimeFormat.format(time);
        // The hour is the part before the colon. At "19:05" the hour is 19, so a non-guest with no
        // stored tomorrow flag sees the badge; at "18:59" it stays hidden.
        int houes = Integer.parseInt(mCurrentTime.split(":")[0]);
        if (houes >= 19 && ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED") == null && !MyData.IS_GUEST) {
            ivHaveMission.setVisibility(View.VISIBLE);
        } else {
            ivHaveMission.setVisibility(View.INVISIBLE);
        }
        // Before 19:00 a stored "1" is cleared. The flag therefore lasts only one evening, and the
        // badge can appear again after 19:00 the next time the view is created.
        if (houes < 19 && "1".equals(ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED"))) {
            ac.remove("AC_TOMORROW_MISSION_IS_CLICKED");
        }

        tvAdvanceNotice = new TextView(parent.getContext());
        
        // Timeline icon taps come back through onLifeIconClick because this cell registers itself
        // as the callback.
        sunView = (SunAnimationView) holder.getView(R.id.sun_view);
        sunView.setLifeIconCallBackListener(this);
        ivGiftLift = (ImageView) holder.getView(R.id.id_gift_lift);
        ivGiftRight = (ImageView) holder.getView(R.id.id_gift_right);
        ivGiftCenterLift = (ImageView) holder.getView(R.id.id_gift_center_1);
        ivGiftCenter = (ImageView) holder.getView(R.id.id_gift_center_2);
        ivGiftCenterRight = (ImageView) holder.getView(R.id.id_gift_center_3);

        // Glide loads the gift image into all five icons, which are then hidden; only dayMission
        // or loginForGuest make individual slots visible.
        Glide.with(MyApplication.getContext()).load(R.drawable.icon_gift).into(ivGiftLift);
        Glide.with(MyApplication.getContext()).load(R.drawable.icon_gift).into(ivGiftRight);
        Glide.with(MyApplication.getContext()).load(R.drawable.icon_gift).into(ivGiftCenterLift);
        Glide.with(MyApplication.getContext()).load(R.drawable.icon_gift).into(ivGiftCenter);
        Glide.with(MyApplication.getContext()).load(R.drawable.icon_gift).into(ivGiftCenterRight);

        ivGiftLift.setVisibility(View.INVISIBLE);
        ivGiftRight.setVisibility(View.INVISIBLE);
        ivGiftCenterLift.setVisibility(View.INVISIBLE);
        ivGiftCenter.setVisibility(View.INVISIBLE);
        ivGiftCenterRight.setVisibility(View.INVISIBLE);
        // Static reference. Later handler branches replace it with the list found in the static
        // view, so both point at the latest holder.
        recyclerView = holder.getRecyclerView(R.id.id_mission_bubble_list);

        tvMissionTitle = holder.getTextView(R.id.mission_item_title);
        // The placeholder text asks the user to tap a gift. Later, the 5000403 and 5000405 replies
        // show this container or the bubble list, never both.
        if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
            tvTodayMissionDefault.setText("您还未领取任务哟，点击上方出现的“礼包”，即可领取今日任务。");
            tvTodayMissionDefault.setPadding(50, 50, 50, 50);
            tvTodayMissionDefault.setBackground(parent.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
            llTodayMissionDefault.setPadding(50, 50, 50, 50);
            llTodayMissionDefault.addView(tvTodayMissionDefault);
        }
        // Starts the repeating background refresh, so the sun view gets its first background about
        // one second after the holder is built.
        changeSunBackGround(sunView);
    }

    /**
     * The three checks are independent. Any event other than UPDATE_TOMORROW hides the badge, so
     * event 800067 both hides it and refreshes the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        int msg = event.getMessage();
        // Shows the badge only while the tomorrow flag is unset, matching the rule used in
        // initObject and in the 5000404 reply.
        if (msg == MsgNum.UPDATE_TOMORROW && ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED") == null) {
            ivHaveMission.setVisibility(View.VISIBLE);
        } else {
            ivHaveMission.setVisibility(View.INVISIBLE);
        }
        // The delayed request runs on the main thread because this subscriber is delivered there
        // and the new Handler takes that thread's looper; the reply code 5000403 routes it into
        // dayMission.
        if (msg == 8000804 && MyApplication.netStatus) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                }
            }, 500);
        }
        // Schedules another hourly background task next to the one started by initObject.
        if (msg == 800067) {
            changeSunBackGround(sunView);
        }
    }

    /**
     * Each call creates its own Timer. The first tick comes after 1000 ms, then every 3,600,000 ms
     * (1000*60*60), and each tick sends 10086 so the background change runs in the handler, not on
     * the timer thread.
     */
    private void changeSunBackGround(SunAnimationView v) {
        Timer timer = new Timer();
        if (!MyData.IS_GUEST) {
            simpleTimeFormat = new SimpleDateFormat("HH:mm");
            // 获取当前时间
            time = new Date(System.currentTimeMillis());
            mCurrentTime = simpleTimeFormat.format(time);
        } else {
            mCurrentTime = "07:45";
        }
        // Guests keep "07:45", and the 10086 branch skips re-reading the clock for them, so a
        // guest always gets the background chosen for 745.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(10086);
            }
        }, 1000, 1000 * 60 * 60);
    }

    /**
     * Wires the two tabs and the five gift icons. Every handler checks isGuestAndLogin before
     * changing state, so a guest tap leaves the tabs and gifts as they were.
     */
    public void clickListeners(){
        layoutToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in the UmengUtils event call is only printed, so it never stops the
                // tab switch that follows.
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLive_Click","今日健康生活");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                // Highlights the today tab, hides the tomorrow frame and resets the 70 px bottom
                // padding that the tomorrow branch may have added.
                tvToday.setTextColor(parent.getResources().getColor(R.color.base_text_black));
                tvTomorrow.setTextColor(parent.getResources().getColor(R.color.base_gray_4));
                vTodayLine.setVisibility(View.VISIBLE);
                fragmentToday.setVisibility(View.VISIBLE);
                tTomorrowLine.setVisibility(View.INVISIBLE);
                fragmentTomorrow.setVisibility(View.GONE);
                constraintLayoutTomorrow.setVisibility(View.VISIBLE);
                fragmentTomorrow.setPadding(0, 0, 0, 0);
            }
        });
        // Shows the tomorrow frame and hides the mission area, then chooses between the real
        // tomorrow request and the advance notice text.
        layoutTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TomorrowLive_Click","明日健康生活");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                tvTomorrow.setTextColor(parent.getResources().getColor(R.color.base_text_black));
                tvToday.setTextColor(parent.getResources().getColor(R.color.base_gray_4));
                vTodayLine.setVisibility(View.INVISIBLE);
                fragmentToday.setVisibility(View.GONE);
                tTomorrowLine.setVisibility(View.VISIBLE);
                fragmentTomorrow.setVisibility(View.VISIBLE);
                constraintLayoutTomorrow.setVisibility(View.GONE);
                // Stops before parsing when no time string is stored, since the split below needs
                // an "HH:mm" value.
                if (mCurrentTime.equals("") || mCurrentTime == null) {
                    return;
                }
                // The real list is requested after 19:00 on the first tap, or whenever the flag is
                // already "1". At 20:10 with no flag the flag is stored and tomorrow's date is
                // requested; at 10:00 with no flag the notice appears.
                int houes = Integer.parseInt(mCurrentTime.split(":")[0]);
                    if ((houes >= 19 && ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED") == null)|| "1".equals(ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED"))) {
                        // Adding 86,400,000 ms (24*60*60*1000) to the current time and formatting
                        // it as "yyyy-MM-dd" gives the next calendar date sent with the request.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date currentDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                        String currentTomorrowDate = simpleDateFormat.format(currentDate);
                        ac.put("AC_TOMORROW_MISSION_IS_CLICKED", "1");
                        if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                            CommUtil.getDefault().postHomeTomorrowLiving(currentTomorrowDate, handler, 5000404);
                        }
                        fragmentTomorrow.setPadding(0, 0, 0, 70);
                    } else {
                        // Both containers are emptied before re-adding. A view that still has a
                        // parent cannot be added again, so skipping this would throw when the
                        // notice or llTomorrow is re-attached.
                        if (llTomorrow.getChildCount() > 0) {
                            llTomorrow.removeAllViews();
                            fragmentTomorrow.removeAllViews();
                        }
                        llTomorrow.removeAllViews();
                        fragmentTomorrow.removeAllViews();
                        tvAdvanceNotice.setText("松小果正在关注您的健康情况，整理您的生活计划。明日生活预告将在19：00为您展示。");
                        tvAdvanceNotice.setPadding(50, 50, 50, 50);
                        tvAdvanceNotice.setBackground(parent.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
                        llTomorrow.setPadding(50, 50, 50, 150);
                        llTomorrow.addView(tvAdvanceNotice);
                        fragmentTomorrow.addView(llTomorrow);
                    }

            }
        });
        // Claims the Lift gift. The steps run in a fixed order: guest check, double-tap guard,
        // event log, network check, id recording, server calls, counter update, then the local
        // list update.
        ivGiftLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                // Drops taps that ButtonUtil treats as a fast double click, so one gift cannot add
                // the same mission twice.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLiveGift_Click","时间轴礼包领取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no network the tap stops after a toast, so the counter and the visible icon
                // are unchanged.
                if (!NetstatusUtil.isNetworkAvailable()) {
                    Toast.makeText(parent.getContext(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id goes to the shared MyData.MISSIONID as well as the field, so other
                // screens can read which mission was opened.
                choiceMissionId = longGiftLift;
                MyData.MISSIONID = choiceMissionId;
                // For non-guests the show-status request replies with 5000405, and 200 ms later
                // the full mission list is requested with reply 5000403.
                if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                    CommUtil.getDefault().postHomeHealthyMissionShowStatus(choiceMissionId, handler, 5000405);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                        }
                    }, 200);
                }

                // The counter stops at 3 and is saved as text under clickShow. From 2 it becomes
                // 3; at 3 it stays, which bounds how many gifts dayMission shows next time.
                if (chickShow < 3) {
                    chickShow++;
                    ac.put("clickShow", String.valueOf(chickShow));
                }
                ivGiftLift.setVisibility(View.INVISIBLE);
                checkPosition = "ivGiftLift";
                // Appends the claimed mission at once, so the bubble list changes before the
                // refreshed server list arrives.
                missionList.add(new Mission(strGiftLift, intGiftLiftType == 1 ? 5 : 2, intGiftLiftClick,
                        Integer.parseInt(String.valueOf(choiceMissionId)), giftLinkLift));
                // Position entries must exist for every mission before the adapter is built, so
                // positions are added first.
                makeMissionPosition();
                // A fresh adapter and a 3-column vertical staggered grid replace the previous ones
                // on every change.
                MissionAdapter adapter = new MissionAdapter(missionList);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the Lift handler, using the Right slot's title, type, click flag, link
        // and id.
        ivGiftRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLiveGift_Click","时间轴礼包领取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!NetstatusUtil.isNetworkAvailable()) {
                    Toast.makeText(parent.getContext(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                choiceMissionId = longGiftRight;
                MyData.MISSIONID = choiceMissionId;
                if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                    CommUtil.getDefault().postHomeHealthyMissionShowStatus(choiceMissionId, handler, 5000405);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                        }
                    }, 200);
                }

                if (chickShow < 3) {
                    chickShow++;
                    XLog.e("gift...chickshow...ivGiftRight...", String.valueOf(chickShow));
                    ac.put("clickShow", String.valueOf(chickShow));
                }
                ivGiftRight.setVisibility(View.INVISIBLE);
                checkPosition = "ivGiftRight";
                missionList.add(new Mission(strGiftRight, intGiftRightType == 1 ? 5 : 2, intGiftRightClick,
                        Integer.parseInt(String.valueOf(choiceMissionId)), giftLinkRight));
                makeMissionPosition();
                MissionAdapter adapter = new MissionAdapter(missionList);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the Lift handler, using the CenterLift slot's fields.
        ivGiftCenterLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLiveGift_Click","时间轴礼包领取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!NetstatusUtil.isNetworkAvailable()) {
                    Toast.makeText(parent.getContext(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                choiceMissionId = longGiftCenterLift;
                MyData.MISSIONID = choiceMissionId;
                if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                    CommUtil.getDefault().postHomeHealthyMissionShowStatus(choiceMissionId, handler, 5000405);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                        }
                    }, 200);
                }
                if (chickShow < 3) {
                    chickShow++;
                    XLog.e("gift...chickshow...ivGiftCenterLift...", String.valueOf(chickShow));
                    ac.put("clickShow", String.valueOf(chickShow));
                }
                ivGiftCenterLift.setVisibility(View.INVISIBLE);
                checkPosition = "ivGiftCenterLift";
                missionList.add(new Mission(strGiftCenterLift, intGiftCenterLiftType == 1 ? 5 : 2, intGiftCenterLiftClick,
                        Integer.parseInt(String.valueOf(choiceMissionId)), giftLinkCenterLift));
                makeMissionPosition();
                MissionAdapter adapter = new MissionAdapter(missionList);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the Lift handler, using the Center slot's fields.
        ivGiftCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLiveGift_Click","时间轴礼包领取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!NetstatusUtil.isNetworkAvailable()) {
                    Toast.makeText(parent.getContext(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                choiceMissionId = longGiftCenter;
                MyData.MISSIONID = choiceMissionId;
                if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                    CommUtil.getDefault().postHomeHealthyMissionShowStatus(choiceMissionId, handler, 5000405);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                        }
                    }, 200);
                }
                if (chickShow < 3) {
                    chickShow++;
                    XLog.e("gift...chickshow...ivGiftCenter...", String.valueOf(chickShow));
                    ac.put("clickShow", String.valueOf(chickShow));
                }
                ivGiftCenter.setVisibility(View.INVISIBLE);
                checkPosition = "ivGiftCenter";
                missionList.add(new Mission(strGiftCenter, intGiftCenterType == 1 ? 5 : 2, intGiftCenterClick,
                        Integer.parseInt(String.valueOf(choiceMissionId)), giftLinkCenter));
                makeMissionPosition();
                MissionAdapter adapter = new MissionAdapter(missionList);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the Lift handler, using the CenterRight slot's fields.
        ivGiftCenterRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtil.getDefault().isGuestAndLogin()) {
                    return;
                }
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(),"Health_TodayLiveGift_Click","时间轴礼包领取");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!NetstatusUtil.isNetworkAvailable()) {
                    Toast.makeText(parent.getContext(), "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                choiceMissionId = longGiftCenterRight;
                MyData.MISSIONID = choiceMissionId;
                if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                    CommUtil.getDefault().postHomeHealthyMissionShowStatus(choiceMissionId, handler, 5000405);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                        }
                    }, 200);
                }
                if (chickShow < 3) {
                    chickShow++;
                    XLog.e(String.valueOf(chickShow));
                    ac.put("clickShow", String.valueOf(chickShow));
                }
                ivGiftCenterRight.setVisibility(View.INVISIBLE);
                checkPosition = "ivGiftCenterRight";
                missionList.add(new Mission(strGiftCenterRight, intGiftCenterRightType == 1 ? 5 : 2, intGiftCenterRightClick,
                        Integer.parseInt(String.valueOf(choiceMissionId)), giftLinkCenterRight));
                makeMissionPosition();
                MissionAdapter adapter = new MissionAdapter(missionList);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
    }
    /**
     * Gifts claimed in the current period, 0 to 3. Message 5000403 resets it to 0 when the hour or
     * date changes, and dayMission shows fewer gifts as it grows.
     */
    int chickShow;

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Fills the cell with fixed sample content for a user without a token: one suit and one avoid
     * entry, the Lift and CenterRight gifts, the tomorrow notice, four sample bubbles and a fixed
     * guidance line.
     */
    public void loginForGuest() {
        List<AppropriateAndTaboo> appropriateAndTabooLists = new ArrayList<>();
        AppropriateAndTaboo appropriateAndTaboo1 = new AppropriateAndTaboo("牛奶", 0);
        appropriateAndTabooLists.add(appropriateAndTaboo1);
        AppropriateAndTaboo appropriateAndTaboo2 = new AppropriateAndTaboo("生茶", 1);
        appropriateAndTabooLists.add(appropriateAndTaboo2);
        paramsOut.setMargins(intLeft, intTop, intRight, intBottom);
        paramsIn.setMargins(intLeft, intTop, intRight, intBottom);//也可以设置外边距
        linearLayoutInGood.setGravity(Gravity.NO_GRAVITY);
        linearLayoutInBad.setGravity(Gravity.NO_GRAVITY);
        ivPicGood.setImageBitmap(mIsGood);
        ivPicBad.setImageBitmap(mIsBad);
        tvTitleGood.setText("牛奶");
        tvTitleBad.setText("生茶");
        // setTextAppearance(int) exists only from API 23 (M), so older devices keep the default
        // text look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitleGood.setTextAppearance(R.style.text_basegrey16_style);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTitleBad.setTextAppearance(R.style.text_basegrey16_style);
        }
        linearLayoutOut.addView(linearLayoutInGood, paramsOut);
        linearLayoutOut.addView(linearLayoutInBad, paramsOut);
        linearLayoutInGood.addView(ivPicGood, paramsIn);
        linearLayoutInGood.addView(tvTitleGood, paramsIn);
        linearLayoutInBad.addView(ivPicBad, paramsIn);
        linearLayoutInBad.addView(tvTitleBad, paramsIn);
        // Only these two gifts become visible. Their slot fields stay unset, and the click
        // handlers return early for guests anyway.
        ivGiftLift.setVisibility(View.VISIBLE);
        ivGiftCenterRight.setVisibility(View.VISIBLE);
        llTomorrow.removeAllViews();
        fragmentTomorrow.removeAllViews();
        tvAdvanceNotice.setText("松小果正在关注您的健康情况，整理您的生活计划。\n\n明日生活预告将在19：00为您展示。");
        tvAdvanceNotice.setPadding(50, 50, 50, 50);
        tvAdvanceNotice.setBackground(parent.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
        llTomorrow.setPadding(50, 50, 50, 50);
        llTomorrow.addView(tvAdvanceNotice);
        fragmentTomorrow.addView(llTomorrow);
        // Guest bubbles go into their own list, so the static missionList is not changed here.
        List<Mission> guestMissionList = new ArrayList<>();
        guestMissionList.add(new Mission("手动测量", 2, 0, 0, ""));
        guestMissionList.add(new Mission("领积分", 3, 0, 0, ""));
        guestMissionList.add(new Mission("睡眠改善：\n按摩涌泉穴", 1, 0, 0, ""));
        guestMissionList.add(new Mission("精神提升：\n茯神枣仁饮", 1, 0, 0, ""));
        makeMissionPosition();
        MissionAdapter adapter = new MissionAdapter(guestMissionList);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        tvMainGuidanceTitle.setText("晒太阳是最自然的补阳方式，请您走出去，增强免疫力。");
    }
    
    /**
     * Without a token the sun view gets fixed times. SUNRISE 452 and SUNSET 1929 are "04:52" and
     * "19:29" written as HHmm integers, the form the 10086 branch compares against; 07:45 becomes
     * 745, which falls between them.
     */
    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // A no-token cell never sends the sun-time request, so the later chain of requests that
        // starts from that reply never runs.
        if ("".equals(token) || token == null){
            mCurrentTime="07:45";
            mTimePoint = "10:00";
            MyData.SUNRISE = 452;
            MyData.SUNSET = 1929;
            sunView.setTimes("04:52","19:29",mCurrentTime);
        }else {
            // Non-guests request sun times for the stored city, with a default city when empty; if
            // the first call throws, it is tried once more with the same arguments.
            if (!"OK".equals(ac.getAsString("AC_ISGUEST"))) {
                try {
                    if (TextUtils.isEmpty(MyData.CITY)) {
                        MyData.CITY = "北京市";
                    }
                    CommUtil.getDefault().postSunTime(MyData.CITY,handler, 5000401);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommUtil.getDefault().postSunTime(MyData.CITY,handler, 5000401);
                }
            }
        }

        // The listener is kept in the item view's tag, so each bind removes the previous one
        // first; otherwise every rebind would add another listener and reset the animation several
        // times per attach.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener)holder.itemView.getTag());
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                sunView.resetAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };
        holder.itemView.addOnAttachStateChangeListener(listener);
        holder.itemView.setTag(listener);
    }

    /**
     * Turns a mission-list response into gift slots and bubbles. mTimeNow is the hour, 0 to 23,
     * which picks the morning or afternoon slot layout.
     */
    public void dayMission(int mTimeNow, String response, int dayFlag) {
        // The first pass rebuilds the shown-mission list right away, so it is filled even if the
        // placement below fails.
        HomeHealthyMission homeHealthyMission = new Gson().fromJson(response, HomeHealthyMission.class);
        if (homeHealthyMission != null) {
            List<HomeHealthyMission.LifeMissionBean> list = homeHealthyMission.getLifeMission();
            missionList.clear();
            for (HomeHealthyMission.LifeMissionBean lifeMissionBean : list) {
                if (lifeMissionBean.getIfShow() == 1){
                    missionList.add(new Mission(lifeMissionBean.getTitle(), lifeMissionBean.getMissionType() == 1 ? 5 : 2,
                            lifeMissionBean.getIfClick(),lifeMissionBean.getMissionId(), lifeMissionBean.getLink()));
                }
            }
        }
        // Any exception here is printed, and the steps after it, including the final list rebuild
        // and adapter, are skipped.
        try {
            Random random = new Random();
            // How many middle slots may be skipped depends on claims left. chickShow 0 gives a
            // range of 3, so the skipped slot is 1, 2 or 3. At 3 the range would be 0, which
            // nextInt rejects, so it is held at 1.
            int count = (3 - chickShow) <= 0 ? 1 : (3 - chickShow);
            int mPostionLift = random.nextInt(count) + 1;
            // Before 12:00 the slot index starts one higher, so morning placement begins at
            // CenterLift, and only the morning can reach the Right slot in case 4.
            int intMorningOrAfternoon = (mTimeNow) < 12 ? 1 : 0;
            HomeHealthyMission homeHealthyMission1 = new Gson().fromJson(response, HomeHealthyMission.class);
            try{
                lifeMission = homeHealthyMission1.getLifeMission();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Ascending showOrder decides which hidden mission fills which slot, and also the
            // order of the bubble list rebuilt below.
            Collections.sort(lifeMission, new Comparator<HomeHealthyMission.LifeMissionBean>() {
                @Override
                public int compare(HomeHealthyMission.LifeMissionBean o1, HomeHealthyMission.LifeMissionBean o2) {
                    return o1.getShowOrder()-o2.getShowOrder();
                }
            });
            int o = lifeMission.size();
            int missionPositionFalge = 0;
            for (int i = 0; i < o; i++) {
                // Only hidden missions (ifShow 0) become gifts; shown ones skip the switch but
                // still reach the stop check below.
                if (lifeMission.get(i).getIfShow()==0) {
                // 随机跳过中间的一个礼包位置，跳过时当前任务留给下一个位置
                switch (missionPositionFalge + intMorningOrAfternoon) {
                    case 0:
                        ivGiftLift.setVisibility(View.VISIBLE);
                        strGiftLift = lifeMission.get(i).getTitle();
                        longGiftLift = lifeMission.get(i).getMissionId();
                        intGiftLiftShow = lifeMission.get(i).getIfShow();
                        intGiftLiftClick = lifeMission.get(i).getIfClick();
                        giftLinkLift = lifeMission.get(i).getLink();
                        intGiftLiftType = lifeMission.get(i).getMissionType();
                        missionPositionFalge++;
                        XLog.e("gift...case_0...", "show_ivGiftLift");
                        XLog.e("gift...case_0...",String.valueOf(missionPositionFalge));
                        break;
                    case 1:
                        // When this slot is the random skip target, its icon stays hidden, i is
                        // stepped back and the counter still advances, so the same mission lands
                        // in the next slot on the next pass.
                        if (missionPositionFalge + intMorningOrAfternoon != mPostionLift) {
                            ivGiftCenterLift.setVisibility(View.VISIBLE);
                            strGiftCenterLift = lifeMission.get(i).getTitle();
                            longGiftCenterLift = lifeMission.get(i).getMissionId();
                            intGiftCenterLiftShow = lifeMission.get(i).getIfShow();
                            intGiftCenterLiftClick = lifeMission.get(i).getIfClick();
                            giftLinkCenterLift = lifeMission.get(i).getLink();
                            intGiftCenterLiftType = lifeMission.get(i).getMissionType();
                            XLog.e("gift...case_1...", "show_ivGiftCenterLift");
                        }else {
                            ivGiftCenterLift.setVisibility(View.INVISIBLE);
                            i--;
                        }
                        missionPositionFalge++;
                        XLog.e("gift...case_1...",String.valueOf(missionPositionFalge));
                        break;
                    case 2:
                        if (missionPositionFalge + intMorningOrAfternoon != mPostionLift) {
                            ivGiftCenter.setVisibility(View.VISIBLE);
                            strGiftCenter = lifeMission.get(i).getTitle();
                            longGiftCenter = lifeMission.get(i).getMissionId();
                            intGiftCenterShow = lifeMission.get(i).getIfShow();
                            intGiftCenterClick = lifeMission.get(i).getIfClick();
                            giftLinkCenter = lifeMission.get(i).getLink();
                            intGiftCenterType = lifeMission.get(i).getMissionType();
                            XLog.e("gift...case_2...", "show_ivGiftCenter");
                        }else {
                            ivGiftCenter.setVisibility(View.INVISIBLE);
                            i--;
                        }
                        missionPositionFalge++;
                        XLog.e("gift...case_2...",String.valueOf(missionPositionFalge));
                        break;
                    case 3:
                        if (missionPositionFalge + intMorningOrAfternoon != mPostionLift) {
                            ivGiftCenterRight.setVisibility(View.VISIBLE);
                            strGiftCenterRight = lifeMission.get(i).getTitle();
                            longGiftCenterRight = lifeMission.get(i).getMissionId();
                            intGiftCenterRightShow = lifeMission.get(i).getIfShow();
                            intGiftCenterRightClick = lifeMission.get(i).getIfClick();
                            giftLinkCenterRight = lifeMission.get(i).getLink();
                            intGiftCenterRightType = lifeMission.get(i).getMissionType();
                            XLog.e("gift...case_3...", "show_ivGiftCenterRight");
                        }else {
                            ivGiftCenterRight.setVisibility(View.INVISIBLE);
                            i--;
                        }
                        missionPositionFalge++;
                        XLog.e("gift...case_3...",String.valueOf(missionPositionFalge));
                        break;
                    // In the afternoon the counter never reaches 4 here, because the loop stops
                    // once it reaches 4 minus clickShow (0 to 3). In the morning this case is
                    // reached only with clickShow 0, fills Right and ends the loop.
                    case 4:
                        if (intMorningOrAfternoon == 1){
                            ivGiftRight.setVisibility(View.VISIBLE);
                            strGiftRight = lifeMission.get(i).getTitle();
                            longGiftRight = lifeMission.get(i).getMissionId();
                            intGiftRightShow = lifeMission.get(i).getIfShow();
                            intGiftRightClick = lifeMission.get(i).getIfClick();
                            giftLinkRight = lifeMission.get(i).getLink();
                            intGiftRightType = lifeMission.get(i).getMissionType();
                            missionPositionFalge++;
                            XLog.e("gift...case_4...", "show_ivGiftRight");
                            XLog.e("gift...case_4...",String.valueOf(missionPositionFalge));
                        }
                        break;
                    default:
                        break;
                }
                }
                XLog.e("gift...position...end...", String.valueOf(missionPositionFalge));
                XLog.e("gift...clickShow...end...",ac.getAsString("clickShow"));
                // Skipped slots count toward the limit. Afternoon with clickShow 0 and skip target
                // 1: A goes to Lift, slot 1 is skipped, B goes to Center, C goes to CenterRight,
                // and the counter reaches 4 and stops.
                if (missionPositionFalge>= (4 - Integer.parseInt(ac.getAsString("clickShow")))){
                    break;
                }
            }
            // The second rebuild follows the sorted order, so the bubbles appear by showOrder, not
            // in response order.
            missionList.clear();
            for (HomeHealthyMission.LifeMissionBean lifeMissionBean : lifeMission) {
                if (lifeMissionBean.getIfShow() == 1) {
                    missionList.add(new Mission(lifeMissionBean.getTitle(), lifeMissionBean.getMissionType() == 1 ? 5 : 2
                            , lifeMissionBean.getIfClick(),lifeMissionBean.getMissionId(),lifeMissionBean.getLink()));
                }
            }
            makeMissionPosition();
            MissionAdapter adapter = new MissionAdapter(missionList);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the guidance text from one advice entry only when its hour equals nearHour, the hour of
     * the point getNear picked. With points 12:00 and 12:30 and nearHour 12, both match and the
     * later entry's advice stays.
     */
    public void showPoint(String pointHour, String advise, String link, String currentHour, String pointMinute, String currentMinute, int nearHour) {
        this.advise = advise;
        this.link = link;
        // Only the hour before the colon is used; the point's minutes come in separately as
        // pointMinute.
        int intPointHour = Integer.parseInt(pointHour.split(":")[0]);
        int intPointMinute = Integer.parseInt(pointMinute);
        int intCurrentMinute = Integer.parseInt(currentMinute);
        Integer.parseInt(currentHour);
        // Hours outside 0 to 23, or any hour other than the chosen nearest one, leave the current
        // title unchanged.
        if (intPointHour < 0 || intPointHour >= 24 || intPointHour != nearHour) {
            return;
        }
        // 16点和18点的时间点只在其分钟早于当前分钟时显示
        if ((intPointHour == 16 || intPointHour == 18) && intPointMinute >= intCurrentMinute) {
            return;
        }
        // The stored advise and link change on every call, but the title changes only when both
        // checks above pass.
        tvMainGuidanceTitle.setText(advise);
    }

    /**
     * 将数组排序后二分查找key，找到时返回其下标；
     * 找不到时返回查找结束处相邻两个元素中的一个元素值
     *
     * @param arrays 待查找的数组，会被原地排序
     * @param key 要查找的值
     */
    public static int binarysearchKey(int[] arrays, int key) {
        // Example: {1, 5, 9} with key 6 narrows to start 1, end 2. Half the gap is 2 and the
        // distance to 9 is 3, so 5 is returned; key 8 gives distance 1, so 9. A one-element array
        // skips the loop and returns that element.
        Arrays.sort(arrays);
        int start = 0;
        int end = arrays.length - 1;
        int middle = 0;//定义中间位置
        // start moves to middle, not middle + 1, so the loop relies on the temp check to end once
        // only two neighbours remain.
        while (start != end) {
            middle = (end + start) / 2;
            int temp = end - start;
            if (key == arrays[middle])
                return middle;
            if (key > arrays[middle]) {
                start = middle;
            } else {
                end = middle;
            }
            if (temp <= 1) {
                break;
            }

        }
        // Compares half the gap between the two final neighbours with the key's distance from the
        // upper one; ties go to the lower value.
        int a = Math.abs((arrays[end] - arrays[start]) / 2);
        int b = Math.abs(arrays[end] - key);

        if (a <= b)
            return arrays[start];
        else
            return arrays[end];
    }

    /**
     * 在按小时升序排列的时间点中，找出不晚于当前时间的最近时间点下标
     * @param aims 各时间点的小时
     * @param h 各时间点的分钟
     * @param m 当前小时
     * @param s 当前分钟
     * @return 时间点下标，找不到时返回-1
     */
    private int getNear(int[] aims, int[] h, int m, int s) {
        // Example: hours {6, 12, 18}, minutes {0, 30, 0}, current time 12:40. The middle entry's
        // hour matches and 40 > 30, so index 1 is returned. At 12:10 the result is 0. Minutes are
        // only compared when the current hour equals a point's hour.
        if (aims.length == 0)
            return -1;
        // From here the hours must be ascending, since the search halves the range by comparing
        // the current hour with the middle point's hour.
        if (aims.length == 1)
            return 0;
        int left = 0;
        int right = aims.length - 1;
        int mid = (right + left) / 2;
        // The loop leaves two adjacent candidates unless an exact hour match returns early; the
        // checks after it cover hours past the last point and exact matches at either end.
        while (right - left > 1) {
            if (m == aims[mid]) {
                return (s > h[mid]) ? mid : mid - 1;
            } else if (m < aims[mid]) {
                right = mid;
            }
            if (m > aims[mid]) {
                left = mid;
            }
            mid = (left + right)/2 ;
        }

        // Hours {6, 12, 18}: at 05:00 the result is -1 and at 20:00 it is 2. At 18:00 exactly, 0
        // is not greater than 0, so 1 is returned: a point counts as passed only after its minute.
        if (m > aims[aims.length-1])
            return aims.length-1;
        else if (m == aims[right])
            return (s > h[right]) ? right : right - 1;
        else if (m < aims[left])
            return -1;
        else if (m == aims[left])
            return (s > h[left]) ? left : left - 1;
        else
            return left;
    }

    private void changePointSrc(String timeNow, String startTime, String endTime) {
        if (!startTime.contains(":")) {
            return;
        }
        Integer intPointStart = Integer.parseInt(startTime.split(":")[0]);
        Integer intPointEnd = Integer.parseInt(endTime.split(":")[0]);
        Integer intTimeNow = Integer.parseInt(timeNow.split(":")[0]);
    }
    /**
     * Today's advice in the same order as the labels given to sunView.setLives, so a timeline icon
     * index selects the matching advice in onLifeIconClick.
     */
    private List<HomeHealthyInfoBean.LifeAdvisesBean> lifeAdvises;
    private List<HomeHealthyInfoBean.LifeAdvisesBean> lifeAdvisesTomorrow;
    /**
     * Server missions sorted by showOrder in dayMission; message 5000406 replaces it with the
     * cached copy.
     */
    private List<HomeHealthyMission.LifeMissionBean> lifeMission;
    /**
     * "yyyy-MM-dd" date compared with the cached AC_MISSION_LIST_DATE to decide whether the click
     * counter starts over.
     */
    private String mCurrentDate;
    /**
     * Dispatches by msg.what through separate checks, not else-if. Server replies use the codes
     * passed to CommUtil in this cell, and 10086 comes from the hourly timer with no payload.
     */
    private Handler handler = new MyHandler() {
        @Override public void handleMessage(Message msg) {
            String responseApi = (String) msg.obj;
            // Non-guests re-read the clock on every tick, so the background follows the real time
            // of day.
            if (msg.what == 10086) {
                if (!MyData.IS_GUEST) {
                    simpleTimeFormat = new SimpleDateFormat("HH:mm");
                    time = new Date(System.currentTimeMillis());
                    mCurrentTime = simpleTimeFormat.format(time);
                }
                // Hour and minute digits are joined into one HHmm number: "07:45" becomes 745 and
                // "20:15" becomes 2015, the same form as SUNRISE and SUNSET.
                int hourmin = Integer.parseInt(mCurrentTime.split(":")[0] + mCurrentTime.split(":")[1]);
                if (hourmin >= MyData.SUNRISE && hourmin<MyData.SUNSET) {
                    sunView.setBackgroundResource(R.mipmap.bg_mornning);
                } else if (hourmin >= MyData.SUNSET && hourmin<2400){
                    sunView.setBackgroundResource(R.mipmap.bg_neight);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date currentDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                    String currentTomorrowDate = simpleDateFormat.format(currentDate);
                    CommUtil.getDefault().postHomeTomorrowLiving(currentTomorrowDate, handler, 5000404);
                }else {
                    sunView.setBackgroundResource(R.mipmap.bg_afternoon);
                }
            }
            // Sun-time reply. It stores the sunrise and sunset, updates the sun view, then
            // requests today's advice (5000402) and, 500 ms later, the mission list (5000403).
            if (msg.what == 5000401) {
                try {
                    SunTimeBean sunTimeBean = new Gson().fromJson(responseApi, SunTimeBean.class);
                    // When the first city entry is null, the default times are used and SUNRISE
                    // and SUNSET keep their earlier values.
                    SunTimeBean.CityInfoBean cityInfoBean = sunTimeBean.getCityInfo().get(0);
                    if (cityInfoBean == null){
                        startTime = "04:52";
                        endTime = "19:29";
                    }else {
                        startTime = cityInfoBean.getSunrise();
                        endTime = cityInfoBean.getSunset();
                        // A sunrise of "05:10" is stored as 510, matching the HHmm comparison in
                        // the timer branch.
                        MyData.SUNRISE = Integer.parseInt(startTime.split(":")[0]+""+startTime.split(":")[1]);
                        MyData.SUNSET = Integer.parseInt(endTime.split(":")[0]+""+endTime.split(":")[1]);
                    }
                    simpleTimeFormat = new SimpleDateFormat("HH:mm");
                    // 获取当前时间
                    time = new Date(System.currentTimeMillis());
                    mCurrentTime = simpleTimeFormat.format(time);
                    sunView.setTimes(startTime, endTime, mCurrentTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These requests sit outside the try, so they are still sent when the sun-time
                // reply fails to parse.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                mCurrentDate = formatter.format(curDate);
                CommUtil.getDefault().postHomeHealthyLiving(mCurrentDate, handler, 5000402);
                //加延时thread
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        CommUtil.getDefault().postHomeHealthyMission(handler, 5000403);
                    }
                }, 500);
            }
            // Today's advice reply: rebuilds the suit/avoid rows, passes the time points to the
            // sun view and picks the guidance text for the current time.
            if (msg.what == 5000402) {
                XLog.d("xiaoyu into", "获取健康生活信息 into");
                try {
                    HomeHealthyInfoBean homeHealthyInfoBean = new Gson().fromJson(responseApi, HomeHealthyInfoBean.class);
                    lifeAdvises = homeHealthyInfoBean.getLifeAdvises();
                    paramsOut.setMargins(intLeft, intTop, intRight, intBottom);
                    paramsIn.setMargins(intLeft, intTop, intRight, intBottom);//也可以设置外边距
                    linearLayoutInGood.setGravity(Gravity.NO_GRAVITY);
                    linearLayoutInBad.setGravity(Gravity.NO_GRAVITY);
                    ivPicGood.setImageBitmap(mIsGood);
                    ivPicBad.setImageBitmap(mIsBad);
                    tvTitleGood.setText(homeHealthyInfoBean.getSuit());
                    tvTitleBad.setText(homeHealthyInfoBean.getAvoid());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTitleGood.setTextAppearance(R.style.text_basegrey16_style);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tvTitleBad.setTextAppearance(R.style.text_basegrey16_style);
                    }
                    // Children are detached before re-adding, because this branch can run more
                    // than once on the same views and a view cannot gain a second parent.
                    linearLayoutInGood.removeAllViews();
                    linearLayoutInBad.removeAllViews();
                    linearLayoutOut.removeAllViews();
                    linearLayoutInGood.addView(ivPicGood, paramsIn);
                    linearLayoutInGood.addView(tvTitleGood, paramsIn);
                    linearLayoutInBad.addView(ivPicBad, paramsIn);
                    linearLayoutInBad.addView(tvTitleBad, paramsIn);
                    linearLayoutOut.setGravity(Gravity.CENTER_HORIZONTAL);
                    linearLayoutOut.addView(linearLayoutInGood, paramsOut);
                    linearLayoutOut.addView(linearLayoutInBad, paramsOut);
                    ArrayList<String> textPoint = new ArrayList<>();
                    Iterator<HomeHealthyInfoBean.LifeAdvisesBean> iterator = lifeAdvises.iterator();
                    // Hours and minutes are split from each "HH:mm" point in response order;
                    // getNear's search assumes these hours ascend.
                    int hs[] = new int[lifeAdvises.size()];
                    int ms[] = new int[lifeAdvises.size()];

                    for (int i = 0; i < lifeAdvises.size(); i++) {
                        textPoint.add(lifeAdvises.get(i).getTimePoint());

                        hs[i] = Integer.parseInt(lifeAdvises.get(i).getTimePoint().split(":")[0]);
                        ms[i] = Integer.parseInt(lifeAdvises.get(i).getTimePoint().split(":")[1]);
                    }
                    sunView.setLives(textPoint);

                    // The index of the latest point already passed; -1 means the current time is
                    // before every point.
                    int index = getNear(hs, ms, Integer.parseInt(mCurrentTime.split(":")[0]), Integer.parseInt(mCurrentTime.split(":")[1]));

                        while (iterator.hasNext()) {
                            simpleTimeFormat = new SimpleDateFormat("HH:mm");
                            // 获取当前时间
                            time = new Date(System.currentTimeMillis());
                            mCurrentTime = simpleTimeFormat.format(time);
                            HomeHealthyInfoBean.LifeAdvisesBean next = iterator.next();
                            mTimePoint = next.getTimePoint().split(":")[0];
                            String pointMinute = next.getTimePoint().split(":")[1];
                            String houes = mCurrentTime.split(":")[0];
                            String sec = mCurrentTime.split(":")[1];
                            String pointAdvise = next.getAdvise();
                            String pointLink = next.getLink();
                            // Points 06:00, 12:30 and 18:00 at 13:00 give index 1, so only the
                            // 12:30 entry's advice is set as the title; before 06:00 the title is
                            // cleared.
                            if (index > -1) {
                                showPoint(mTimePoint, pointAdvise, pointLink, houes, pointMinute, sec, hs[index]);
                            } else {
                                tvMainGuidanceTitle.setText("");

                            }
                            changePointSrc(mCurrentTime, startTime, endTime);


                        }

                }catch (
                        Exception e)

                {
                    e.printStackTrace();
                }

            }
            // Tomorrow's advice reply. A non-empty list becomes one 16sp row per entry, "timePoint
            // advise", inside a grey container; an empty list shows the advance notice instead.
            if (msg.what == 5000404) {
                XLog.d("xiaoyu into", "获取明日日程信息 into");
                HomeHealthyInfoBean homeHealthyInfoBean = new Gson().fromJson(responseApi, HomeHealthyInfoBean.class);
                lifeAdvisesTomorrow = homeHealthyInfoBean.getLifeAdvises();
                if (lifeAdvisesTomorrow.size() > 0) {
                    llTomorrow.removeAllViews();
                    fragmentTomorrow.removeAllViews();
                    try {
                        // Shows the badge only while the tomorrow flag is unset, so the badge
                        // disappears after the tomorrow tab has been opened.
                        if (!responseApi.equals("") && ac.getAsString("AC_TOMORROW_MISSION_IS_CLICKED") == null) {
                            ivHaveMission.setVisibility(View.VISIBLE);
                        } else {
                            ivHaveMission.setVisibility(View.INVISIBLE);
                        }
                        Iterator<HomeHealthyInfoBean.LifeAdvisesBean> iterator = lifeAdvisesTomorrow.iterator();
                        while (iterator.hasNext()) {
                            HomeHealthyInfoBean.LifeAdvisesBean next = iterator.next();
                            String timePoint = next.getTimePoint();
                            String advise = next.getAdvise();

                            // Each entry gets a new TextView with full width and white background,
                            // stacked in llTomorrow, which is attached to the frame once after the
                            // loop.
                            TextView tv = new TextView(parent.getContext());
                            tv.setBackgroundColor(Color.WHITE);
                            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                            tv.setPadding(10, 18, 10, 18);
                            tv.setText(timePoint + " " + advise);
                            tv.setTextSize(16);
                            llTomorrow.addView(tv);
                            llTomorrow.setGravity(Gravity.LEFT);
                            llTomorrow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                            llTomorrow.setPadding(2, 0, 5, 145);
                            llTomorrow.setBackgroundColor(Color.parseColor("#eeeeee"));
                        }
                        llTomorrow.setGravity(Gravity.CENTER_HORIZONTAL);
                        fragmentTomorrow.removeAllViews();
                        fragmentTomorrow.addView(llTomorrow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Empty list: the notice text is added again, after both containers are
                    // cleared so the notice and llTomorrow can be re-attached.
                    ivHaveMission.setVisibility(View.INVISIBLE);
                    llTomorrow.removeAllViews();
                    fragmentTomorrow.removeAllViews();
                    tvAdvanceNotice.setText("松小果正在关注您的健康情况，整理您的生活计划。明日生活预告将在19：00为您展示。");
                    tvAdvanceNotice.setPadding(50, 50, 50, 50);
                    tvAdvanceNotice.setBackground(parent.getResources().getDrawable(R.drawable.rim_grey_mission_no_stroke_6dp));
                    llTomorrow.setPadding(50, 50, 50, 145);
                    llTomorrow.addView(tvAdvanceNotice);
                    fragmentTomorrow.addView(llTomorrow);
                }
            }
            // Mission-list reply. It resets the hourly click counter when needed, caches the raw
            // text and sends the list through dayMission.
            if (msg.what == 5000403) {
                // This local int hides the static time string, which is why the next lookup names
                // the class explicitly.
                int mCurrentTime = Integer.parseInt(CellHomePart4.mCurrentTime.split(":")[0]);
                // The counter starts over when both keys are missing, or when the stored hour or
                // date differs. A stored hour "9" checked at 10:05 ("10") resets chickShow to 0,
                // so each hour allows up to three claims again.
                if ((ac.getAsString("AC_MISSION_LIST_TIME")==null&&ac.getAsString("AC_MISSION_LIST_DATE") == null)
                        ||!(ac.getAsString("AC_MISSION_LIST_TIME").equals(String.valueOf(mCurrentTime)))
                        || !(mCurrentDate.equals(ac.getAsString("AC_MISSION_LIST_DATE")))) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    mCurrentDate = formatter.format(curDate);
                    ac.put("AC_MISSION_LIST_TIME", String.valueOf(mCurrentTime));
                    ac.put("AC_MISSION_LIST_DATE", mCurrentDate);
                    chickShow = 0;
                    ac.put("clickShow", String.valueOf(chickShow));
                    XLog.e(String.valueOf(mCurrentTime));
                    XLog.e(String.valueOf(chickShow));
                }
                // The raw text is cached so message 5000406 can change click flags without a new
                // request.
                ac.put("AC_MISSION_LIST", responseApi);
                dayMission(mCurrentTime, responseApi, 1);
                recyclerView.setVisibility(View.VISIBLE);
                llTodayMissionDefault.setVisibility(View.INVISIBLE);
                // An empty reply, an empty lifeMission array or no shown missions show the
                // placeholder instead of the bubble list.
                if (responseApi.equals("") || responseApi.equals("{\"lifeMission\":[]}") || missionList.size() == 0) {
                    // Looked up again from the static holder, so visibility changes apply to the
                    // most recently created cell.
                    recyclerView = view.getRecyclerView(R.id.id_mission_bubble_list);
                    recyclerView.setVisibility(View.INVISIBLE);
                    llTodayMissionDefault.setVisibility(View.VISIBLE);
                } else {
                    recyclerView = view.getRecyclerView(R.id.id_mission_bubble_list);
                    recyclerView.setVisibility(View.VISIBLE);
                    llTodayMissionDefault.setVisibility(View.INVISIBLE);
                }
            }
            // Show-status reply: hides the icon named by checkPosition, then shows the bubble list
            // or the placeholder depending on whether missionList has entries.
            if (msg.what == 5000405) {
                String tPosition = checkPosition;
                switch (tPosition) {
                    case "ivGiftLift":
                        ivGiftLift.setVisibility(View.INVISIBLE);
                        break;
                    case "ivGiftRight":
                        ivGiftRight.setVisibility(View.INVISIBLE);
                        break;
                    case "ivGiftCenterLift":
                        ivGiftCenterLift.setVisibility(View.INVISIBLE);
                        break;
                    case "ivGiftCenter":
                        ivGiftCenter.setVisibility(View.INVISIBLE);
                        break;
                    case "ivGiftCenterRight":
                        ivGiftCenterRight.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
                simpleTimeFormat = new SimpleDateFormat("HH:mm");
                // 获取当前时间
                time = new Date(System.currentTimeMillis());
                mCurrentTime = simpleTimeFormat.format(time);
                int houes = Integer.parseInt(mCurrentTime.split(":")[0]);
                // Uses the list as it stands after the local append in the click handler, before
                // any new server list arrives.
                if (missionList.size() == 0) {
                    recyclerView = view.getRecyclerView(R.id.id_mission_bubble_list);
                    recyclerView.setVisibility(View.INVISIBLE);
                    llTodayMissionDefault.setVisibility(View.VISIBLE);
                } else {
                    recyclerView = view.getRecyclerView(R.id.id_mission_bubble_list);
                    recyclerView.setVisibility(View.VISIBLE);
                    llTodayMissionDefault.setVisibility(View.INVISIBLE);
                }
            }
            // Marks the mission in choiceMissionId as clicked in the cached list, re-renders the
            // bubbles and writes the changed JSON back, so the next update starts from it.
            if (msg.what == 5000406) {
                simpleTimeFormat = new SimpleDateFormat("HH:mm");
                // 获取当前时间
                time = new Date(System.currentTimeMillis());
                mCurrentTime = simpleTimeFormat.format(time);
                XLog.d("xiaoyu into", "获取今日任务点击状态更新 into");
                try {

                    // Works from the AC_MISSION_LIST cache written by the 5000403 branch; with
                    // nothing cached, parsing fails and the catch leaves the bubble list as it
                    // was.
                    String response = ac.getAsString("AC_MISSION_LIST");
                    HomeHealthyMission homeHealthyMission = new Gson().fromJson(response, HomeHealthyMission.class);
                    lifeMission = homeHealthyMission.getLifeMission();
                    int o = lifeMission.size();
                    for (int i = 0; i < o; i++) {
                        if (lifeMission.get(i).getMissionId()==choiceMissionId) {
                            lifeMission.get(i).setIfClick(1);
                        }
                    }
                    // The static field is given a new list object, so code still holding the old
                    // list reference no longer sees updates.
                    missionList = new ArrayList<>();
                    missionList.clear();
                    for (HomeHealthyMission.LifeMissionBean lifeMissionBean : lifeMission) {
                        if (lifeMissionBean.getIfShow() == 1) {
                            missionList.add(new Mission(lifeMissionBean.getTitle(), lifeMissionBean.getMissionType() == 1 ? 5 : 2
                            ,lifeMissionBean.getIfClick(),lifeMissionBean.getMissionId(),lifeMissionBean.getLink()));
                        }
                        if (lifeMissionBean.getMissionId()==choiceMissionId) {
                            lifeMissionBean.setIfClick(1);
                        }
                    }
                    makeMissionPosition();
                    MissionAdapter adapter = new MissionAdapter(missionList);
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    // Serialising the changed list back keeps the click flag for the next 5000406
                    // and for later reads of the cache.
                    homeHealthyMission.setLifeMission(lifeMission);
                    String response1 = new Gson().toJson(homeHealthyMission);
                    ac.put("AC_MISSION_LIST",response1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Grows the shared MyData.missionPositionList until it has at least as many entries as
     * missionList; entries are only added here, so existing indexes keep their positions. With 5
     * missions and 3 entries, 2 are added.
     */
    private void makeMissionPosition() {
        if (missionList!=null && missionList.size() > MyData.missionPositionList.size()) {
            int number = missionList.size() - MyData.missionPositionList.size();
            for(int i = 0 ; i < number;i++){
                Random random = new Random();
                // nextInt(50) + 10 gives 10 to 59, so each new entry is {x, random, y, 5} with all
                // three random values in that range.
                int x = random.nextInt(50) + 10;
                int y = random.nextInt(50) + 10;
                int[] newP = new int[]{x, random.nextInt(50) + 10, y, 5};
                MyData.missionPositionList.add(newP);
            }
        }
    }

    /**
     * The index comes from the sun view's icons, in the order set by setLives; only indexes below
     * the advice count change the guidance text.
     */
    @Override public void onLifeIconClick(int index) {
        if (lifeAdvises.size() > index) {
            tvMainGuidanceTitle.setText(lifeAdvises.get(index).getAdvise());
        }

    }
}
