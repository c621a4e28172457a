/*
 * Shows a list of movement records as picture rows, followed by one extra footer row that drives
 * paging. getItemCount and getItemViewType place the footer at index datalist.size(),
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills a record row
 * or runs the footer logic. Tapping a record writes a detail URL and the mission id to shared
 * places and then opens WebViewActivity. Binding the footer at a new position posts a delayed
 * message through the caller's Handler. The adapter keeps the caller's list reference, so records
 * the caller appends show up after a notify.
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

public class AcupointAdapter extends RecyclerView.Adapter<AcupointAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later additions to this list are what paging
     * shows.
     */
    private List<MovementBean.RecordsBean> datalist;
    private Context mContext;
    private String kind;
    private Handler mhandler;
    /**
     * Position at which the footer was last bound, or -1 before the first footer bind; comparing
     * against it tells whether the list has grown since the previous load request.
     */
    private int isfoot = -1;


    public AcupointAdapter(Context mContext, List<MovementBean.RecordsBean> listdata, String kind, Handler handler) {
        this.datalist = listdata;
        this.mContext = mContext;
        this.kind = kind;
        this.mhandler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type 1 is a record row; every other type, in practice the footer's 2, gets the
        // load-more layout.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promote_movement, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_load_more_layout, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            final MovementBean.RecordsBean bean = datalist.get(position);
            // The bitmap goes in as the row background asynchronously; the target is bound to the
            // row view, so a new bind clears the request from an earlier bind of this holder.
            Glide.with(mContext).asBitmap().load(bean.getListPic()).into(new ViewTarget<RelativeLayout, Bitmap>(holder.bgly) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bd = new BitmapDrawable(resource);
                    view.setBackground(bd);
                }
            });
            // kind is the same for every row, supplied once through the constructor.
            holder.type.setText("类别：" + kind);
            // timeCost is cast to int, so any fraction is dropped before the minutes label is
            // built.
            holder.time.setText("单次耗时：" + (int) bean.getTimeCost() + "分钟");
            holder.rq.setText("适合人群：" + bean.getSuitablePeople());
            holder.gx.setText("功效：" + bean.getEfficacyShort());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = simpleDateFormat.format(new Date());
            // The first ten characters of updateTime are taken as the yyyy-MM-dd date and compared
            // with today's date in the device's time zone, so updateTime must be at least ten
            // characters long; both branches set visibility so a recycled row never keeps a
            // previous record's marker.
            if (today.equals(bean.getUpdateTime().substring(0, 10).trim())) {
                holder.movenew.setVisibility(View.VISIBLE);
            } else {
                holder.movenew.setVisibility(View.GONE);
            }

            holder.title.setText(bean.getTitle());
            holder.bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current time goes in as a query value so each tap builds a distinct URL;
                    // it and the cached mission id are written before the activity starts, while
                    // the intent carries only the title.
                    MyData.JUMP_POSITION_URL =  Urls.BASE_URL_H5 + "/detail-knowledge.html?sgVersion=" + System.currentTimeMillis();
                    // The int cast drops any fraction, so the cached id is an integer string such
                    // as "12".
                    Long aLong = Long.valueOf((int) bean.getMissionId());
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(aLong));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("subtitle",  bean.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else {
           final LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
            LinearLayout morenone =  holder.itemView.findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            morenone.setVisibility(View.GONE);
            // Footer binds are checked by position. Example: with 10 records the footer sits at
            // 10; the first bind stores 10 and posts a request; if it is bound again while the
            // list is still 10 long, the no-more view is shown and nothing is posted. Once the
            // list grows to 20 the footer moves to 20, which differs from the stored 10, so a new
            // request is posted.
            if (isfoot == -1) {
                isfoot = position;
            } else if(isfoot == position){
                morely.setVisibility(View.GONE);
                morenone.setVisibility(View.VISIBLE);
                return;
            }
            isfoot = position;
            // After two seconds message 801002 from MsgNum goes to the caller's handler and the
            // loading view is hidden; the runnable keeps a reference to this footer's view.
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
        // One extra slot for the footer, so an empty list still shows a footer at position 0.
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
     * Caches the record-row views so binding avoids repeated lookups; the footer path reads its
     * views from itemView instead.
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
