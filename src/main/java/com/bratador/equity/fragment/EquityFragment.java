/*
 * Shows the user's point total and sends taps to the point mission, point detail and mall screens.
 * Network replies from CommUtil come back through one shared handler, keyed by message code. The
 * points reply updates the total and caches flags. The mall-login reply opens YouZanActivity with
 * the cookie extras. initData runs on the first view creation, on each un-hide, and on resume once
 * the fragment has been un-hidden; pull-to-refresh repeats only the points request.
 */
package com.bratador.equity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.ToastUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.equity.R;
import com.bratador.equity.activity.PointDetailActivity;
import com.bratador.equity.activity.PointMissionActivity;
import com.bratador.equity.activity.YouZanActivity;
import com.bratador.equity.bean.Points;
import com.bratador.equity.bean.YouZanCookie;

import org.greenrobot.eventbus.EventBus;

public class EquityFragment extends Fragment {
    private ACache ac = ACache.get(MyApplication.getContext());
    String token = ac.getAsString("AC_TOKEN_NEW");

    TextView tvPointsTotal;
    TextView tvPointsDetail;
    ImageView ivPointChange;
    Button btnPointMission;
    SwipeRefreshLayout sflEquityArea;
    View loadingView;
    /**
     * Set only by onHiddenChanged, so onResume refreshes only after the fragment has been shown
     * that way at least once.
     */
    private boolean isShowing = false; //记录当前页面是否显示 true:显示
    /**
     * Stays true until the first onCreateView, so a recreated view neither reruns initData nor
     * shows the loading overlay again.
     */
    private boolean isFirstRun = true;

    Points points;
    YouZanCookie youZanCookie;
    private static final int FAST_CLICK_DELAY_TIME = 1000; // 快速点击的间隔
    /**
     * Static, so the throttle is shared by every instance of this fragment; it starts at 0, so the
     * first call is never counted as fast.
     */
    private static long lastClickTime;


    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Both reply codes carry JSON text in obj, which is parsed into the matching bean
            // below.
            String object = (String) msg.obj;
            if (msg.what == 50005011) {
                // Each points reply replaces the stored bean, and MyData keeps a global copy of
                // the total.
                points = new Gson().fromJson(object, Points.class);
                //保存积分
                MyData.POINTS_TOTAL = points.getTotalPoints();
                tvPointsTotal.setText(String.valueOf(points.getTotalPoints()));
                ac.put("AC_SHOW_NEW", String.valueOf(points.getShowNew()));//是否显示新手任务入口
                ac.put("AC_MEMBER_CHECK", String.valueOf(points.isMemberCheck()));//签到是否需要会员
            } else if (msg.what == 800100 && isAdded()) {
                // The mall opens only while the fragment is still in its activity.
                youZanCookie = new Gson().fromJson(object, YouZanCookie.class);
                // 跳转有赞积分商城
                Intent intent = new Intent(getContext(), YouZanActivity.class);
                intent.putExtra("key",youZanCookie.getCookieKey());
                intent.putExtra("value",youZanCookie.getCookieValue());
                intent.putExtra("clientId",youZanCookie.getClientId());
                startActivity(intent);
            }
            // Runs for every message, even codes matching neither branch, so the first reply of
            // any kind clears the overlay.
            if (loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equity, container, false);
        // initView runs before isFirstRun is cleared, so it still sees true and shows the overlay
        // only on the first creation.
        initView(view);
        if (isFirstRun) {
            isFirstRun = false;
            initData();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        loadingView = view.findViewById(R.id.loading_root);
        if (isFirstRun){
            loadingView.setVisibility(View.VISIBLE);
        }else {
            loadingView.setVisibility(View.GONE);
        }
        sflEquityArea = (SwipeRefreshLayout) view.findViewById(R.id.id_equity_area);
        tvPointsTotal = (TextView) view.findViewById(R.id.id_equity_my_points);
        tvPointsDetail = (TextView) view.findViewById(R.id.id_equity_point_detail);
        ivPointChange = (ImageView) view.findViewById(R.id.id_equity_point_change);
        btnPointMission = (Button) view.findViewById(R.id.id_equity_point_mission_btn);
        view.findViewById(R.id.id_equity_point_mission_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Reward_Task_Click", "积分任务");
                }catch (Exception e){
                    e.printStackTrace();
                }
                jumpTOPage("pointMission");
            }
        });

        tvPointsDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Reward_Report_Click", "查看明细");
                }catch (Exception e){
                    e.printStackTrace();
                }
                jumpTOPage("pointDetail");
            }
        });
        ivPointChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UmengUtils.commonEvent(getActivity(), "Reward_Shop_Click", "积分商城");
                }catch (Exception e){
                    e.printStackTrace();
                }
                jumpTOPage("pointChange");
            }
        });

        sflEquityArea.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CommUtil.getDefault().getPointsTotal(handler, 50005011);
                // The spinner is stopped after one second whether or not the points reply has
                // arrived; the reply updates the total on its own when it lands.
                sflEquityArea.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != sflEquityArea && sflEquityArea.isRefreshing()) {
                            sflEquityArea.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
    }

    // 请求积分并通知登录状态
    private void initData() {
        // Uses the same code as pull-to-refresh, so both replies go through the points branch of
        // the handler.
        CommUtil.getDefault().getPointsTotal(handler, 50005011);
        //修改上面未登录状态
        MessageEvent event = new MessageEvent(800065);
        event.setStrdata("login");
        EventBus.getDefault().post(event);
    }

    // 积分页面跳转
    public void jumpTOPage(String jumpPath) {
        // A path matching none of the three names does nothing.
        if (jumpPath.equals("pointMission")) {
            startActivity(new Intent(getContext(), PointMissionActivity.class));
        } else if (jumpPath.equals("pointDetail")) {
            startActivity(new Intent(getContext(), PointDetailActivity.class));
        } else if (jumpPath.equals("pointChange")) {
            // Only the mall path is throttled; the mission and detail screens open on every tap.
            if(!isFastClick()){
                CommUtil.getDefault().getYouZanLogin(handler, 800100);
            } else {
                ToastUtil.showText("短时间内按钮多次触发");
            }
        }
    }

    /**
     * 是否是快速点击
     *
     * @return boolean
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is updated even when the click is rejected, so steady tapping stays
        // blocked: taps at 0, 500 and 1200 ms give 500 and 700 ms gaps, and both are rejected.
        boolean isFastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return isFastClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isShowing){
            initData();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Un-hiding refreshes the data before isShowing turns true, and every later onResume then
        // refreshes as well.
        if (hidden) {
            isShowing = false;
        } else {
            initData();
            isShowing = true;
        }

    }
}
