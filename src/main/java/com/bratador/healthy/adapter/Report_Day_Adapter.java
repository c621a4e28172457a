/*
 * Shows three fixed rows of the item_report_day layout with nothing bound into them; the count
 * does not depend on any data.
 */
package com.bratador.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.healthy.R;

public class Report_Day_Adapter extends RecyclerView.Adapter<Report_Day_Adapter.ViewHolder> {

    private Context mContext;

    public Report_Day_Adapter(Context context) {
        this.mContext = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the context given to the constructor rather than the parent's context,
        // attaching nothing to the parent.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_day, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

    }


    @Override
    public int getItemCount() {
        return 3;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
