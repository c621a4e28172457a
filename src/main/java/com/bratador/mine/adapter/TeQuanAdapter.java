/*
 * Shows a list of card rights, each with a name and a Glide-loaded icon, and reports taps with the
 * bean and its position through TQClickListener. The list handed to the constructor is held by
 * reference. addAllData clears and refills that same object, then redraws every row.
 */
package com.bratador.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bratador.mine.R;
import com.bratador.mine.bean.MineVipCenterResponse;

import java.util.ArrayList;
import java.util.List;

public class TeQuanAdapter extends RecyclerView.Adapter<TeQuanAdapter.ViewHolder> {
    private List<MineVipCenterResponse.CardRightsLists> mineChooseList = new ArrayList<>();
    private Context context;
    private TQClickListener tqClickListener;
    /**
     * Must be set before the first tap, because the click handler calls it without a null check.
     */
    public void setTqClickListener(TQClickListener tqClickListener) {
        this.tqClickListener = tqClickListener;
    }

    public TeQuanAdapter(Context context, List<MineVipCenterResponse.CardRightsLists> mineChooseList) {
        this.context = context;
        this.mineChooseList = mineChooseList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView contentView;

        public ViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.item_cs_tequan_icon_img);
            contentView = (TextView) view.findViewById(R.id.item_cs_tequan_content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cs_tequan, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MineVipCenterResponse.CardRightsLists cardRightsLists = mineChooseList.get(position);
        viewHolder.contentView.setText(cardRightsLists.getName());
        // Glide is bound to the adapter's context, so the load follows that context's lifecycle;
        // the icon value is passed to load as given.
        Glide.with(context).load(cardRightsLists.getIcon()).into(viewHolder.iconView);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean and position are the ones captured when this row was last bound.
                tqClickListener.onItemClick(cardRightsLists, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mineChooseList.size();
    }

    /**
     * Every row is rebound because the contents are replaced wholesale; an empty argument leaves
     * no rows.
     */
    public void addAllData(List<MineVipCenterResponse.CardRightsLists> mineChooseList) {
        this.mineChooseList.clear();
        this.mineChooseList.addAll(mineChooseList);
        notifyDataSetChanged();
    }

    public interface TQClickListener {
        void onItemClick(MineVipCenterResponse.CardRightsLists tequan, int position);
    }
}
