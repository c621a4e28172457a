/*
 * Lists monthly reports by title and opens one in WebViewActivity on tap. The tap passes data
 * through shared state, both set before the activity starts: the report id goes into the cache
 * under AC_WEBVIEW_MONTHID, and the page URL goes into MyData.JUMP_POSITION_URL. The title and a
 * share flag of 4 travel as intent extras.
 */
package com.bratador.healthy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.Month;

import java.util.List;

public class Report_Month_Adapter extends RecyclerView.Adapter<Report_Month_Adapter.ViewHolder> {

    private List<Month> monthList;
    Context mContext;
    /**
     * Holds the item from the latest bind; the click listener reads monthList by index instead.
     */
    Month month;

    public Report_Month_Adapter(Context context, List<Month> list) {
        this.mContext = context;
        this.monthList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_report_month, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        month = monthList.get(i);
        viewHolder.tvTitle.setText(month.getTitle());
        viewHolder.rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item again at tap time, using the position captured at bind, and
                // stores its id as a string.
                long mrId = monthList.get(i).getMrId();
                ACache.get(mContext).put("AC_WEBVIEW_MONTHID", String.valueOf(mrId));
                // The current time in milliseconds goes into the sgVersion query parameter, so
                // each tap builds a different URL.
                MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-monthly.html?sgVersion=" + System.currentTimeMillis();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("_title", monthList.get(i).getTitle());
                intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return monthList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RelativeLayout rlDetail;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.id_item_monthtime);
            rlDetail = (RelativeLayout) view.findViewById(R.id.id_relayout_detail);
        }
    }
}
