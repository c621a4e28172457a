/*
 * Lists point missions, each with a title, a "+points" label and a status button whose image and
 * click action depend on the mission's status, its link and the member flag read from the cache.
 * onBindViewHolder copies the mission's link, status and id onto the holder, and the click
 * listener installed once in the ViewHolder constructor reads those fields at click time.
 * Non-members get a dialog whose confirm button opens a page chosen from MyData.USER_VIP_STATUS,
 * with cache keys limiting repeated taps. Members either jump to the mission link or claim the
 * points. The claim request gets the adapter's handler, which turns code 50005014 into EventBus
 * event 800064.
 */
package com.bratador.equity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.MyHandler;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.JumpUtil;
import com.bratador.base.util.MessageEvent;
import com.bratador.base.util.StartActivityUtil;
import com.bratador.base.util.ToastUtil;
import com.bratador.equity.R;
import com.bratador.equity.entity.PointMission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PointMissionAdapter extends RecyclerView.Adapter<PointMissionAdapter.ViewHolder> {

    private List<PointMission> pointMissionList;
    private Context myContext;

    private ACache ac = ACache.get(MyApplication.getContext());

    /**
     * Shared by every holder. It acts only on what-code 50005014, the code the claim click passes
     * to postReceivePoints, by posting MessageEvent 800064 on the default EventBus.
     */
    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            String obj = (String) msg.obj;
            switch (msg.what) {
                case 50005014:
                    MessageEvent msgEvent = new MessageEvent(800064);
                    EventBus.getDefault().post(msgEvent);
                    break;

                default:

                    break;
            }
        }
    };

    public PointMissionAdapter(List<PointMission> pointMissionList, Context myContext) {
        this.pointMissionList = pointMissionList;
        this.myContext = myContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Padding is in pixels and is applied to each inflated row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_mission, parent, false);
        ConstraintLayout constraintLayout = view.findViewById(R.id.point_mission_item);
        constraintLayout.setPadding(10, 10, 10, 5);
        // The static holder cannot reach the adapter's fields, so the handler is passed in for the
        // claim request made by its click listener.
        return new ViewHolder(view, handler);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener built in the holder's constructor reads these holder fields when tapped, so
        // they must be reassigned on every bind of a recycled holder.
        holder.pointMission = pointMissionList.get(position);

        holder.pointMissionTitle.setText(holder.pointMission.getTitle());
        // Points null gives the text "+null", but changeVisibility then hides the label.
        holder.pointMissionPoints.setText("+" + holder.pointMission.getPoints());
        changeVisibility(holder.pointMission.getPoints(), holder);
        holder.linkType = holder.pointMission.getLink();
        holder.missionStatus = holder.pointMission.getStatus();
        holder.pointsId = holder.pointMission.getPointsId();

        // Re-enables the button, since a tap on a link-less unfinished mission disables it and
        // RecyclerView reuses holders.
        holder.pointMissionStatus.setEnabled(true);
        showStatus(holder.missionStatus, holder.linkType, holder);
        // Only the last row drops its divider. The else branch restores it on holders that were
        // last bound at the end.
        if (position == pointMissionList.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return pointMissionList.size();
    }

    /**
     * Static, so it fetches the cache itself and gets the handler through its constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView pointMissionTitle;
        TextView pointMissionPoints;

        private ACache ac = ACache.get(MyApplication.getContext());
        /**
         * Field initializers run after super(itemView) and before the constructor body, so
         * memberCheck is read once per holder and is not refreshed on rebind. A value other than
         * "true" or "false", null included, makes both click paths do nothing.
         */
        String memberCheck = ac.getAsString("AC_MEMBER_CHECK");

        ImageView pointMissionStatus, wenhaoImg;
        View dividerView;

        String linkType;
        int missionStatus;
        int pointsId;

        PointMission pointMission;

        public ViewHolder(@NonNull View itemView, Handler handler) {
            super(itemView);
            pointMissionTitle = itemView.findViewById(R.id.id_point_mission_title);
            pointMissionPoints = itemView.findViewById(R.id.id_point_mission_points);
            pointMissionStatus = itemView.findViewById(R.id.id_point_mission_status);
            dividerView = itemView.findViewById(R.id.v_divider);
            wenhaoImg = itemView.findViewById(R.id.id_point_mission_wenhao_view);
            wenhaoImg.setVisibility(View.GONE);


            // Read once when the holder is created and reused on every later tap.
            String token = ac.getAsString("AC_TOKEN_NEW");

            // One-element array so the anonymous listener can assign the builder; a captured local
            // must be effectively final.
            AlertDialog.Builder[] builderTip = new AlertDialog.Builder[1];
            pointMissionStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 or 1 with a link: non-members get the dialog and members jump to
                    // the link; without a link the button is disabled. Status 2: non-members get a
                    // dialog and members claim the points. Status 3 and any other value do
                    // nothing.
                    if (missionStatus == 0 || missionStatus == 1) {
                        if (linkType != null && !"".equals(linkType)) {
                            pointMissionStatus.setEnabled(true);

                            if ("false".equals(memberCheck)) {
                                builderTip[0] = new AlertDialog.Builder(itemView.getContext()).
                                        setMessage("此为会员积分任务,请先开通会员").
                                        setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The first tap stores "noDoubleClick" with a save
                                                // time of 2 and navigates. Taps while that key is
                                                // still cached skip navigation and show at most one
                                                // toast per "noToset" entry, which is stored with a
                                                // save time of 5.
                                                if (ac.getAsString("noDoubleClick") == null) {
                                                    ac.put("noDoubleClick", "1", 2);
                                                    // "0" opens the pay page, and "1" or "2" open the
                                                    // continue page. Any other value navigates nowhere,
                                                    // although the debounce key is already set.
                                                    String status = MyData.USER_VIP_STATUS;
                                                    if (status.equals("0")) {
                                                        StartActivityUtil.startActivity("/mine/MinePayActivity");
                                                    } else if (status.equals("1")) {
                                                        StartActivityUtil.startActivity("/mine/MinePayContinueActivity");
                                                    } else if (status.equals("2")) {
                                                        StartActivityUtil.startActivity("/mine/MinePayContinueActivity");
                                                    }
                                                } else {
                                                    if (ac.getAsString("noToset") == null) {
                                                        ac.put("noToset", "1", 5);
                                                        ToastUtil.showText("短时间内按钮多次触发");
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        }).
                                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builderTip[0].create().show();

                            } else if ("true".equals(memberCheck)) {
                                // "2" and the token read at construction are passed as they stand.
                                JumpUtil.JumpPosition("2", linkType, token);
                            }
                        } else {
                            // The disabled state lasts until onBindViewHolder enables the button
                            // again.
                            pointMissionStatus.setEnabled(false);
                        }
                    } else if (missionStatus == 2) {
                        pointMissionStatus.setEnabled(true);

                        if ("false".equals(memberCheck)) {
                            builderTip[0] = new AlertDialog.Builder(itemView.getContext()).
                                    setMessage("此为会员积分任务,请先开通会员").
                                    setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same debounce keys as the branch above, but a
                                            // repeated tap only stores "noToset" and shows no
                                            // toast. VIP status "0", "1" and "2" all open the same
                                            // page.
                                            if (ac.getAsString("noDoubleClick") == null) {
                                                ac.put("noDoubleClick", "1", 2);
                                                String status = MyData.USER_VIP_STATUS;
                                                if (status.equals("0")) {
                                                    StartActivityUtil.startActivity("/bundlemine/MineVipActivity");
                                                } else if (status.equals("1")) {
                                                    StartActivityUtil.startActivity("/bundlemine/MineVipActivity");
                                                } else if (status.equals("2")) {
                                                    StartActivityUtil.startActivity("/bundlemine/MineVipActivity");
                                                }
                                            } else {
                                                if (ac.getAsString("noToset") == null) {
                                                    ac.put("noToset", "1", 5);
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    }).
                                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builderTip[0].create().show();
                        } else if ("true".equals(memberCheck)) {
                            // 领取积分
                            CommUtil.getDefault().postReceivePoints(handler,pointsId,50005014);
                        }

                    }
                }
            });

        }
    }

    /**
     * Status 2 and 3 are checked before the link, so the link only picks the image for other
     * statuses. For example, status 1 with a link shows bg_grab_points, status 1 without one shows
     * bg_incomplete, and status 3 shows bg_have_received whatever the link.
     */
    public void showStatus(int status, String link, ViewHolder holder) {

        if (status == 2) {
            holder.pointMissionStatus.setImageDrawable(myContext.getDrawable(R.mipmap.bg_have_draw));
        } else if (status == 3) {
            holder.pointMissionStatus.setImageDrawable(myContext.getDrawable(R.mipmap.bg_have_received));
        } else if (link != null && !"".equals(link)) {
            holder.pointMissionStatus.setImageDrawable(myContext.getDrawable(R.mipmap.bg_grab_points));
        } else {
            holder.pointMissionStatus.setImageDrawable(myContext.getDrawable(R.mipmap.bg_incomplete));
        }

    }


    /**
     * Hides the points label when points is null or empty. For example, "" gives GONE, while "5"
     * leaves the visibility as it was.
     */
    public void changeVisibility(String points, ViewHolder holder) {

        if (points == null || points.equals("")) {
            holder.pointMissionPoints.setVisibility(View.GONE);
        }

    }


}
