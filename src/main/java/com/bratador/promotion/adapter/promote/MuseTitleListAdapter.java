/*
 * Shows album search results in a RecyclerView with the same card fields as the album index. On
 * tap it passes both the album id ("alumId") and the album name ("alumTitle") to MuseListActivity
 * and sends no play-count request.
 */
package com.bratador.promotion.adapter.promote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratador.promotion.R;
import com.bratador.promotion.activity.MuseListActivity;
import com.bratador.promotion.bean.MuseTitleListBean;

import java.util.List;

public class MuseTitleListAdapter extends RecyclerView.Adapter<MuseTitleListAdapter.ViewHolder> {

    private Context mContext;
    private List<MuseTitleListBean.RecordsBean> datalist;

    public MuseTitleListAdapter(Context mContext, List<MuseTitleListBean.RecordsBean> datalist) {
        this.mContext = mContext;
        this.datalist = datalist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MuseTitleListBean.RecordsBean bean = datalist.get(position);
        // The listener is replaced on every bind, so a recycled row opens the album it now shows.
        holder.itemly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MuseListActivity.class);
                intent.putExtra("alumId", bean.getAlbumId());
                intent.putExtra("alumTitle", bean.getAlbumName());
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext)
                .load(bean.getAlbumPicUrl())
                .into(holder.img);
        holder.title.setText(bean.getAlbumName());
        holder.contx.setText(bean.getExplain());
        // Play counts arrive as strings with each ".0" removed, so "1234.0" shows as "1234"; a
        // null count shows as empty text.
        String playNum = "";
        if (bean.getPlayNum() != null) {
            playNum = bean.getPlayNum().replace(".0", "");
        }
        holder.tjtx.setText(playNum);
        holder.time.setText(bean.getAddTime());
        // Visibility is set both ways on every bind, so recycled rows don't keep an earlier label.
        if (bean.getLabel() == null) {
            holder.relayout.setVisibility(View.GONE);
        } else {
            holder.relayout.setVisibility(View.VISIBLE);
            holder.label.setText(bean.getLabel());
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title;
        TextView contx;
        TextView tjtx;
        TextView time;
        ConstraintLayout itemly;
        RelativeLayout relayout;
        TextView label;


        public ViewHolder(View itemView) {
            super(itemView);
            // The title and text ids differ from the index card layout, while the image, count,
            // time and label ids are the same.
            itemly = (ConstraintLayout) itemView.findViewById(R.id.id_item_musely);
            img = (ImageView) itemView.findViewById(R.id.id_item_img);
            title = (TextView) itemView.findViewById(R.id.id_searchindex_title);
            contx = (TextView) itemView.findViewById(R.id.id_searchindex_containtx);
            tjtx = (TextView) itemView.findViewById(R.id.id_tj);
            time = (TextView) itemView.findViewById(R.id.id_time);
            label = (TextView) itemView.findViewById(R.id.id_promote_label);
            relayout = (RelativeLayout) itemView.findViewById(R.id.id_rlLabel);

        }
    }
}
