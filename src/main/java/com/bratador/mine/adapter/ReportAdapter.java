package com.bratador.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.bean.CsReportListResponse.CsReportBean;
import com.bratador.mine.R;

import java.util.List;

/**
 * The member's reports: the name and time of each; a tap hands the report on.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private final Context context;
    private final List<CsReportBean> list;
    private ReportItemClick reportItemClick;

    public ReportAdapter(Context context, List<CsReportBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setReportItemClick(ReportItemClick reportItemClick) {
        this.reportItemClick = reportItemClick;
    }

    public void addAllData(List<CsReportBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CsReportBean report = list.get(position);
        holder.name.setText(report.getReportName());
        holder.time.setText(report.getReportTime());
        holder.itemView.setOnClickListener(v -> {
            if (reportItemClick != null) reportItemClick.itemClickBean(report);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, time;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_report_name);
            time = view.findViewById(R.id.item_report_time);
        }
    }

    public interface ReportItemClick {
        void itemClickBean(CsReportBean bean);
    }
}
