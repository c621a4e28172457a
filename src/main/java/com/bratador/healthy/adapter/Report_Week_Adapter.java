/*
 * Shows a list of Week entries as rows with a title and subtitle, and opens the weekly report web
 * page when a row is tapped. Each row is bound from weekList by position. A tap stores that
 * entry's weekly id in ACache and sets the static MyData.JUMP_POSITION_URL, then starts
 * WebViewActivity with the entry's display and share fields as extras. The intent itself carries
 * no id, so the weekly id reaches the page only through the cache and the static URL, and both are
 * written before the activity starts.
 */
package com.bratador.healthy.adapter;

import android.annotation.SuppressLint;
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
import com.bratador.healthy.entity.Week;

import java.util.List;

public class Report_Week_Adapter extends RecyclerView.Adapter<Report_Week_Adapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, so the caller's later changes appear only after a
     * notify call on this adapter.
     */
    private List<Week> weekList;
    Context mContext;
    /**
     * Holds whichever item was bound last; the click handler does not use it and rereads weekList
     * by position instead.
     */
    Week week;

    public Report_Week_Adapter(Context context,List<Week> weekList){
        this.weekList = weekList;
        this.mContext=context;
    }

    @NonNull
    @Override
    public Report_Week_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_report_week,parent,false);
        return new Report_Week_Adapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Report_Week_Adapter.ViewHolder holder, int position){
        week = weekList.get(position);

        holder.tvTitle.setText(week.getTitle());
        holder.tvTime.setText(week.getSubTitle());

        holder.rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The same weekly id is written as text under two separate cache keys.
                    ACache.get(mContext)
                            .put("AC_WEBVIEW_SSID", weekList.get(position).getWeeklyId()+"");
                    ACache.get(mContext)
                            .put("AC_WEBVIEW_WEEKID", String.valueOf(weekList.get(position).getWeeklyId()));
                    // The sgVersion query value is the current time in milliseconds, so every tap
                    // builds a different URL.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/report-weekly.html?sgVersion="+System.currentTimeMillis();

                    Intent intent = new Intent();
                    intent.setClass(mContext, WebViewActivity.class);
                    intent.putExtra("_title", weekList.get(position).getTitle());
                    intent.putExtra("subtitle", weekList.get(position).getSubTitle());
                    intent.putExtra("articeMainTitle", weekList.get(position).getShareTitle());
                    intent.putExtra("articePic", weekList.get(position).getSharePic());
                    intent.putExtra("AC_ISWEBVIEW_SHARE", 4);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return weekList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvTime;
        RelativeLayout rlDetail;


        public ViewHolder(@NonNull View itemView){
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.id_item_weektime);
            tvTime = (TextView) itemView.findViewById(R.id.id_item_subtitle);
            rlDetail= (RelativeLayout) itemView.findViewById(R.id.id_relayout_detail);
        }
    }
}
