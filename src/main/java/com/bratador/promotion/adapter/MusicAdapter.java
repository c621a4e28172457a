/*
 * Shows movement records in a RecyclerView, followed by one footer row that drives paging. Each
 * record row gets a background bitmap loaded by Glide, text built from the record and the shared
 * kind label, and a marker when the record was updated today. Tapping a row stores the record's
 * mission id and opens the web view screen. Each time the footer is bound at a new position, it
 * posts a delayed message to the caller's handler. When it is bound again at the same position, it
 * shows the no-more view instead.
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

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    /**
     * The caller's list is held directly, not copied, so items the caller appends change
     * getItemCount and move the footer to the new last position.
     */
    private List<MovementBean.RecordsBean> datalist;
    private Context mContext;
    /**
     * The same value is shown on every row, after the category prefix.
     */
    private String kind;
    /**
     * Holds the position at which the footer was last bound, or -1 before its first bind;
     * comparing against it tells whether the list grew since the last request.
     */
    private int isfoot = -1;
    /**
     * Receives the footer's delayed message; the footer's runnable is also posted to it, so it
     * runs on that handler's thread.
     */
    private Handler mhandler;

    public MusicAdapter(Context mContext, List<MovementBean.RecordsBean> datalist, String kind, Handler mhandler) {
        this.datalist = datalist;
        this.mContext = mContext;
        this.kind = kind;
        this.mhandler = mhandler;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout bgly;
        TextView type;
        TextView title;
        TextView time;
        TextView rq;
        TextView gx;
        TextView movenew;


        public ViewHolder(View itemView) {
            super(itemView);
            bgly = (RelativeLayout) itemView.findViewById(R.id.id_bgly);
            type = (TextView) itemView.findViewById(R.id.id_type);
            title = (TextView) itemView.findViewById(R.id.id_plan_title);
            time = (TextView) itemView.findViewById(R.id.id_time);
            rq = (TextView) itemView.findViewById(R.id.id_rq);
            gx = (TextView) itemView.findViewById(R.id.id_gx);
            movenew = (TextView) itemView.findViewById(R.id.id_tv_move_new);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType gives 1 for every data position; any other value (here only 2) builds
        // the footer from the load-more layout.
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.item_promote_movement, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.rv_load_more_layout, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            final MovementBean.RecordsBean bean = datalist.get(position);
            Glide.with(mContext).
                    asBitmap().
                    load(bean.getListPic()).
                    into(new ViewTarget<RelativeLayout, Bitmap>(holder.bgly) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            BitmapDrawable b = new BitmapDrawable(resource);
                            // The target is bound to the view, so a new bind on a recycled
                            // holder cancels the earlier request for that view.
                            view.setBackground(b);
                        }

                        // When Glide clears this target, the background is replaced with the
                        // placeholder, so a recycled row does not keep the previous record's
                        // image.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            view.setBackground(placeholder);
                        }
                    });
            holder.type.setText("类别：" + kind);
            // The int cast drops any fraction, so a cost of 12.8 is shown as 12 minutes.
            holder.time.setText("单次耗时：" + (int) bean.getTimeCost() + "分钟");
            holder.rq.setText("适合人群：" + bean.getSuitablePeople());
            holder.gx.setText("功效：" + bean.getEfficacyShort());

            // Today's date and the record's update time are compared as yyyy-MM-dd text, using the
            // device's default time zone. The update time must have at least ten characters or
            // substring throws, and only those first ten are compared.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date());
            String updateDate = bean.getUpdateTime().substring(0, 10).trim();
            if (date.equals(updateDate)) {
                holder.movenew.setVisibility(View.VISIBLE);
            } else {
                holder.movenew.setVisibility(View.GONE);
            }

            holder.title.setText(bean.getTitle());
            holder.bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address goes through the static MyData field and the id goes
                    // through ACache, both set before the activity starts; the intent itself
                    // carries only the title. The current milliseconds, appended as sgVersion,
                    // make each address differ from the previous one.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html" +
                            "?sgVersion=" + System.currentTimeMillis();
                    // Whatever number getMissionId returns is cut to int before it is widened, so
                    // the cached string is a plain integer without a fraction.
                    Long planId = (long) (int) bean.getMissionId();
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(planId));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("subtitle", bean.getTitle());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final LinearLayout morely = (LinearLayout) holder.itemView.
                    findViewById(R.id.id_morely);
            final LinearLayout idmoreNone = (LinearLayout) holder.itemView.
                    findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            idmoreNone.setVisibility(View.GONE);
            // The first bind records the position. A later bind at the same position means no rows
            // were added since the last request, so the no-more view is shown and nothing is
            // posted. A new position, e.g. 20 after ten records grew to twenty, is recorded and
            // triggers another request.
            if (isfoot == -1) isfoot = position;
            else if (isfoot == position) {
                morely.setVisibility(View.GONE);
                idmoreNone.setVisibility(View.VISIBLE);
                return;
            }
            isfoot = position;
            // After two seconds, the handler receives the MsgNum message for 801002, and the
            // loading view is hidden.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendMessage(MsgNum.getMessage(801002));
                    morely.setVisibility(View.GONE);
                }
            }, 2000);
        }


    }

    @Override
    public int getItemCount() {
        // One slot beyond the data is the footer, so an empty list still yields one item: the
        // footer at position 0.
        return datalist.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer (type 2); every earlier position is a
        // record (type 1).
        if (position == datalist.size()) {
            return 2;
        } else {
            return 1;
        }
    }

}
