/*
 * Shows the user's risk warning entries and, while there are fewer than four, one extra trailing
 * row for adding more. Data rows (view type 1) show the kind, a coloured low, medium or high label
 * taken from level "0", "1" or "2", and an icon and risk type code chosen by kind. A row's minus
 * button logs an analytics event and opens MyWaringPopupWindows with the given Handler. Tapping
 * the row instead logs an event, writes the user id, type code and forecast id to ACache, points
 * MyData.JUMP_POSITION_URL at the risk detail page and starts WebViewActivity. The add row (type
 * 2) logs an event and opens the same popup, and every popup or detail path stops early when
 * isGuestAndLogin returns true.
 */
package com.bratador.healthy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.application.MyApplication;
import com.bratador.base.comm.http.CommUtil;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.WaringMod;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.UmengUtils;
import com.bratador.base.util.bluetooth.UserSPHelper;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.popview.MyWaringPopupWindows;

import java.util.ArrayList;
import java.util.List;

public class WaringAdapter extends RecyclerView.Adapter<WaringAdapter.ViewHolder> {


    public static final String TAG = "WaringAdapter";
    /**
     * The adapter keeps its own list, and both the constructor and setDataVal copy entries into
     * it, so later changes to the caller's list do not reach this one.
     */
    private List<WaringMod.WaringBean> data = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and each new adapter overwrites it; all layout
     * inflation, colour lookup, analytics and activity starts use it.
     */
    private static Context mContext;
    /**
     * Read only for the stored user id, which is copied into the web view cache when a data row is
     * tapped.
     */
    protected ACache ac = ACache.get(MyApplication.getContext());

    /**
     * Passed unchanged to each MyWaringPopupWindows that this adapter opens.
     */
    private Handler mhandler;

    public WaringAdapter(Context mContext, List<WaringMod.WaringBean> data, Handler mhandler) {
        WaringAdapter.mContext = mContext;
        this.data.clear();
        this.data.addAll(data);
        this.mhandler=mhandler;
    }

    /**
     * Replaces the contents in place, then notifyDataSetChanged rebinds all rows and getItemCount
     * decides again whether the add row is shown.
     */
    public void setDataVal(List<WaringMod.WaringBean> data2) {
        if (data != null) {
            data.clear();
            data.addAll(data2);
            notifyDataSetChanged();
        }
    }

    /**
     * One holder class serves both layouts. findViewById gives null for any id the inflated layout
     * lacks, and the type 1 branch uses every field except ly2, while the other branch uses ly2
     * and btnly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView risk;
        LinearLayout btnly;
        ImageView img;

        RelativeLayout ly2;

        ImageView minusimg;

        View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.id_waring_name);
            risk = (TextView) itemView.findViewById(R.id.id_waring_risk);
            btnly = (LinearLayout) itemView.findViewById(R.id.id_item_lybtn);
            img = (ImageView) itemView.findViewById(R.id.id_item_img);
            ly2 = (RelativeLayout) itemView.findViewById(R.id.id_item_lybtn2);

            minusimg = (ImageView) itemView.findViewById(R.id.id_bt);
            lineView = (View) itemView.findViewById(R.id.id_item_line_view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 1 or 2, so 1 selects the data row layout and 2 falls to
        // item_warring2.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_warring, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_warring2, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both values are filled in only in the type 1 branch, and the row tap listener reads them
        // later.
        String finalType; //前往详情页 风险类型id
        String finalForecastId; //风险预警id
        if(holder.getItemViewType()==1){
            try {
                // The last data row hides its divider line.
                if(position==data.size()-1){
                    holder.lineView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.name.setText(data.get(position).kind);
            String level = data.get(position).level;
            // Any level other than "0", "1" or "2" leaves the label as the reused holder last
            // showed it.
            if ("0".equals(level)) {
                holder.risk.setText("低风险");
                holder.risk.setBackgroundResource(R.drawable.round_blue1_10dp);
                holder.risk.setTextColor(ContextCompat.getColor(mContext, R.color.sg_text_blue1));
            } else if ("1".equals(level)) {
                holder.risk.setText("中风险");
                holder.risk.setBackgroundResource(R.drawable.round_org_10dp);
                holder.risk.setTextColor(ContextCompat.getColor(mContext, R.color.sg_text_org));
            } else if ("2".equals(level)) {
                holder.risk.setText("高风险");
                holder.risk.setBackgroundResource(R.drawable.round_red_10dp);
                holder.risk.setTextColor(ContextCompat.getColor(mContext, R.color.sg_text_red));
            }

            finalForecastId=data.get(position).forecastId;

            String name = data.get(position).kind;
            // Kinds that match none of the four checks keep the default code "fxyj" and whatever
            // icon the holder already had. Example: kind "驾车" sets icon test02 and code "fxjc".
            finalType="fxyj";
            //饮酒
            if ("饮酒".equals(name)) {
                holder.img.setImageResource(R.mipmap.icon_homepart3_test01);
                finalType="fxyj";
            }
            //驾车
            if ("驾车".equals(name)) {
                holder.img.setImageResource(R.mipmap.icon_homepart3_test02);
                finalType="fxjc";
            }
            //运动
            if ("运动".equals(name)) {
                holder.img.setImageResource(R.mipmap.icon_homepart3_test03);
                // The sport level is saved to preferences during binding, so it is written again
                // every time this row binds.
                UserSPHelper.setParam(mContext,"sportRiskval",level);
                finalType="fxyd";
            }

            //感染
            if ("感染".equals(name)) {
                holder.img.setImageResource(R.mipmap.icon_homepart3_test04);
                finalType="fxcr";
            }
            // finalType is assigned more than once, so the anonymous listener needs this
            // single-assignment copy to capture it.
            final String finalType1 = finalType;


            holder.minusimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Each analytics call has its own try, so a failure while logging never
                    // prevents the popup from opening.
                    try {
                        if ("饮酒".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneDrinkCancel_Click", "生活场景饮酒减号");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("驾车".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneDriveCancel_Click", "生活场景驾驶减号");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("运动".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneSportCancel_Click", "生活场景运动减号");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("感染".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_ScenegrCancel_Click", "生活场景感染减号");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //生活场景弹窗
                    if (CommUtil.getDefault().isGuestAndLogin()) {
                        return;
                    }
                    // The popup is anchored on this row's btnly and given the adapter's Handler;
                    // no reference to it is kept here.
                    new MyWaringPopupWindows(mContext, holder.btnly, mhandler);
                }
            });

            // item 跳转
            holder.btnly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        if ("饮酒".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneDrink_Click", "生活场景饮酒");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("驾车".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneDrive_Click", "生活场景驾驶");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("运动".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_SceneSport_Click", "生活场景运动");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if ("感染".equals(name)) {
                            try {
                                UmengUtils.commonEvent(mContext, "Health_Scenegr_Click", "生活场景感染");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (CommUtil.getDefault().isGuestAndLogin()) {
                        return;
                    }
                    // Returns without opening the detail page when isFastClick reports true, so
                    // quick repeated taps do not start it again.
                    if (DoubleUtile.isFastClick()) {
                        return;
                    }
                    try {
                        // The current time in milliseconds makes each tap's URL different.
                        MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/risk-detail.html?sgVersion="+System.currentTimeMillis();

                        // The user id is read through the ac field, and all three values are
                        // written through ACache.get on the application context.
                        ACache.get(MyApplication.getContext())
                                .put("AC_WEBVIEW_FRIENDID",ac.getAsString("AC_USER_ID"));
                        ACache.get(MyApplication.getContext())
                                .put("AC_WEBVIEW_TYPEID", finalType1);
                        ACache.get(MyApplication.getContext())
                                .put("AC_WEBVIEW_FORECASTID", finalForecastId);

                        Intent intent = new Intent();
                        intent.putExtra("AC_ISWEBVIEW_SHARE", 3);
                        intent.putExtra("finalForecastId", finalForecastId);
                        intent.putExtra("riskType", finalType1);
                        intent.setClass(mContext, WebViewActivity.class);
                        // NEW_TASK is set because mContext can be any Context, and Android
                        // requires this flag to start an activity from a context that is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // The add row only logs an event and opens the same popup as the minus button,
            // anchored on this holder's btnly.
            holder.ly2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    try {
                        UmengUtils.commonEvent(mContext, "Health_ScenePlus_Click", "生活场景加号");
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    //生活场景弹窗
                    if (CommUtil.getDefault().isGuestAndLogin()) {
                        return;
                    }
                    new MyWaringPopupWindows(mContext, holder.btnly, mhandler);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Example: 3 entries give 4 items, and position 3 is the add row. With 4 or more entries
        // there is no add row, and an empty list gives a single add row.
        if (data.size() < 4) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position equals data.size() only when the add row exists, that is when there are fewer
        // than four entries; every other position is a data row.
        if (data.size() < 4) {
            if(position==data.size()) {
                return 2;
            }
        }
        return 1;
    }
}
