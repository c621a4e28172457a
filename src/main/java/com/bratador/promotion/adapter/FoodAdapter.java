/*
 * Renders food records, typed with the movement record bean, as picture rows followed by a single
 * footer row that triggers paging. The footer occupies index datalist.size(); onCreateViewHolder
 * picks the row or load-more layout by view type, and onBindViewHolder either fills a row from its
 * record or runs the footer check. A tap on a row writes the detail URL and the mission id to
 * shared storage and starts WebViewActivity. A footer bind at a new position posts a delayed
 * message to the caller's Handler.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; growth of this list moves the footer further down.
     */
    private List<MovementBean.RecordsBean> datalist;
    private Context mContext;
    private String kind;
    private Handler mhandler;
    /**
     * Last position the footer was bound at, -1 until the first bind; a repeat at the same
     * position means the list did not grow.
     */
    private int isfoot = -1;


    public FoodAdapter(Context mContext, List<MovementBean.RecordsBean> listdata, String kind, Handler handler) {
        this.datalist = listdata;
        this.mContext = mContext;
        this.kind = kind;
        this.mhandler = handler;
    }

    @NonNull
    @Override
    public FoodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promote_movement, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_load_more_layout, parent, false);
        }
        FoodAdapter.ViewHolder viewHolder = new FoodAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final FoodAdapter.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            final MovementBean.RecordsBean bean = datalist.get(position);
            // The background image arrives asynchronously; the target is bound to the row view, so
            // rebinding the holder cancels the earlier request.
            Glide.with(mContext).asBitmap().load(bean.getListPic()).into(new ViewTarget<RelativeLayout, Bitmap>(holder.bgly) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    view.setBackground(bd);
                }
            });
            // The category label uses the constructor's kind for every row, not a per-record
            // field.
            holder.type.setText("类别：" + kind);
            // The int cast truncates timeCost, so 12.5 becomes 12 minutes.
            holder.time.setText("单次耗时：" + (int) bean.getTimeCost() + "分钟");
            holder.rq.setText("适合人群：" + bean.getSuitablePeople());
            holder.gx.setText("功效：" + bean.getEfficacyShort());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = simpleDateFormat.format(new Date());
            // updateTime must be at least ten characters; its leading yyyy-MM-dd part is compared
            // with today's date in the default time zone, and both branches set the marker so
            // recycled rows never carry a stale one.
            if (today.equals(bean.getUpdateTime().substring(0, 10).trim())) {
                holder.movenew.setVisibility(View.VISIBLE);
            } else {
                holder.movenew.setVisibility(View.GONE);
            }

            holder.title.setText(bean.getTitle());
            holder.bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The timestamp query value makes each tap's URL unique. The URL and the
                    // mission id go to shared storage before startActivity, and only the title
                    // travels in the intent.
                    MyData.JUMP_POSITION_URL =  Urls.BASE_URL_H5 + "/detail-knowledge.html?sgVersion=" + System.currentTimeMillis();
                    // Narrowing to int drops any fraction before the id is cached as text.
                    Long aLong = Long.valueOf((int) bean.getMissionId());
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(aLong));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("subtitle", bean.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
            LinearLayout morenone =  holder.itemView.findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            morenone.setVisibility(View.GONE);
            // Example with 8 records: the footer at 8 is bound first, 8 is stored and a request is
            // posted; a rebind while the list still has 8 records shows the no-more view and
            // returns early; once the list reaches 16 the footer binds at 16, which is new, so
            // another request goes out.
            if (isfoot == -1) {
                isfoot = position;
            } else if(isfoot == position){
                morely.setVisibility(View.GONE);
                morenone.setVisibility(View.VISIBLE);
                return;
            }
            isfoot = position;
            // Two seconds later message 801002 from MsgNum is sent to the caller's handler and
            // this footer's loading view is hidden.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendMessage(MsgNum.getMessage(801002));
                    morely.setVisibility(View.GONE);
                }
            },2000);
        }

    }

    @Override
    public int getItemCount() {
        // Record count plus the footer; an empty list still yields the footer alone at position 0.
        return datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == datalist.size()) {
            //底部FootView
            return 2;
        }
        return 1;
    }

    /**
     * Holds the record-row views found once at creation; the footer branch reads its own views
     * from itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time, type;
        TextView rq, gx, movenew;

        TextView title;
        RelativeLayout bgly;

        public ViewHolder(View itemView) {
            super(itemView);
            bgly = itemView.findViewById(R.id.id_bgly);
            type = itemView.findViewById(R.id.id_type);
            title = itemView.findViewById(R.id.id_plan_title);
            time = itemView.findViewById(R.id.id_time);
            rq = itemView.findViewById(R.id.id_rq);
            gx = itemView.findViewById(R.id.id_gx);
            movenew = itemView.findViewById(R.id.id_tv_move_new);
        }
    }

}
