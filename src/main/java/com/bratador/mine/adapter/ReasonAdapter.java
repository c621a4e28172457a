package com.bratador.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.mine.R;
import com.bratador.mine.bean.ReasonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The reasons for cancelling the account, one of which can be chosen: a tap marks it (type 1), clears the
 * others and tells the listener.
 */
public class ReasonAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReasonModel> list = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public ReasonAdapter(Context context) {
        this.context = context;
    }

    public void addItemVal(List<ReasonModel> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ReasonModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_logout_reason, parent, false);
        ReasonModel model = list.get(position);
        ((TextView) view.findViewById(R.id.item_reason_content)).setText(model.getContent());
        ((ImageView) view.findViewById(R.id.item_reason_check)).setImageResource(model.getType() == 1 ? R.mipmap.icon_choice : R.mipmap.icon_no_choice);
        view.setOnClickListener(v -> {
            for (ReasonModel m : list) m.setType(m == model ? 1 : 0);
            notifyDataSetChanged();
            if (itemClickListener != null) itemClickListener.clickItem(model);
        });
        return view;
    }

    public interface ItemClickListener {
        void clickItem(ReasonModel model);
    }
}
