/*
 * Shows saved search strings, one row each. Tapping a row's button posts a MessageEvent with code
 * 800030 on the default EventBus, carrying the row's text and position for whichever subscriber
 * handles that code. An empty string still takes a row, but its name and button are hidden.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.util.MessageEvent;
import com.bratador.promotion.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list itself; binding and click events read it by position.
     */
    private List<String> data;

    public SearchHistoryAdapter(Context mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Empty entries hide both child views but keep the row itself in the list.
        if ("".equals(data.get(position))) {
            holder.button.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        } else {
            holder.name.setText(data.get(position));
            // Both views are made visible again because a recycled holder may come from an empty
            // entry that hid them.
            holder.button.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageEvent messageEvent = new MessageEvent(800030);
                // The text and position are read from the list when the click happens, using the
                // position captured at bind time. For example, a tap on row 2 sends data.get(2)
                // and 2.
                messageEvent.setStrdata(data.get(position));
                messageEvent.setIntdata(position);
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the name text and the tappable layout once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout button;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.id_item_name);
            button = itemView.findViewById(R.id.id_item_lybtn);
        }
    }
}
