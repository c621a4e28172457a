/*
 * Shows the day's life missions as tappable titles and records taps. Rows are bound from
 * missionList, colored by mission type and greyed once clicked. A tap posts a click-status request
 * with this adapter's handler and code 5000406, marks the mission clicked locally and jumps to its
 * link. The handler later parses the reply, rebuilds missionList from entries whose ifShow is 1,
 * refreshes the view and writes the updated JSON back to the cache under AC_MISSION_LIST.
 */
package com.bratador.healthy.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.mod.bean.HomeHealthyMission;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.ButtonUtil;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.UmengUtils;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.Mission;

import java.util.ArrayList;
import java.util.List;

public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.ViewHolder> {


    private ArrayList<int[]> positionList;
    private List<Mission> missionList;
    private ACache ac = ACache.get(MyApplication.getContext());
    /**
     * Read once, when the adapter is created, and passed to JumpUtil on every tap. It uses the ac
     * field declared on the line above, so the two field initializers must stay in this order.
     */
    String token = ac.getAsString("AC_TOKEN_NEW");
    /**
     * Mission list from the last parsed server reply, kept so the handler can mark the clicked
     * entry and serialize the whole list back to the cache.
     */
    private List<HomeHealthyMission.LifeMissionBean> lifeMission;

    /**
     * Receives the reply to postHomeHealthyMissionClickStatus, with msg.obj expected to be the
     * JSON of a HomeHealthyMission. If parsing throws, the exception is printed and the shown list
     * and the cache are left as they were.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            switch (msg.what) {
                case 5000406://获取今日任务点击状态更新

                    Log.d("mainActivityss","获取今日任务点击状态更新 into");
                    try {
                        ac.getAsString("AC_MISSION_LIST");
                        Gson gson = new Gson();
                        HomeHealthyMission homeHealthyMission = gson.fromJson(s, HomeHealthyMission.class);
                        lifeMission = homeHealthyMission.getLifeMission();
                        // Marks the entry whose id equals MyData.MISSIONID as clicked, so the copy
                        // written back to the cache keeps the greyed state.
                        int size = lifeMission.size();
                        for (int i = 0; i < size; i++) {
                            if (lifeMission.get(i).getMissionId() == MyData.MISSIONID) {
                                lifeMission.get(i).setIfClick(1);
                            }
                        }

                        // Replaces the list given to the constructor with a fresh one, so from
                        // here on the adapter renders its own list. Example: entries with ifShow
                        // 1, 0, 1 give a two-row list, while the hidden entry still stays in
                        // lifeMission and in the cache.
                        missionList = new ArrayList<>();
                        missionList.clear();
                        for (HomeHealthyMission.LifeMissionBean bean : lifeMission
                        ) {
                            //遍历mission,找到ifshow是1的放入missionList
                            if (bean.getIfShow() == 1) {
                                missionList.add(new Mission(bean.getTitle(), bean.getMissionType(), bean.getIfClick(), bean.getMissionId(), bean.getLink()));

                            }
                            if (bean.getMissionId() == MyData.MISSIONID) {
                                bean.setIfClick(1);
                            }
                        }

                        // The view refreshes first. Then the updated lifeMission is serialized
                        // back under AC_MISSION_LIST, so later reads of that cache entry see the
                        // click.
                        MissionAdapter.this.notifyDataSetChanged();
                        homeHealthyMission.setLifeMission(lifeMission);
                        String jsonStr = gson.toJson(homeHealthyMission);
                        ac.put("AC_MISSION_LIST", jsonStr);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The caller's list is shown until the first click reply swaps it for a rebuilt one.
     */
    public MissionAdapter(List<Mission> list) {
        missionList = list;
        positionList = MyData.missionPositionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is attached once per created holder. It reads viewHolder.mission and
        // missionLink at tap time, so it acts on whichever item the holder is bound to at that
        // moment.
        viewHolder.missionTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that ButtonUtil reports as a fast double click is dropped before any
                // request is sent.
                if (ButtonUtil.isFastDoubleClick()) {
                    return;
                }
                // Guests get a toast and are routed to the login screen. No request is sent and
                // the title keeps its color.
                if (CommUtil.getDefault().isGuest()) {
                    Toast.makeText(view.getContext(), MyApplication.getContext().getString(com.bratador.base.R.string.just_open_for_user), Toast.LENGTH_SHORT).show();
                    StartActivityUtil.startActivity("/mine/LoginActivity");
                    return;
                }
                // Failures in the analytics call are caught, so they cannot stop the click from
                // being recorded.
                try {
                    UmengUtils.commonEvent(parent.getContext(), "Health_TodayLiveTask_Click", "任务池内点击");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Greys the title right away instead of waiting for the server reply. Because
                // setIsClick(1) follows, a later rebind of this holder shows the same grey.
                viewHolder.missionTitle.setBackgroundResource(R.drawable.rim_grey_mission_6dp);
                viewHolder.missionTitle.setTextColor(Color.parseColor("#9C999D"));
                Log.d("mainActivityss", "。。。这里触发礼盒请求接口。。。。");
                CommUtil.getDefault().postHomeHealthyMissionClickStatus(viewHolder.mission.getmId(), handler, 5000406);
                viewHolder.mission.setIsClick(1);
                // Jumps to the mission link right after the request is posted; the reply arrives
                // later on the handler.
                JumpUtil.JumpPosition("2", viewHolder.missionLink, token);

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Mission mission = missionList.get(position);
        holder.mission = mission;
        holder.missionTitle.setText(mission.getTitle());
        holder.missionLink = mission.getLink();
        holder.missionType = mission.getType();

        // Types 1, 2 and 3 each set their own rim drawable and text color.
        if (mission.getType() == 1) {
            holder.missionTitle.setBackgroundResource(R.drawable.rim_blue_mission_6dp);
            holder.missionTitle.setTextColor(Color.parseColor("#71c9d8"));
        } else if (mission.getType() == 2) {
            holder.missionTitle.setBackgroundResource(R.drawable.rim_yellow_mission_6dp);
            holder.missionTitle.setTextColor(Color.parseColor("#ffa200"));
        } else if (mission.getType() == 3) {
            holder.missionTitle.setBackgroundResource(R.drawable.rim_purple_mission_6dp);
            holder.missionTitle.setTextColor(Color.parseColor("#e1a5ff"));
        }

        // Checked after the type colors, so a clicked mission shows grey whatever its type.
        if (mission.getIsClick() == 1) {

            holder.missionTitle.setBackgroundResource(R.drawable.rim_grey_mission_6dp);
            holder.missionTitle.setTextColor(Color.parseColor("#9C999D"));
        }


    }


    @Override
    public int getItemCount() {
        return missionList.size();
    }


    /**
     * Carries the bound Mission and its link, so the listener built in onCreateViewHolder can
     * reach the current item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView missionTitle;
        Mission mission;
        int missionType;
        String missionLink;
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            missionTitle = (TextView) view.findViewById(R.id.mission_item_title);
            linearLayout = (LinearLayout) view.findViewById(R.id.mission_linearlayout);
            // setPadding takes raw pixel values, and this padding is applied to every holder
            // created.
            linearLayout.setPadding(10, 10, 10, 5);
        }
    }


}
