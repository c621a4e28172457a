package com.bratador.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.mine.R;
import com.bratador.mine.bean.MineCardListResponse.MineCardBean;

import java.util.List;

/**
 * The user's cards: the product and the code of each; a tap hands the card on.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private final Context context;
    private final List<MineCardBean> list;
    private ReportItemClick reportItemClick;

    public CardAdapter(Context context, List<MineCardBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setReportItemClick(ReportItemClick reportItemClick) {
        this.reportItemClick = reportItemClick;
    }

    /** Shows these cards in place of the ones shown. */
    public void addAllData(List<MineCardBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MineCardBean card = list.get(position);
        holder.name.setText(card.getProductName());
        holder.code.setText("兑换码：" + card.getRedeemCode());
        holder.itemView.setOnClickListener(v -> {
            if (reportItemClick != null) reportItemClick.itemClickBean(card);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, code;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_card_name);
            code = view.findViewById(R.id.item_card_code);
        }
    }

    public interface ReportItemClick {
        void itemClickBean(MineCardBean data);
    }
}
