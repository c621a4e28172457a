/*
 * Binds one kind of search result per adapter instance. The type given to the constructor picks
 * both the row layout inflated in onCreateViewHolder and the bean class each list element is cast
 * to in onBindViewHolder, so the list handed in must hold elements of that class. Types 1, 2 and 3
 * render articles, albums and health plans. Every other value uses the movement layout and the
 * MissionInfoBean branch. Each bind fills text, loads images through Glide, highlights the search
 * keyword with KeyWordUtil and wires a click that opens either the shared web view screen or the
 * album list.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.util.KeyWordUtil;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.MuseListActivity;
import com.bratador.promotion.bean.SearchMainBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Generic only so callers can pass any bean list. Elements are cast by hand according to mtype, so
 * a list whose element class does not match the type fails at bind time with a ClassCastException.
 */
public class SeachInexAadpter<T> extends RecyclerView.Adapter<SeachInexAadpter.ViewHolder> {
    private Context mContext;
    private List<T> data;
    /**
     * Set only in the constructor, so every row of one adapter shares the same layout and bind
     * branch.
     */
    private int mtype;
    /**
     * The keyword that KeyWordUtil highlights inside titles and descriptions.
     */
    String searchContent;
    /**
     * Keeps the caller's list object itself rather than a copy, so getItemCount and binding read
     * whatever that list holds at the time.
     */
    public SeachInexAadpter(Context mContext, List<T> dataResult, int type,String searchcontent) {
        this.mContext = mContext;
        this.data = dataResult;
        this.mtype = type;
        this.searchContent=searchcontent;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored: all rows of an adapter inflate the same layout, chosen
        // by mtype, and any value other than 1, 2 or 3 falls through to the movement layout.
        if (mtype==1){
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_article1, parent, false));
        }else if (mtype==2){
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false));
        }else if (mtype==3){
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_plan, parent, false));
        }else
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_movement, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Article rows have two alternative containers in one layout; the bean's showType decides
        // which one is shown and filled.
        if (mtype == 1) {
            SearchMainBean.InfoBean.ArticleInfoBean bean = (SearchMainBean.InfoBean.ArticleInfoBean) data.get(position);
            ConstraintLayout id_article1 = holder.itemView.findViewById(R.id.id_article1);
            LinearLayout id_article2 = holder.itemView.findViewById(R.id.id_article2);//控制显示的线性布局
            TextView id_text = holder.itemView.findViewById(R.id.id_text);
            TextView id_text2 = holder.itemView.findViewById(R.id.id_text2);
            TextView id_article_type = holder.itemView.findViewById(R.id.id_article_type);
            TextView id_article_type2 = holder.itemView.findViewById(R.id.id_article_type2);
            TextView id_time1 = holder.itemView.findViewById(R.id.id_time1);
            TextView id_time2 = holder.itemView.findViewById(R.id.id_time2);
            TextView id_watchtx1 = holder.itemView.findViewById(R.id.id_watchtx1);
            TextView id_watchtx2 = holder.itemView.findViewById(R.id.id_watchtx2);

            if (bean.getShowType().equals("1")) { //单图文
                ImageView item_acticle_img = holder.itemView.findViewById(R.id.item_acticle_img);
                Glide.with(mContext)
                        .load(bean.getPicUrl()).into(item_acticle_img);
                id_text.setText(bean.getTitle());
                // Both containers are set on every bind because a recycled row may still show the
                // container from the item it held before.
                id_article2.setVisibility(View.GONE);
                id_article1.setVisibility(View.VISIBLE);
                id_article_type.setText(bean.getClassifyName());
                // getColor must be a string Color.parseColor accepts, such as a #RRGGBB value,
                // otherwise parseColor throws IllegalArgumentException and the bind fails.
                id_article_type.setBackground(DoubleUtile.getDrawable(bean.getColor()));
                id_article_type.setTextColor(Color.parseColor(bean.getColor()));
                // Keeps the first ten characters of the putaway time, the yyyy-MM-dd part; a
                // shorter string makes substring throw.
                id_time1.setText(bean.getPutawayTime().substring(0, 10));
                id_watchtx1.setText(String.valueOf(bean.getClickNum()));
                // The plain setText above stays only for an empty title; any other title is
                // replaced by the version with the keyword coloured #43CBD2.
                if (!"".equals(bean.getTitle())) {
                    id_text.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                         "" + bean.getTitle(), searchContent));
                }
            } else if (bean.getShowType().equals("2")) {//多图文
                // Multi-image variant: picUrl is a comma-separated list of image addresses, one
                // for each of the three image views.
                ImageView item_acticle_img2 = holder.itemView.findViewById(R.id.item_acticle_img2);
                ImageView item_acticle_img3 = holder.itemView.findViewById(R.id.item_acticle_img3);
                ImageView item_acticle_img4 = holder.itemView.findViewById(R.id.item_acticle_img4);
                id_text2.setText(bean.getTitle());
                id_article2.setVisibility(View.VISIBLE);
                id_article1.setVisibility(View.GONE);
                String[] imgUrlArray = bean.getPicUrl().split(",");
                // Images load only when the split gives exactly three parts. For example "a,b"
                // gives two parts, so no Glide request is made. split never returns null, so the
                // null test never decides the outcome.
                if (imgUrlArray != null && imgUrlArray.length == 3) {
                    Glide.with(mContext)
                            .load(imgUrlArray[0]).into(item_acticle_img2);
                    Glide.with(mContext)
                            .load(imgUrlArray[1]).into(item_acticle_img3);
                    Glide.with(mContext)
                            .load(imgUrlArray[2]).into(item_acticle_img4);
                }
                id_article_type2.setText(bean.getClassifyName());
                id_article_type2.setBackground(DoubleUtile.getDrawable(bean.getColor()));
                id_article_type2.setTextColor(Color.parseColor(bean.getColor()));
                id_time2.setText(bean.getPutawayTime().substring(0, 10));
                id_watchtx2.setText(String.valueOf(bean.getClickNum()));
                if (!"".equals(bean.getTitle())) {
                    id_text2.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                       "" + bean.getTitle(), searchContent));
                }
            }
            // A row click opens the web view for this article.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target page is passed through a static field rather than the intent. The
                    // current millisecond time as sgVersion gives each opened URL a different
                    // query value.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/article-detail.html?sgVersion=" + System.currentTimeMillis();
                    // The intent carries no extras, so the article ID travels only through this
                    // cache entry. It is written before startActivity so it is in place when the
                    // web view starts.
                    ACache.get(mContext).put("AC_ARTICLE_ID", String.valueOf(bean.getArticleId()));//内容id
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                }
        });

    } else if (mtype == 2) {//专辑
            // Album rows: the click goes to the inner constraint layout, not the whole item view,
            // and opens MuseListActivity with the album ID as an intent extra.
            SearchMainBean.InfoBean.AlbumInfoBean bean = (SearchMainBean.InfoBean.AlbumInfoBean) data.get(position);
            ConstraintLayout id_item_musely = holder.itemView.findViewById(R.id.id_item_musely);
            ImageView id_item_img = holder.itemView.findViewById(R.id.id_item_img);
            TextView id_searchindex_title = holder.itemView.findViewById(R.id.id_searchindex_title);
            TextView id_searchindex_containtx = holder.itemView.findViewById(R.id.id_searchindex_containtx);
            TextView id_tj = holder.itemView.findViewById(R.id.id_tj); //播放数量
            TextView id_time = holder.itemView.findViewById(R.id.id_time);
            Glide.with(mContext).load(bean.getAlbumPicUrl()).into(id_item_img);
            id_searchindex_title.setText(bean.getAlbumName());
            id_searchindex_containtx.setText(bean.getExplain());
            // Appending an empty string turns the play count into text. Passing an int to setText
            // directly would be read as a string resource ID.
            id_tj.setText(bean.getPlayNum()+"");
            id_time.setText(bean.getAddTime());  //上架时间(更新时间)
            id_item_musely.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MuseListActivity.class);
                    intent.putExtra("alumId", bean.getAlbumId());
                    mContext.startActivity(intent);
                }
            });
            // Title and description are highlighted separately; each empty value keeps the plain
            // text set above.
            if (!"".equals(bean.getAlbumName())) {
                id_searchindex_title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                    "" + bean.getAlbumName(), searchContent));
            }
            if (!"".equals(bean.getExplain())) {
                id_searchindex_containtx.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                        "" + bean.getExplain(), searchContent));
            }
        } else if (mtype == 3) {
            // Health-plan rows show a background image, a paid or free state from the price, and a
            // badge when the plan was updated today.
            SearchMainBean.InfoBean.HealthPlanInfoBean bean = (SearchMainBean.InfoBean.HealthPlanInfoBean) data.get(position);
            TextView id_plan_title = holder.itemView.findViewById(R.id.id_plan_title);
            TextView id_plan_tx = holder.itemView.findViewById(R.id.id_plan_tx);
            RelativeLayout id_bgly = holder.itemView.findViewById(R.id.id_bgly); //背景
            RelativeLayout id_tollly = holder.itemView.findViewById(R.id.id_tollly);
            TextView id_plan_status = holder.itemView.findViewById(R.id.id_plan_status);
            TextView id_tv_plan_new = holder.itemView.findViewById(R.id.id_tv_plan_new);
            id_plan_title.setText(bean.getTitle());  //标题1
            id_plan_tx.setText(bean.getSubTitle());  //标题2
            // The image is loaded as a Bitmap because it becomes a layout background, not the
            // source of an ImageView. The target is bound to the row view, so a new load on a
            // recycled row replaces the request made for its previous item.
            Glide.with(mContext).asBitmap().load(bean.getListPic()).into(new ViewTarget<RelativeLayout, Bitmap>(id_bgly) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    view.setBackground(bitmapDrawable);
                }
            });

            // A positive price shows the charge area and one status label. A price of zero or less
            // hides that area with INVISIBLE, which keeps its space, and sets the other label.
            if (bean.getPrice() > 0) {
                id_tollly.setVisibility(View.VISIBLE);
                id_plan_status.setText("\u4ed8\u8d39");
            } else {
                id_tollly.setVisibility(View.INVISIBLE);
                id_plan_status.setText("\u514d\u8d39");
            }

            // Today is formatted in the device's default time zone as yyyy-MM-dd and compared with
            // the first ten characters of the update time. The badge shows only on an exact string
            // match, so an update time in any other format never matches.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String newdata = simpleDateFormat.format(new Date());
            String updatetime = bean.getUpdateTime().substring(0, 10).trim();
            if (newdata.equals(updatetime)) {
                id_tv_plan_new.setVisibility(View.VISIBLE);
            } else {
                id_tv_plan_new.setVisibility(View.GONE);
            }
            // Same hand-off as the article click: a static target URL plus a cache entry holding
            // the plan ID, both written before the web view is started.
            id_bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/plan-today-need-pay.html?sgVersion=" + System.currentTimeMillis();
                    int planId = bean.getPlanId();
                    ACache.get(mContext).put("AC_WEBVIEW_PLANID", String.valueOf(planId));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // Keyword highlighting overwrites the plain title and subtitle only when each is
            // non-empty.
            if (!"".equals(bean.getTitle())) {
                id_plan_title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                     "" + bean.getTitle(), searchContent));
            }
            if (!"".equals(bean.getSubTitle())) {
                id_plan_tx.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                        "" + bean.getSubTitle(), searchContent));
            }
        } else {//知识-动作
            // Default branch, reached for every type other than 1, 2 and 3. Elements are cast to
            // MissionInfoBean.
            SearchMainBean.InfoBean.MissionInfoBean bean = (SearchMainBean.InfoBean.MissionInfoBean) data.get(position);
            RelativeLayout id_bgly = holder.itemView.findViewById(R.id.id_bgly); //背景
            TextView id_type = holder.itemView.findViewById(R.id.id_type); //类别-内容1
            TextView id_plan_title = holder.itemView.findViewById(R.id.id_plan_title); //标题
            TextView id_time = holder.itemView.findViewById(R.id.id_time); //时间-内容2
            TextView id_rq = holder.itemView.findViewById(R.id.id_rq);  //人群
            TextView id_gx = holder.itemView.findViewById(R.id.id_gx);  //功效
            // Same bitmap-to-background load as the health-plan branch, bound to this row's
            // background layout.
            Glide.with(mContext).asBitmap().load(bean.getListPic()).into(new ViewTarget<RelativeLayout, Bitmap>(id_bgly) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    view.setBackground(bitmapDrawable);
                }
            });
            // The category label is a fixed text that does not depend on the bean; the other
            // labels join fixed prefixes to bean values, with the time cost in minutes.
            id_type.setText("类别：健康计划");
            id_time.setText("单次耗时：" + bean.getTimeCost() + "分钟");
            id_rq.setText("适合人群：" + bean.getSuitablePeople());
            id_gx.setText("功效：" + bean.getEfficacyShort());
            id_plan_title.setText(bean.getTitle());
            id_bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the knowledge detail page with the mission ID passed through the
                    // cache, in the same order as the other web view clicks.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/detail-knowledge.html?sgVersion=" + System.currentTimeMillis();
                    ACache.get(mContext).put("AC_MISSION_ID", String.valueOf(bean.getMissionId()));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                }
            });
            if (!"".equals(bean.getTitle())) {
                id_plan_title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#43CBD2"),
                     "" + bean.getTitle(), searchContent));
            }
        }
    }
    @Override
    public int getItemCount() {
        // One row for each element of the caller's list.
        return data.size();
    }
    /**
     * Holds no view references, so each bind looks up its views again with findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
