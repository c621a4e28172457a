/*
 * Shows a list of movement records with one trailing footer row that asks for more data, loading
 * each record's picture into an image view. A row tap puts a detail page URL in a shared static
 * field and the mission id in ACache, then opens WebViewActivity with the efficacy, title and
 * picture URL as extras. The footer depends on hasMore, which the caller sets through markNoMore.
 * While hasMore is true, each footer bind replaces any pending runnable with a new one that sends
 * message 801002 two seconds later. When hasMore is false, the footer shows the "no more" layout
 * and nothing is queued.
 */
package com.bratador.promotion.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.promotion.R;
import com.bratador.promotion.bean.MovementBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//运动类别adapter
public class MoveMentAdapter extends RecyclerView.Adapter<MoveMentAdapter.ViewHolder> {
    /**
     * Starts true, so the footer requests loads until the caller passes false.
     */
    private boolean hasMore = true;

    /**
     * Stores the value as given: false shows "no more", true turns loading back on. It does not
     * refresh the list, so the change appears at the next footer bind.
     */
    public void markNoMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    private int isfoot = -1;
    private List<MovementBean.RecordsBean> datalist;
    private Context mContext;
    private String kind;
    private Handler mhandler;
    /**
     * The runnable queued on mhandler that has not yet run, or null when nothing is pending.
     */
    private Runnable pendingLoad;

    public MoveMentAdapter(Context context, List<MovementBean.RecordsBean> datalist, String kind, Handler mhandler) {
        this.datalist = datalist;
        this.mContext = context;
        this.kind = kind;
        this.mhandler = mhandler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_movement, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_load_more_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        if (holder.getItemViewType() == 1) {
            final MovementBean.RecordsBean bean = datalist.get(i);
            // The request is tied to the image view, so rebinding the holder replaces any earlier
            // load into it.
            Glide.with(holder.bgIv)
                    .load(bean.getListPic())
                    .into(holder.bgIv);
            holder.type.setText("类别：" + kind);
            holder.time.setText("单次耗时：" + (int) bean.getTimeCost() + "分钟");
            holder.rq.setText("适合人群：" + bean.getSuitablePeople());
            holder.gx.setText("功效：" + bean.getEfficacyShort());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();//当前日期
            String ymdhmStr1 = dateFormat.format(date); //年月日
            // updateTime needs at least 10 characters; its date part is compared with today's date
            // in the device's default time zone.
            String ymdhmStr2 = bean.getUpdateTime().substring(0, 10);
            if (ymdhmStr1.equals(ymdhmStr2.trim())) {
                holder.movenew.setVisibility(View.VISIBLE);
            } else {
                holder.movenew.setVisibility(View.GONE);
            }
            holder.title.setText(bean.getTitle());
            // Only the picture takes the tap, not the whole row.
            holder.bgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html" + "?sgVersion=" + System.currentTimeMillis();
                    // The id is cast to int, widened to long, and stored as a decimal string under
                    // AC_MISSION_ID.
                    Long articleId = (long) (int) bean.getMissionId();
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(articleId));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // Here "subtitle" carries the short efficacy text, and the title goes in
                    // "articeMainTitle".
                    intent.putExtra("subtitle", bean.getEfficacyShort());
                    intent.putExtra("articeMainTitle", bean.getTitle());
                    intent.putExtra("articePic", bean.getListPic());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
            final LinearLayout morenoneLayout = holder.itemView.findViewById(R.id.id_morenone);
            // Reset to the loading state first, because a recycled footer may still show "no
            // more".
            morely.setVisibility(View.VISIBLE);
            morenoneLayout.setVisibility(View.GONE);
            if (!hasMore) {
                morely.setVisibility(View.GONE);
                morenoneLayout.setVisibility(View.VISIBLE);
            }
            // With a null handler the footer only shows its layouts and never requests data.
            if (mhandler != null) {
                // Only one 801002 message is pending at a time, and none is queued when hasMore
                // is false. It is sent after two seconds.
                if (pendingLoad != null) {
                    // Drops the earlier pending request, so rebinding the footer again and again
                    // within two seconds still sends only one message.
                    mhandler.removeCallbacks(pendingLoad);
                    pendingLoad = null;
                }
                if (hasMore) {
                    pendingLoad = new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before sending, so the next bind does not try to remove a
                            // runnable that has already run.
                            pendingLoad = null;
                            mhandler.sendMessage(MsgNum.getMessage(801002));
                            // Hides the loading layout of the footer view captured at bind time.
                            morely.setVisibility(View.GONE);
                        }
                    };
                    mhandler.postDelayed(pendingLoad, 2000);
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        // Adds one for the footer, so an empty list still shows the footer row.
        return datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == datalist.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Both layouts share this holder; footer binds read their views through itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;
        TextView rq;
        RelativeLayout bgly;
        TextView gx;
        TextView time;
        TextView movenew;//new图片
        ImageView bgIv;

        public ViewHolder(View view) {
            super(view);
            bgly = (RelativeLayout) view.findViewById(R.id.id_bgly);
            bgIv = (ImageView) view.findViewById(R.id.iv_promote_movement_bg);
            type = (TextView) view.findViewById(R.id.id_type);
            title = (TextView) view.findViewById(R.id.id_plan_title);
            time = (TextView) view.findViewById(R.id.id_time);
            rq = (TextView) view.findViewById(R.id.id_rq);
            gx = (TextView) view.findViewById(R.id.id_gx);
            movenew = (TextView) view.findViewById(R.id.id_tv_move_new);
        }
    }
}
