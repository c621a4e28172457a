/*
 * Shows one home-screen list cell with an animated score ring, five module scores, body
 * temperature, update time, a percentage text and a reminder count, and sends taps to report web
 * pages, the daily report or the measuring flow. onCreateViewHolder inflates the layout, stores
 * its views in fields (most of them static, so shared by every instance) and wires every click
 * handler. onBindViewHolder must run after it, because it writes dataBean values or guest sample
 * values into those fields. Binding sets count and addListener; an attach listener then posts
 * runnable, which steps the ring toward count on uihandler.
 */
package com.bratador.healthy.cell.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;
import cn.hx.deauftcell.cell.Entry;

import com.bratador.base.activity.blue.DeviceSelectActivity;
import com.bratador.base.activity.blue.EEListDeviceActivity;
import com.bratador.base.activity.blue.EEListDeviceFourActivity;
import com.bratador.base.activity.blue.ListDeviceActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.setPermission.PermissionUtils;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.LogPackage;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.view.CompletedView;
import com.bratador.base.view.rishnub.RiseNumberTextView;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.activity.BlooTestActivity;
import com.bratador.healthy.activity.EEBloodTwoTestActivity;
import com.bratador.healthy.activity.EEBloodTwoWatchTestActivity;
import com.bratador.healthy.activity.MeasurePrepareActivity;
import com.bratador.healthy.activity.MeasureReportActivity;
import com.bratador.healthy.bean.HomeDataBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry-typed cell whose data arrives through a constructor or updateHomeData and reaches the
 * screen only when onBindViewHolder runs.
 */
public class CellHomePart2 extends RVBaseCell<Entry> implements View.OnClickListener {
    /**
     * Returned by getItemType for every instance of this cell.
     */
    public static final int TYPE = 1002;
    FragmentManager fm;

    public CellHomePart2(Entry enty, android.app.FragmentManager fm) {


    }

    /**
     * Keeps the entry in the base class and stores fm; dataBean stays null, so a non-guest bind
     * shows only the no-data text until updateHomeData supplies data.
     */
    public CellHomePart2(Entry enty, FragmentManager fm) {
        super(enty);
        this.fm = fm;

    }

    /**
     * Same as the two-argument constructor but with data ready for the first bind.
     */
    public CellHomePart2(Entry entry, FragmentManager fm, HomeDataBean dataBean) {
        super(entry);
        this.dataBean = dataBean;
        this.fm = fm;
    }

    /**
     * 更新数据(用于获取数据更新之后)
     */
    public void updateHomeData(HomeDataBean dataBean) {
        // Only swaps the reference; nothing on screen changes until the adapter binds this cell
        // again.
        this.dataBean = dataBean;
    }

    private TextView scoreAll;
    /**
     * Static, so all instances share one ring view: whichever holder was created last decides
     * which view runnable animates and measures.
     */
    private static CompletedView completedView;
    private static TextView reminderNumtx;
    private TextView healthReminderNum;
    private String reminderNum;

    @Override
    public int getItemType() {
        return TYPE;
    }

    /**
     * These views are static too and are overwritten by each onCreateViewHolder call, so a bind
     * writes into the views of the most recently created holder.
     */
    private static TextView updateTime;
    private static TextView tiwenView;
    private static TextView cltx;
    private static TextView percentage;
    private static RiseNumberTextView scoreSprite;
    private static RiseNumberTextView scoreViscera;
    private static RiseNumberTextView scoreSleep;
    private static RiseNumberTextView scoreSport;
    private static RiseNumberTextView scoreEnvironment;
    private ImageView ivSprite;
    private ImageView ivLiver;
    private ImageView ivSleep;
    private ImageView ivSport;
    private ImageView ivEnvironment;
    private LinearLayout llSprite;
    private LinearLayout llLiver;
    private LinearLayout llSleep;
    private LinearLayout llSport;
    private LinearLayout llEnvironment;
    private Context mContext;
    private String dataType;
    /**
     * Starts false and is only ever set to true in the code shown; being static, once true it
     * stays true for later binds of every instance.
     */
    private static boolean addListener = false;
    private static boolean firstRunFlag = false;
    /**
     * True from the attach that starts the animation until runnable reaches count; while true,
     * another attach does not restart the ring.
     */
    private static boolean runFlag = false;
    /**
     * count is the ring's target value. count2 is the current frame value; it rises by 4 per frame
     * and is never reset here, so a later run resumes from its last step, or jumps straight to
     * count when count2 already meets it.
     */
    public volatile int count = 0;
    int count2 = 0;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the cell; runnable touches views, which Android allows only on the main thread.
     */
    private Handler uihandler = new Handler();
    HomeDataBean dataBean;
    /**
     * Location permissions checked before the environment page opens on a first tap.
     */
    private String[] permissionArray = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", //地址位置权限
    };
    // 圆形进度条动画：每 10ms 前进 4，直到总分
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Every frame, including the last one, first copies the ring's on-screen position and
            // measured size into static MyData fields and posts a MessageEvent with code 50005035
            // on the default EventBus.
            int[] location = new int[2];
            completedView.getLocationOnScreen(location);
            MyData.celiangLocation = location;
            MyData.celiangWidth = completedView.getMeasuredWidth();
            MyData.celiangHeight = completedView.getMeasuredHeight();
            EventBus.getDefault().post(new MessageEvent(50005035));
            // With count 82: frames show 0, 4, ... up to 80, which is 21 frames 10 ms apart.
            // count2 then becomes 84, which meets 82, so progress is set to exactly 82, runFlag is
            // cleared and no further frame is posted.
            if (count2 >= count) {
                completedView.setProgress(count);
                runFlag = false;
                return;
            }
            int value = count2;
            completedView.setProgress(value);
            // postDelayed only queues the next frame, so the increment below still happens before
            // that frame reads count2.
            uihandler.postDelayed(this, 10);
            count2 += 4;
        }
    };

    @Override
    public RVBaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the item view itself.
        RVBaseViewHolder holder = new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart2, parent, false));
        // Kept for clickEvent and the preference reads in the environment handlers; those must not
        // run before this method has set it.
        mContext = parent.getContext();
        //圆形进度条
        completedView = (CompletedView) holder.getView(R.id.id_completedView);
        //日报入口
        RelativeLayout relids = holder.getRelativeLayout(R.id.id_relayout_remind);
        //更新时间
        updateTime = holder.getTextView(R.id.id_homepart2_time);
        //体温
        tiwenView = (TextView) holder.getView(R.id.id_tiwen_sign);
        //各大模块分数
        scoreSprite = (RiseNumberTextView) holder.getView(R.id.id_sprint);//精神
        scoreViscera = (RiseNumberTextView) holder.getView(R.id.id_viscera);//脏腑
        scoreSport = (RiseNumberTextView) holder.getView(R.id.id_sport);//运动
        scoreSleep = (RiseNumberTextView) holder.getView(R.id.id_scoreSleep);//睡眠
        scoreEnvironment = (RiseNumberTextView) holder.getView(R.id.id_environment);//环境

        //暂无数据
        cltx = holder.getTextView(R.id.id_cltx);

        //健康水平
        percentage = holder.getTextView(R.id.id_percentage);
        //各模块图标及布局
        ivSprite = holder.getImageView(R.id.id_homepart2_icon1);
        ivLiver = holder.getImageView(R.id.id_homepart2_icon2);
        ivSleep = holder.getImageView(R.id.id_homepart2_icon3);
        ivSport = holder.getImageView(R.id.id_homepart2_icon4);
        ivEnvironment = holder.getImageView(R.id.id_homepart2_icon5);
        llSprite = holder.getLinearLayout(R.id.id_homepart2_ly1);
        llLiver = holder.getLinearLayout(R.id.id_homepart2_ly2);
        llSleep = holder.getLinearLayout(R.id.id_homepart2_ly3);
        llSport = holder.getLinearLayout(R.id.id_homepart2_ly4);
        llEnvironment = holder.getLinearLayout(R.id.id_homepart2_ly5);

        //健康提醒数量
        reminderNumtx = holder.getTextView(R.id.id_reminder_num);

        // Ring tap: guests stop here, everyone else goes through the device and measuring checks
        // in clickEvent.
        completedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                clickEvent();
            }
        });
        // Spirit icon handler. It records an event through UmengUtils, stops for guests, puts the
        // report URL into MyData.JUMP_POSITION_URL, stores DoubleUtile.getDate() under dayDate in
        // ACache, then opens WebViewActivity with dataType 1 and share flag 0. The intent carries
        // no URL, so the static field must be set before startActivity.
        ivSprite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure in event recording only prints a stack trace, so it never blocks the
                // navigation that follows.
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Spirit_Click", "首页进入精神详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spirit.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "1");
                parent.getContext().startActivity(intent);
            }
        });
        // Row handler with the same body as the spirit icon handler; a change to one must be
        // copied to the other.
        llSprite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Spirit_Click", "首页进入精神详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spirit.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "1");
                parent.getContext().startActivity(intent);
            }
        });
        // Viscera module: the same steps as spirit, with the liver report page and dataType 2.
        ivLiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Zangfu_Click", "首页进入脏腑详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-liver.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "2");
                parent.getContext().startActivity(intent);
            }
        });
        // Mirrors the viscera icon handler.
        llLiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Zangfu_Click", "首页进入脏腑详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-liver.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                intent.putExtra("dataType", "2");
                parent.getContext().startActivity(intent);
            }
        });
        // Sleep module. When the userGroup preference is "1" it shows a toast and returns before
        // any event is recorded. A missing preference reads as "no" and behaves like any other
        // group, going on to the sleep page with dataType 3.
        ivSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userGroup = (String) UserSPHelper.get(parent.getContext(), "userGroup", "no");
                if (userGroup.equals("1")) {
                    Toast.makeText(parent.getContext(), "功能升级中，敬请期待", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Sleep_Click", "首页进入睡眠详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spleet.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "3");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                parent.getContext().startActivity(intent);
            }
        });
        // Mirrors the sleep icon handler, including the userGroup "1" early return.
        llSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userGroup = (String) UserSPHelper.get(parent.getContext(), "userGroup", "no");
                if (userGroup.equals("1")) {
                    Toast.makeText(parent.getContext(), "功能升级中，敬请期待", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Sleep_Click", "首页进入睡眠详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-spleet.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "3");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                parent.getContext().startActivity(intent);
            }
        });
        // Sport module: the same steps as spirit, with the sport report page and dataType 4.
        ivSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Sport_Click", "首页进入运动详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-sport.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "4");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                parent.getContext().startActivity(intent);
            }
        });
        // Mirrors the sport icon handler.
        llSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Sport_Click", "首页进入运动详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-sport.html?sgVersion=" + System.currentTimeMillis();
                ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                intent.putExtra("dataType", "4");
                intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                parent.getContext().startActivity(intent);
            }
        });

        // Read once, when the holder is created; a later change to userGroup does not show or hide
        // the daily report entry until a new holder is made.
        String userGroup = (String) UserSPHelper.get(parent.getContext(), "userGroup", "no");
        if (userGroup.equals("1")){
            //用户组为1时隐藏日报入口
            relids.setVisibility(View.GONE);
        }else {
            relids.setVisibility(View.VISIBLE);
        }
        ///健康提醒---进入日报页面
        relids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the module handlers, the guest check comes before event recording here,
                // so guest taps record nothing.
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Report_Click", "首页点击日报查看完整报告");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The report intent has no extras, so anything the report needs from this tap
                // comes through this static value, which must be set before startActivity.
                MyData.MEASURER_REPORT_ITEM = 0;
                Intent intent = new Intent(parent.getContext(), MeasureReportActivity.class);
                parent.getContext().startActivity(intent);
            }
        });
        // Environment module. On API 23 and above, the celltwoenv preference (default 0) decides
        // whether location permissions are checked first. Below API 23, the page always opens
        // directly with dataType 5.
        ivEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Around_Click", "首页进入环境详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;
                int permissiocchkfix;

                permissiocchkfix = (int) UserSPHelper.get(mContext,"celltwoenv", 0);

                //如果大于等于6.0的版本 才往下面执行
                if (Build.VERSION.SDK_INT >= 23) {
                    // Example: on the first tap without permission, checkPermissionArray (request
                    // code 34567) returns false and no page opens. The preference is already 1, so
                    // the second tap opens the page whatever the user chose.
                    if (permissiocchkfix == 0) {
                        //检查定位权限
                        boolean permissionstatus = PermissionUtils.checkPermissionArray(parent.getContext(), permissionArray, 34567);
                        //保存 意味本touch已经检测过权限
                        UserSPHelper.setParam(mContext,"celltwoenv", 1);
                        if (permissionstatus) {
                            MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();
                            ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                            Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                            intent.putExtra("dataType", "5");
                            intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                            parent.getContext().startActivity(intent);
                        }

                    } else {
                        MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();//System.currentTimeMillis()保证唯一
                        ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        intent.putExtra("dataType", "5");
                        intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                        parent.getContext().startActivity(intent);

                    }
                } else {
                    //小于6.0的版本，直接跳转
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();//System.currentTimeMillis()保证唯一
                    ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                    Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                    intent.putExtra("dataType", "5");
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                    parent.getContext().startActivity(intent);
                }
            }
        });
        // Mirrors the environment icon handler, including the one-time permission check stored in
        // celltwoenv.
        llEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_Around_Click", "首页进入环境详情页入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommUtil.getDefault().isGuestAndLogin()) //如果是游客，返回
                    return;

                int permissiocchkfix;
                permissiocchkfix = (int) UserSPHelper.get(mContext,"celltwoenv", 0);

                //如果大于等于6.0的版本 才往下面执行
                if (Build.VERSION.SDK_INT >= 23) {
                    if (permissiocchkfix == 0) {
                        //检查定位权限
                        boolean permissionstatus = PermissionUtils.checkPermissionArray(parent.getContext(), permissionArray, 34567);
                        //保存 意味本touch已经检测过权限
                        UserSPHelper.setParam(mContext,"celltwoenv", 1);
                        if (permissionstatus){
                            MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();
                            ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                            Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                            intent.putExtra("dataType", "5");
                            intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                            parent.getContext().startActivity(intent);
                        }

                    } else {
                        MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();//System.currentTimeMillis()保证唯一
                        ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                        Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                        intent.putExtra("dataType", "5");
                        intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                        parent.getContext().startActivity(intent);

                    }
                } else {
                    //小于6.0的版本，直接跳转
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-health-environment.html?sgVersion=" + System.currentTimeMillis();//System.currentTimeMillis()保证唯一
                    ACache.get(MyApplication.getContext()).put("dayDate", DoubleUtile.getDate());
                    Intent intent = new Intent(parent.getContext(), WebViewActivity.class);
                    intent.putExtra("dataType", "5");
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 0);
                    parent.getContext().startActivity(intent);
                }

            }
        });
        return holder;
    }

    /**
     * Picks the measuring path from the sdktype preference, which defaults to 0. Types 1 to 3 open
     * a test page when connected and a type-specific device list when not. Any other value opens
     * DeviceSelectActivity.
     */
    public void clickEvent() {
        ACache aCache = ACache.get(MyApplication.getContext());
        // Read from preferences on every tap, so a device type changed elsewhere takes effect on
        // the next ring tap.
        int sdkType = (int) UserSPHelper.get(mContext, "sdktype", 0);
        //使用前先判断连接蓝牙
        //测量按钮点击流程
        LogPackage.saveLog(mContext,"用户首页点击开始测量按钮");
        // Type 1 reads its connection state from mBlePresenter.isConnected(); types 2 and 3 use
        // the thirdConnect flag instead.
        if (sdkType == 1) {
            if (MyApplication.getInstance().mBlePresenter.isConnected()) {//已连接蓝牙状态
                try {
                    //测量按钮入口
                    UmengUtils.commonEvent(mContext, "Health_Measure_Click", "测量页面入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String keytype = aCache.getAsString("AC_MEASURE_INIT");
                // The constant-first equals also handles a missing cache entry (null). That case,
                // like any value other than INITFLAGOK, goes to MeasurePrepareActivity.
                if ("INITFLAGOK".equals(keytype)) //如果初始化成功
                    mContext.startActivity(new Intent(mContext, BlooTestActivity.class));
                else
                    mContext.startActivity(new Intent(mContext, MeasurePrepareActivity.class));
            } else {
                //跳转设备列表页面
                Intent intentplan = new Intent(mContext, ListDeviceActivity.class);
                // Every device list, and DeviceSelectActivity, gets the same extras: type 1 and
                // AC_GOTO_WHERE 4000001.
                intentplan.putExtra("type", 1);
                intentplan.putExtra("AC_GOTO_WHERE", 4000001);
                mContext.startActivity(intentplan);
            }
        } else if (sdkType == 2) {
            if (MyApplication.getInstance().thirdConnect) {//已连接蓝牙状态
                try {
                    //测量按钮入口
                    UmengUtils.commonEvent(mContext, "Health_Measure_Click", "测量页面入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String keytype = aCache.getAsString("AC_MEASURE_INIT");
                if ("INITFLAGOK".equals(keytype)) //如果初始化成功
                    mContext.startActivity(new Intent(mContext, EEBloodTwoTestActivity.class));
                else
                    mContext.startActivity(new Intent(mContext, MeasurePrepareActivity.class));
            } else {
                Intent intentplan = new Intent(mContext, EEListDeviceActivity.class);
                intentplan.putExtra("type", 1);
                intentplan.putExtra("AC_GOTO_WHERE", 4000001);
                mContext.startActivity(intentplan);
            }
        } else if (sdkType == 3) {
            if (MyApplication.getInstance().thirdConnect) {//已连接蓝牙状态
                try {
                    //测量按钮入口
                    UmengUtils.commonEvent(mContext, "Health_Measure_Click", "测量页面入口");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String keytype = aCache.getAsString("AC_MEASURE_INIT");
                if ("INITFLAGOK".equals(keytype)) //如果初始化成功
                    mContext.startActivity(new Intent(mContext, EEBloodTwoWatchTestActivity.class));
                else
                    mContext.startActivity(new Intent(mContext, MeasurePrepareActivity.class));
            } else {

                Intent intentplan = new Intent(mContext, EEListDeviceFourActivity.class);
                intentplan.putExtra("type", 1);
                intentplan.putExtra("AC_GOTO_WHERE", 4000001);
                mContext.startActivity(intentplan);
            }
        } else {
            //手环管理模块入口
            try {
                // Reached for 0, the default when sdktype was never written, and for any unlisted
                // value; no connection check happens on this path.
                UmengUtils.commonEvent(mContext, "Health_Band_Click", "手环管理模块入口");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(mContext, DeviceSelectActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("AC_GOTO_WHERE", 4000001);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Guests always get fixed sample values and a ring total of 82, whatever dataBean holds.
        if (CommUtil.getDefault().isGuest()) {
            updateTime.setText("更新时间：7:30");
            scoreSprite.setText("4");
            scoreViscera.setText("2");
            scoreSleep.setText("5");
            scoreSport.setText("5");
            scoreEnvironment.setText("2");
            percentage.setText("您的健康水平超越了86%的同年龄段用户\n还有努力的空间\n小果给您准备了合适的健康任务哦！\n");
            // Setting a total and addListener lets the ring animate for guests too.
            count = 82;
            addListener = true;
            reminderNumtx.setText("5");
        }else {
            // With no data the no-data text is shown and count keeps its earlier value.
            if (dataBean != null) {
                Log.e("scoreAll", "cell2=" + dataBean.toString());
                // A null total shows the no-data text and leaves count and addListener as they
                // were. A non-numeric total throws NumberFormatException, which is not caught
                // here.
                if (dataBean.getScoreAll() == null) {
                    cltx.setVisibility(View.VISIBLE);
                } else {
                    cltx.setVisibility(View.GONE);
                    count = Integer.parseInt(dataBean.getScoreAll());
                    Log.e("scoreAll", "cell2;count=" + count);
                    addListener = true;
                }
                // An empty time shows "--". A value longer than five characters is cut to its
                // first five, so "07:30:12" shows as "07:30".
                if ("".equals(dataBean.getUpdateTime())) {
                    updateTime.setText("更新时间：--");
                } else {
                    if (dataBean.getUpdateTime().length() > 5) {
                        String _updateTime = dataBean.getUpdateTime().substring(0, 5);
                        updateTime.setText("更新时间：" + _updateTime);
                    } else {
                        updateTime.setText("更新时间：" + dataBean.getUpdateTime());
                    }
                }

                try {
                    // null, blank and empty all show "-- °C". "0" and "1" map to the low and high
                    // abnormal texts. Any other value is shown with a unit, for example "36.5"
                    // becomes "36.5 °C". Errors here are caught and only printed.
                    if (dataBean.getBtNow() == null || dataBean.getBtNow().trim().length() == 0 || dataBean.getBtNow().equals("")) {
                        tiwenView.setText("-- °C");
                    } else if (dataBean.getBtNow().equals("0")) {
                        tiwenView.setText("异常低值");
                    } else if (dataBean.getBtNow().equals("1")) {
                        tiwenView.setText("异常高值");
                    } else {
                        tiwenView.setText(dataBean.getBtNow() + " °C");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each module shows its maximum minus the raw value: 25 for spirit, viscera and
                // sleep, 15 for sport, 10 for environment. For example, a raw spirit value of "7"
                // counts up to 18. A "-" is shown as is, and a non-numeric value throws.
                if (dataBean.getScoreSprite().equals("-")) {
                    scoreSprite.setText("-");
                } else {
                    scoreSprite.withNumber(25 - Integer.parseInt(dataBean.getScoreSprite())).start();
                }
                if (dataBean.getScoreViscera().equals("-")) {
                    scoreViscera.setText("-");
                } else {
                    scoreViscera.withNumber(25 - Integer.parseInt(dataBean.getScoreViscera())).start();
                }
                if (dataBean.getScoreSleep().equals("-")) {
                    scoreSleep.setText("-");
                } else {
                    scoreSleep.withNumber(25 - Integer.parseInt(dataBean.getScoreSleep())).start();
                }
                if (dataBean.getScoreSport().equals("-")) {
                    scoreSport.setText("-");
                } else {
                    scoreSport.withNumber(15 - Integer.parseInt(dataBean.getScoreSport())).start();
                }
                if (dataBean.getScoreEnvironment().equals("-")) {
                    scoreEnvironment.setText("-");
                } else {
                    scoreEnvironment.withNumber(10 - Integer.parseInt(dataBean.getScoreEnvironment())).start();
                }
                // An empty percentage shows "--"; any other text, line breaks included, is shown
                // unchanged.
                percentage.setText(""
                        + ("".equals(dataBean.getPercentage()) ? "--" : dataBean.getPercentage()));
                // An empty reminder count is shown as 0.
                reminderNumtx.setText("" + (!"".equals(dataBean.getHealthReminderNum()) ? dataBean.getHealthReminderNum() : 0));
            } else {
                cltx.setVisibility(View.VISIBLE);
            }
        }
        // Removes the listener kept in the tag by the previous bind, so a recycled item view never
        // carries two listeners that would each post runnable.
        if (holder.itemView.getTag() != null) {
            holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
        }
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (firstRunFlag) {
                    firstRunFlag = true;
                    Log.e("scoreAll", "....linsterner...return..firstRunFlag..true." + count);
                    uihandler.removeCallbacks(runnable);
                    uihandler.postDelayed(runnable, 500);
                    return;
                }
                // While an animation runs, a re-attach is ignored. After it ends, each attach
                // replays the ring after 500 ms.
                if (runFlag) {
                    return;
                }
                Log.e("scoreAll", "....linsterner...return..firstRunFlag..false." + count);
                runFlag = true;
                // Clearing pending posts first keeps at most one queued runnable on uihandler.
                uihandler.removeCallbacks(runnable);
                uihandler.postDelayed(runnable, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        // The listener is only attached once a ring total has been set, either a parsed total or
        // the guest sample. Because the flag is
        // static, it also applies to later binds.
        if (addListener) {
            holder.itemView.addOnAttachStateChangeListener(attachListener);
            // The tag holds the listener so the next bind of this view can find and remove it.
            holder.itemView.setTag(attachListener);
        }

    }

    /**
     * With no cases, a click delivered here has no effect; each view in this cell gets its own
     * listener in onCreateViewHolder.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
    /**
     * 释放资源
     */
    @Override
    public void releaseResource() {
        super.releaseResource();

    }
}
