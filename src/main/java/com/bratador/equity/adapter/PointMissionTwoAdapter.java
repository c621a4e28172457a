/*
 * Lists point missions in rows showing a title, a "+points" label, a status button and a wenhaoImg
 * view. onBindViewHolder copies each mission's link, status and id onto its holder, where the
 * status-button listener set up once in the constructor reads them at click time. It also
 * attaches, on every bind, a wenhaoImg listener that opens a TaskDialogView tip of type 2 or 1
 * depending on the title. Non-members tapping the status button get a dialog leading to a page
 * picked from MyData.USER_VIP_STATUS; members open the mission link or claim the points. Claim
 * replies with code 50005014 arrive on the adapter's handler, which posts EventBus event 800064.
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
import com.bratador.base.dialog.TaskDialogView;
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

public class PointMissionTwoAdapter extends RecyclerView.Adapter<PointMissionTwoAdapter.ViewHolder> {


    private List<PointMission> pointMissionList;
    private Context myContext;

    private ACache ac = ACache.get(MyApplication.getContext());

    /**
     * Handed to every holder. Only what-code 50005014, the code passed with the claim request, is
     * acted on; every other code falls through the switch with no effect.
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
            }
        }
    };

    public PointMissionTwoAdapter(List<PointMission> pointMissionList, Context myContext) {
        this.pointMissionList = pointMissionList;
        this.myContext = myContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Padding is in pixels. The handler is passed in because the static holder cannot reach
        // the adapter's fields.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_mission, parent, false);
        ConstraintLayout constraintLayout = view.findViewById(R.id.point_mission_item);
        constraintLayout.setPadding(10, 10, 10, 5);
        return new ViewHolder(view, handler);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The constructor's listener reads these holder fields when tapped, so they are reassigned
        // on every bind of a recycled holder.
        viewHolder.pointMission = pointMissionList.get(position);

        viewHolder.pointMissionTitle.setText(viewHolder.pointMission.getTitle());
        // Points null gives the text "+null", but changeVisibility then hides the label.
        viewHolder.pointMissionPoints.setText("+" + viewHolder.pointMission.getPoints());
        changeVisibility(viewHolder.pointMission.getPoints(), viewHolder);
        viewHolder.linkType = viewHolder.pointMission.getLink();
        viewHolder.missionStatus = viewHolder.pointMission.getStatus();
        viewHolder.pointsId = viewHolder.pointMission.getPointsId();

        showStatus(viewHolder.missionStatus, viewHolder.linkType, viewHolder);
        // Needed because a tap on a link-less unfinished mission disables the button, and that
        // state would otherwise carry over to whichever mission reuses this holder.
        viewHolder.pointMissionStatus.setEnabled(true);
        // Only the last row drops its divider. The else branch restores it on holders that were
        // last bound at the end.
        if (position == pointMissionList.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // Set on every bind rather than in the constructor because it uses the adapter's
        // myContext. The listener reads viewHolder.pointMission when tapped, so it uses the
        // mission bound most recently.
        viewHolder.wenhaoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title containing the fixed marker text opens tip type 2; any other title opens
                // type 1.
                if (viewHolder.pointMission.getTitle().contains("每日任务")) {
                    new TaskDialogView().showTips(myContext, 2, new TaskDialogView.OnCloseListener() {
                        @Override
                        public void closeClick() {

                        }

                        @Override
                        public void sureClick() {

                        }
                    });
                }else {
                    new TaskDialogView().showTips(myContext,1, new TaskDialogView.OnCloseListener() {
                        @Override
                        public void closeClick() {

                        }

                        @Override
                        public void sureClick() {

                        }
                    });
                }
            }
        });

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
         * Field initializers run after super(itemView), so memberCheck is a snapshot taken once
         * per holder and kept across rebinds. A value other than "true" or "false", null included,
         * makes both click paths do nothing.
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
            // Shown on every row; its click listener is attached in onBindViewHolder, where the
            // adapter's context is available.
            wenhaoImg.setVisibility(View.VISIBLE);


            // Read once per holder and reused for every jump this holder makes.
            String token = ac.getAsString("AC_TOKEN_NEW");

            // One-element array so the anonymous listener can assign the builder; a captured local
            // must be effectively final.
            AlertDialog.Builder[] builderTip = new AlertDialog.Builder[1];
            pointMissionStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfinished missions with a link open it, or prompt non-members; with no link
                    // the button is disabled until the holder is bound again.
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
                                                // time of 2 and navigates. While that key is still
                                                // cached, taps skip navigation and show at most one
                                                // toast per "noToset" entry, stored with a save time
                                                // of 5.
                                                if (ac.getAsString("noDoubleClick") == null) {
                                                    ac.put("noDoubleClick", "1", 2);
                                                    String status = MyData.USER_VIP_STATUS;
                                                    // "0" opens the pay page, and "1" or "2" open the
                                                    // continue page. Any other value navigates nowhere,
                                                    // though the debounce key has already been set.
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
                                // A new dialog is built and shown on each tap, reusing the one
                                // slot of builderTip.
                                builderTip[0].create().show();

                            } else if ("true".equals(memberCheck)) {
                                // Members go straight to the mission link; "2" and the token read
                                // at construction are passed as they stand.
                                JumpUtil.JumpPosition("2", linkType, token);
                            }
                        } else {
                            // A disabled view receives no clicks, so this listener stays silent
                            // for the row until the next bind enables it again.
                            pointMissionStatus.setEnabled(false);
                        }
                    } else if (missionStatus == 2) {
                        // Status 2: non-members get the dialog and members claim points for
                        // pointsId. Status 3 and any other value reach neither branch, so nothing
                        // happens.
                        pointMissionStatus.setEnabled(true);

                        if ("false".equals(memberCheck)) {
                            builderTip[0] = new AlertDialog.Builder(itemView.getContext()).
                                    setMessage("此为会员积分任务,请先开通会员").
                                    setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same keys as the branch above, but a repeated tap
                                            // only stores "noToset" and shows no toast.
                                            if (ac.getAsString("noDoubleClick") == null) {
                                                ac.put("noDoubleClick", "1", 2);
                                                String status = MyData.USER_VIP_STATUS;
                                                // VIP status maps to pages as in the
                                                // unfinished-mission branch: "0" opens the pay page,
                                                // and "1" or "2" the continue page.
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
                            // The dialog's confirm button only navigates; no claim request is made
                            // for a non-member.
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
     * Status 2 and 3 win over the link, which only matters for other statuses. For example, status
     * 0 with a link shows bg_grab_points, status 0 without one shows bg_incomplete, and status 2
     * shows bg_have_draw whatever the link.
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
     * Hides the points label when points is null or empty. For example, null gives GONE, while
     * "10" leaves the visibility as it was.
     */
    public void changeVisibility(String points, ViewHolder holder) {

        if (points == null || points.equals("")) {
            holder.pointMissionPoints.setVisibility(View.GONE);
        }

    }


}
