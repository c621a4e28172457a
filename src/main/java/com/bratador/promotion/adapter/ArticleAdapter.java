/*
 * Lists articles in two card styles plus a trailing footer row that requests more data. The footer
 * sits at index listdata.size(), so getItemCount reports one more than the list. Each article row
 * picks its single-image or three-image layout from the article's showType, and tapping it stores
 * a detail URL and the article id before opening WebViewActivity. Each footer bind posts a delayed
 * message to the caller's Handler, and markNoMore decides whether the footer shows the loading
 * view or the no-more view.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.util.DoubleUtile;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.promotion.R;
import com.bratador.promotion.bean.ArticleListDataBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference; appending to it and notifying the adapter is how more
     * articles appear.
     */
    private List<ArticleListDataBean.ArticleListBean> listdata;
    private Context mContext;
    private Handler mhandler;
    private int isfoot = -1;
    /**
     * True while the footer should show the loading view; the footer reads it on each bind.
     */
    private boolean hasMore = true;

    /**
     * Passing false switches the footer to its no-more view on its next bind; the value is stored
     * as given, so passing true turns loading back on.
     */
    public void markNoMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArticleAdapter(Context mContext, List<ArticleListDataBean.ArticleListBean> listdata, Handler handler) {
        this.listdata = listdata;
        this.mContext = mContext;
        this.mhandler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 uses the article card layout, which holds both card styles; anything else is the
        // footer.
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promote_article1, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_load_more_layout, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        int viewtype = holder.getItemViewType();
        if (viewtype == 1) {
            final ArticleListDataBean.ArticleListBean bean = listdata.get(position);

            // Both card styles live in one inflated layout, and binding shows one container and
            // hides the other.
            ConstraintLayout constraintLayout = holder.itemView.findViewById(R.id.id_article1);
            LinearLayout linearLayout = holder.itemView.findViewById(R.id.id_article2);
            TextView plan_title =  holder.itemView.findViewById(R.id.id_text);
            TextView plan_title2 =  holder.itemView.findViewById(R.id.id_text2);//标题
            TextView kind =  holder.itemView.findViewById(R.id.id_article_type);//类型
            TextView kind2 =  holder.itemView.findViewById(R.id.id_article_type2);//类型
            TextView time =  holder.itemView.findViewById(R.id.id_time1);//时间
            TextView time2 =  holder.itemView.findViewById(R.id.id_time2);//时间2
            TextView  textview = holder.itemView.findViewById(R.id.id_watchtx1);//点击量
            TextView textview2 = holder.itemView.findViewById(R.id.id_watchtx2);//点击量2
            TextView movenew =holder.itemView.findViewById(R.id.id_tv_article_new);//新文章标记
            // showType "1" is the single-picture card. Its whole binding sits inside try, so any
            // exception, such as a putawayTime shorter than ten characters or a colour string
            // Color.parseColor rejects, is printed and the remaining steps of this block are
            // skipped for this row.
            if (bean.getShowType().equals("1")) {
                try {
                    String url=bean.getPicUrl();
                    ImageView d= (ImageView) holder.itemView.findViewById(R.id.item_acticle_img);
                    Glide.with(mContext).load(url).into(d);
                    plan_title.setText(bean.getTitle());
                    linearLayout.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.VISIBLE);
                    kind.setText(bean.getClassifyName());
                    // Every branch of the classifyName chain below replaces the background and
                    // text colour with resources, so on this path these two calls matter only in
                    // that parseColor can throw.
                    kind.setBackground(DoubleUtile.getDrawable(bean.getColor()));
                    kind.setTextColor(Color.parseColor(bean.getColor()));
                    time.setText(bean.getPutawayTime().substring(0,10));
                    textview.setText(String.valueOf((int)bean.getClickNum()));
                    // Three known classify names get their own drawable and colour; any other name
                    // falls back to the same style as the first.
                    if(bean.getClassifyName().equals("节气养生")){
                        kind.setBackgroundResource(R.drawable.article_type_one);
                        kind.setTextColor(mContext.getResources().getColor(R.color.article_color_one));
                    }else if (bean.getClassifyName().equals("特别推荐")){
                        kind.setBackgroundResource(R.drawable.article_type_two);
                        kind.setTextColor(mContext.getResources().getColor(R.color.article_color_two));
                    }else if (bean.getClassifyName().equals("健康知识")){
                        kind.setBackgroundResource(R.drawable.article_type_three);
                        kind.setTextColor(mContext.getResources().getColor(R.color.article_color_three));
                    }else {
                        kind.setBackgroundResource(R.drawable.article_type_one);
                        kind.setTextColor(mContext.getResources().getColor(R.color.article_color_one));
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = simpleDateFormat.format(new Date());
                    // The new marker shows when the first ten characters of putawayTime equal
                    // today's yyyy-MM-dd date in the device's time zone.
                    if (today.equals(bean.getPutawayTime().substring(0,10).trim())) {
                        movenew.setVisibility(View.VISIBLE);
                    } else {
                        movenew.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (bean.getShowType().equals("2")) {
                ImageView g= (ImageView) holder.itemView.findViewById(R.id.item_acticle_img2);
                ImageView g2= (ImageView) holder.itemView.findViewById(R.id.item_acticle_img3);
                ImageView g3= (ImageView) holder.itemView.findViewById(R.id.item_acticle_img4);
                plan_title2.setText(bean.getTitle());
                linearLayout.setVisibility((View.VISIBLE));
                constraintLayout.setVisibility(View.GONE);
                // picUrl holds comma-separated URLs for this card, and split never returns null;
                // the images load only when exactly three parts come back, so "a,b,c" loads all
                // three while "a,b" loads none.
                String[] mStrings = bean.getPicUrl().split(",");
                if(mStrings!=null&&mStrings.length==3) {
                    Glide.with(mContext).load(mStrings[0]).into(g);
                    Glide.with(mContext).load(mStrings[1]).into(g2);
                    Glide.with(mContext).load(mStrings[2]).into(g3);
                }
                kind2.setText(bean.getClassifyName());
                kind2.setBackground(DoubleUtile.getDrawable(bean.getColor()));
                // This card keeps the server-supplied colour for both background and text, with no
                // classifyName override and no try around it.
                kind2.setTextColor(Color.parseColor(bean.getColor()));
                time2.setText(bean.getPutawayTime().substring(0,10));
                textview2.setText(String.valueOf((int)bean.getClickNum()));
            }
            //文章详情
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The listener is set for both card styles. The URL carries the current time
                    // so each tap differs; it and the article id cached under AC_ARTICLE_ID are
                    // written before startActivity, and the extras carry the description, the
                    // title and the raw picUrl, which for a three-image card is still the
                    // comma-separated list.
                    MyData.JUMP_POSITION_URL =  Urls.BASE_URL_H5 + "/article-detail.html?sgVersion=" + System.currentTimeMillis();
                    // articleId is cast to int, so the cached id has no fractional part.
                    ACache.get(mContext).put("AC_ARTICLE_ID", String.valueOf((int)bean.getArticleId()));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("subtitle", bean.getDesc());
                    intent.putExtra("articeMainTitle", bean.getTitle());
                    intent.putExtra("articePic",bean.getPicUrl());

                    mContext.startActivity(intent);
                }
            });
        } else if (viewtype == 2) {
            final LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
            LinearLayout morenone =  holder.itemView.findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            morenone.setVisibility(View.GONE);
            // The footer resets to the loading view on each bind and switches to no-more only when
            // hasMore is false.
            if (!hasMore) {
                morely.setVisibility(View.GONE);
                morenone.setVisibility(View.VISIBLE);
            }
            // A request is posted on every footer bind, including when hasMore is false; after two
            // seconds it sends message 801000 from MsgNum to the caller's handler and hides the
            // loading view.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendMessage(MsgNum.getMessage(801000));
                    morely.setVisibility(View.GONE);
                }
            },2000);
        }

    }


    @Override
    public int getItemCount() {
        // One slot past the articles for the footer; an empty list yields a single footer at
        // position 0.
        return listdata.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == listdata.size()) {
            //底部FootView
            return 2;
        }
        return 1;
    }

    /**
     * Caches only the click target; the card views are looked up on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // In a footer holder this lookup runs against the load-more layout, and the footer
            // branch never reads the field.
            layout = itemView.findViewById(R.id.id_acticlely);
        }
    }

}
