/*
 * Shows a ranked list of search strings in a RecyclerView: the first three rows get a rank icon,
 * later rows get a numbered label, and tapping a row posts that row's string over the default
 * EventBus as a MessageEvent. The list given to the constructor is read live by binding and by
 * getItemCount, so the caller must notify the adapter after changing it.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.util.MessageEvent;
import com.bratador.promotion.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopSearchAdapter extends RecyclerView.Adapter<TopSearchAdapter.ViewHolder> {

    /**
     * Used only to inflate row layouts.
     */
    private Context mContext;
    private List<String> data;


    public TopSearchAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_search_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The label shows the string trimmed, but the click handler below posts it untrimmed.
        holder.idItemName.setText(data.get(position).trim());

        // Rows are recycled, so the number label is hidden first and shown again only for
        // positions past the third; each icon branch sets the icon visible for the same reason.
        holder.nub.setVisibility(View.GONE);

        if (position == 0) {
            holder.idSearchImg.setVisibility(View.VISIBLE);
            holder.idSearchImg.setImageResource(R.mipmap.icon_search_top1);
        } else if (position == 1) {
            holder.idSearchImg.setVisibility(View.VISIBLE);
            holder.idSearchImg.setImageResource(R.mipmap.icon_search_top2);
        } else if (position == 2) {
            holder.idSearchImg.setVisibility(View.VISIBLE);
            holder.idSearchImg.setImageResource(R.mipmap.icon_search_top3);
        } else if (position > 2) {
            holder.idSearchImg.setVisibility(View.GONE);
            holder.nub.setVisibility(View.VISIBLE);
            holder.nub.setText((position + 1) + ".");
        }

        // The listener keeps the position from this bind, so a recycled row posts the string of
        // the item it now shows.
        holder.idItemLybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索--
                MessageEvent messageEvent = new MessageEvent(800031);
                messageEvent.setStrdata(data.get(position));
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView idItemName;
        RelativeLayout idToply;
        LinearLayout idItemLybtn;
        TextView nub;
        ImageView idSearchImg;

        public ViewHolder(View itemView) {
            super(itemView);
            nub = (TextView) itemView.findViewById(R.id.id_search_topnub);
            idToply = (RelativeLayout) itemView.findViewById(R.id.id_toply);
            idItemLybtn = (LinearLayout) itemView.findViewById(R.id.id_item_lybtn);
            idItemName = (TextView) itemView.findViewById(R.id.id_item_name);
            idSearchImg = (ImageView) itemView.findViewById(R.id.id_search_img);

        }
    }
}
