/*
 * Shows a list of movement records as rows, followed by one extra footer row that asks for more
 * data. Each row draws its picture as the row's background and shows the category passed in, the
 * time cost, the suitable people, the efficacy, the title, and a "new" badge when the record was
 * updated today. Tapping a row puts a detail page URL in a shared static field and the mission id
 * in ACache, then opens WebViewActivity. Binding the footer posts message 801002 to the handler
 * two seconds later. isfoot keeps the footer's last bound position, so a second bind at the same
 * position shows the "no more" layout instead.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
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
public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.ViewHolder> {
    /**
     * Position at which the footer was last bound, or -1 before the first footer bind; each footer
     * bind compares against it.
     */
    private int isfoot = -1;
    /**
     * Caller's list, kept by reference; the item count is its size plus one for the footer.
     */
    private List<MovementBean.RecordsBean> datalist;
    private Context mContext;
    /**
     * Same label on every row, shown after "类别：".
     */
    private String kind;
    /**
     * Receives message 801002 from footer binds that are not repeats.
     */
    private Handler mhandler;

    public KnowledgeAdapter(Context context, List<MovementBean.RecordsBean> datalist, String kind, Handler mhandler) {
        this.datalist = datalist;
        this.mContext = context;
        this.kind = kind;
        this.mhandler = mhandler;

    }

    /**
     * View type 1 inflates a record row; any other value inflates the load-more footer.
     */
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
            // getItemViewType returns 2 only at datalist.size(), so for type 1 the position i is a
            // valid index.
            final MovementBean.RecordsBean bean = datalist.get(i);
            // The picture is loaded as a bitmap and set as the background of the row container
            // rather than into an image view. The target is bound to the row view, so a new bind
            // clears the earlier request and its background.
            Glide.with(mContext).asBitmap().load(bean.getListPic()).into(new ViewTarget<RelativeLayout, Bitmap>(holder.bgly) {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // Wraps the loaded bitmap so it can be used as a background drawable.
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    view.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // Swaps in the placeholder Glide passes, so a recycled row does not keep the
                    // previous record's picture.
                    super.onLoadCleared(placeholder);
                    view.setBackground(placeholder);
                }
            });
            holder.type.setText("类别：" + kind);
            // If timeCost has a fraction, the cast drops it: 12.7 shows as "12分钟".
            holder.time.setText("单次耗时：" + (int) bean.getTimeCost() + "分钟");
            holder.rq.setText("适合人群：" + bean.getSuitablePeople());
            holder.gx.setText("功效：" + bean.getEfficacyShort());
            // A new formatter on each bind, using the device's default time zone to produce
            // today's date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();//当前日期
            String ymdhmStr1 = dateFormat.format(date); //年月日
            // updateTime must have at least 10 characters, or substring throws; its first ten
            // characters are compared with today's "yyyy-MM-dd" text.
            String ymdhmStr2 = bean.getUpdateTime().substring(0, 10);
            if (ymdhmStr1.equals(ymdhmStr2.trim())) {
                holder.movenew.setVisibility(View.VISIBLE);
            } else {
                holder.movenew.setVisibility(View.GONE);
            }
            holder.title.setText(bean.getTitle());

            // Only the background container takes the tap.
            holder.bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page URL goes into the shared static field, not the intent; the
                    // timestamp query value makes each tap's URL different.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html" + "?sgVersion=" + System.currentTimeMillis();
                    // The id is cast to int and then widened to long, and it is stored as a
                    // decimal string under AC_MISSION_ID.
                    Long articleId = (long) (int) bean.getMissionId();
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(articleId));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("subtitle", bean.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // The footer views are found on every bind and first reset to the loading state,
            // because a recycled footer may still show "no more".
            final LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
            final LinearLayout morenoneLayout = holder.itemView.findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            morenoneLayout.setVisibility(View.GONE);
            // footer bound again at the same position: nothing more was loaded
            if (isfoot == -1) {
                // First footer bind: record its position and go on to schedule a load.
                isfoot = i;
            } else {
                if (isfoot == i) {
                    morely.setVisibility(View.GONE);
                    morenoneLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // The footer moved (the list grew), so record the new position and schedule
                // another load.
                isfoot = i;
            }
            // Each footer bind that is not a repeat queues one more runnable, which sends 801002
            // and hides the loading layout it captured.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendMessage(MsgNum.getMessage(801002));
                    morely.setVisibility(View.GONE);
                }
            }, 2000);
        }


    }

    /**
     * The footer is always counted, so an empty list still shows one row, the footer.
     */
    @Override
    public int getItemCount() {
        return datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the position just past the data, one more than the last data index.
        if (position == datalist.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Both layouts share this holder; footer binds read their views through itemView instead of
     * these fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;
        TextView rq;
        RelativeLayout bgly;
        TextView gx;
        TextView time;
        TextView movenew;//new图片


        public ViewHolder(View view) {
            super(view);
            bgly = (RelativeLayout) view.findViewById(R.id.id_bgly);
            type = (TextView) view.findViewById(R.id.id_type);
            title = (TextView) view.findViewById(R.id.id_plan_title);
            time = (TextView) view.findViewById(R.id.id_time);
            rq = (TextView) view.findViewById(R.id.id_rq);
            gx = (TextView) view.findViewById(R.id.id_gx);
            movenew = (TextView) view.findViewById(R.id.id_tv_move_new);
        }
    }
}
