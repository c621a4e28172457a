/*
 * Counts rows the same way as the other article list: the articles plus one footer at index
 * listdata.size(). onCreateViewHolder inflates the article card for type 1 and the load-more
 * layout for any other type.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.promotion.R;
import com.bratador.promotion.bean.ArticleListDataBean;

import java.util.List;

public class ArticleAdapter2 extends RecyclerView.Adapter<ArticleAdapter2.ViewHolder> {

    /**
     * Kept by reference from the caller, so its size decides where the footer falls.
     */
    private List<ArticleListDataBean.ArticleListBean> listdata;
    private Context mContext;

    public ArticleAdapter2(Context mContext, List<ArticleListDataBean.ArticleListBean> listdata) {
        this.listdata = listdata;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_promote_article1, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.rv_load_more_layout, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Always one more than the list so the footer is counted; an empty list gives a single
        // row.
        return listdata.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == listdata.size()) {
            //底部FootView
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
