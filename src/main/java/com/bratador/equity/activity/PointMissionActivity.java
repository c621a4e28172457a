/*
 * Shows the member's points total and three lists of point tasks (newbie, daily and weekly) loaded
 * from the server. getDatas sends two requests, and their replies come back to the shared handler,
 * told apart by request code. The total reply updates the label, the global MyData.POINTS_TOTAL
 * and two cached flags. The task reply is parsed and passed to loading, which rebuilds all three
 * RecyclerViews. Views are bound in interview, and both onCreate and onResume bind and fetch
 * again, as does an EventBus event with code 800064 between registration in onCreate and
 * unregistration in onDestroy.
 */
package com.bratador.equity.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratador.base.activity.MyBaseActivity;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.equity.R;
import com.bratador.equity.adapter.PointMissionAdapter;
import com.bratador.equity.bean.Points;
import com.bratador.equity.bean.PointsMission;
import com.bratador.equity.entity.PointMission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PointMissionActivity extends MyBaseActivity {
    TextView pageTitle;
    TextView pageSave;
    ImageView ivPageBack;
    TextView tvPointsTotal;
    ImageView ivFootShare;
    LinearLayout llShowNew;

    /**
     * Cache reached through the application context; it is read in the constructor and written
     * when the points total reply arrives.
     */
    private ACache ac;
    /**
     * Read once per instance, in the constructor, so a flag written by a later points reply only
     * takes effect in the next instance of this activity; the expected values are "1" and "0".
     */
    String showNew;
    RecyclerView recyclerViewNewPlayer;//新手任务
    RecyclerView recyclerViewDay;//日常任务
    RecyclerView recyclerViewWeek;//周常任务
    private PointsMission pointsMission;
    private List<PointsMission.NewbieTaskBean> newbieTask;//新手任务
    private List<PointsMission.DailyTaskBean> dailyTask;//日常任务
    private List<PointsMission.WeeklyTaskBean> weeklyTask;//周常任务

    public PointMissionActivity() {
        ac = ACache.get(MyApplication.getContext());
        showNew = ac.getAsString("AC_SHOW_NEW");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_mission);
        // Registered here and unregistered in onDestroy, so refresh events reach the activity only
        // while it exists.
        EventBus.getDefault().register(this);
        getDatas();
        interview();
    }

    /**
     * Each request names the message code its reply comes back with, and the handler's branches
     * must test the same two codes.
     */
    private void getDatas() {
        //获取积分总值
        CommUtil.getDefault().getPointsTotal(handler, 50005011);
        //获取会员积分任务
        CommUtil.getDefault().getPointsMission(handler, 50005012);
    }

    /**
     * Looks up the views again on every call and resets the title, total and back button. The
     * total first shows the value last stored in MyData.POINTS_TOTAL, and the fresh reply replaces
     * it later.
     */
    private void interview() {
        pageTitle = (TextView) findViewById(R.id.header_title);
        pageSave = (TextView) findViewById(R.id.header_share);
        ivPageBack = (ImageView) findViewById(R.id.header_go_back_img);
        tvPointsTotal = (TextView) findViewById(R.id.id_equity_my_points);
        ivFootShare = (ImageView) findViewById(R.id.id_footer_img);
        llShowNew = (LinearLayout) findViewById(R.id.id_show_new);
        recyclerViewNewPlayer = (RecyclerView) findViewById(R.id.id_new_player_mission_list);
        recyclerViewDay = (RecyclerView) findViewById(R.id.id_day_mission_list);
        recyclerViewWeek = (RecyclerView) findViewById(R.id.id_week_mission_list);
        pageTitle.setText("会员积分任务");
        pageSave.setVisibility(View.INVISIBLE);
        tvPointsTotal.setText(String.valueOf(MyData.POINTS_TOTAL));
        ivPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When nothing is cached, or the value is anything other than "1" or "0", the visibility
        // set in the layout is left as is.
        if ("1".equals(showNew)) {
            llShowNew.setVisibility(View.VISIBLE);
        } else if ("0".equals(showNew)) {
            llShowNew.setVisibility(View.GONE);
        }
    }

    /**
     * Both replies arrive here, told apart by msg.what, and msg.obj is cast to the reply's JSON
     * text before Gson parses it.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = (String) msg.obj;
            if (msg.what == 50005012) {
                pointsMission = new Gson().fromJson(resultStr, PointsMission.class);
                newbieTask=pointsMission.getNewbieTask();
                weeklyTask=pointsMission.getWeeklyTask();
                dailyTask=pointsMission.getDailyTask();
                // The weekly list is passed before the daily one, which matches the parameter
                // order of loading.
                loading(newbieTask,weeklyTask,dailyTask);
            } else if (msg.what == 50005011) {
                Points points = new Gson().fromJson(resultStr, Points.class);
                // Stored globally so the next call to interview shows this value before its own
                // request returns.
                MyData.POINTS_TOTAL = points.getTotalPoints();
                tvPointsTotal.setText(String.valueOf(points.getTotalPoints()));
                // Numbers and booleans are cached as strings. AC_SHOW_NEW is the key that the
                // constructor of a later instance reads.
                ac.put("AC_SHOW_NEW", String.valueOf(points.getShowNew()));
                ac.put("AC_MEMBER_CHECK", String.valueOf(points.isMemberCheck()));
            }
        }
    };

    /**
     * Maps each task bean to a PointMission, turning a null link into "" and the points number
     * into text (points 20 becomes "20"). New adapters and layout managers are created on every
     * call, so each reply fully replaces the previous lists.
     */
    public void loading(List<PointsMission.NewbieTaskBean> newbieTask,
                        List<PointsMission.WeeklyTaskBean> weeklyTask,
                        List<PointsMission.DailyTaskBean> dailyTask){
        List<PointMission> newbieMission = new ArrayList<>();
        PointMission pointMission;
        for (int i = 0; i < newbieTask.size(); i++) {
            pointMission = new PointMission(newbieTask.get(i).getTitle() , newbieTask.get(i).getLink() != null ? newbieTask.get(i).getLink() : "", String.valueOf(newbieTask.get(i).getPoints()), newbieTask.get(i).getMissionStatus(), newbieTask.get(i).getPointsId());
            newbieMission.add(pointMission);
        }
        List<PointMission> dailyMission = new ArrayList<>();
        for (int i = 0; i < dailyTask.size(); i++) {
            pointMission = new PointMission(dailyTask.get(i).getTitle() , dailyTask.get(i).getLink() == null ? "" : dailyTask.get(i).getLink(), String.valueOf(dailyTask.get(i).getPoints()), dailyTask.get(i).getMissionStatus(),dailyTask.get(i).getPointsId());
            dailyMission.add(pointMission);
        }
        List<PointMission> weeklyMission = new ArrayList<>();
        for (int i = 0; i < weeklyTask.size(); i++) {
            pointMission = new PointMission(weeklyTask.get(i).getTitle() , weeklyTask.get(i).getLink() == null ? "" : weeklyTask.get(i).getLink(), String.valueOf(weeklyTask.get(i).getPoints()), weeklyTask.get(i).getMissionStatus(),weeklyTask.get(i).getPointsId());
            weeklyMission.add(pointMission);
        }
        PointMissionAdapter newbieAdapter = new PointMissionAdapter(newbieMission, PointMissionActivity.this);
        PointMissionAdapter dailyAdapter = new PointMissionAdapter(dailyMission, PointMissionActivity.this);
        PointMissionAdapter weeklyAdapter = new PointMissionAdapter(weeklyMission, PointMissionActivity.this);
        // One span with orientation 1 (vertical). The overridden canScrollVertically stops the
        // list itself from scrolling.
        StaggeredGridLayoutManager newbieManager = new StaggeredGridLayoutManager(1, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        StaggeredGridLayoutManager dailyManager = new StaggeredGridLayoutManager(1, 1){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        StaggeredGridLayoutManager weeklyManager = new StaggeredGridLayoutManager(1, 1){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewNewPlayer.setLayoutManager(newbieManager);
        recyclerViewDay.setLayoutManager(dailyManager);
        recyclerViewWeek.setLayoutManager(weeklyManager);
        recyclerViewNewPlayer.setAdapter(newbieAdapter);
        recyclerViewDay.setAdapter(dailyAdapter);
        recyclerViewWeek.setAdapter(weeklyAdapter);
    }

    /***
     * 在主线程收到刷新事件后重新获取数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void action(MessageEvent event) {
        // Only event code 800064 triggers a refetch, and other messages on the bus are ignored
        // here.
        if (event.getMessage() == 800064) {
            getDatas();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the views are bound twice and
        // both requests are sent twice.
        interview();
        getDatas();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
