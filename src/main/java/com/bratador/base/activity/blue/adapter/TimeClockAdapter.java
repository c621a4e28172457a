package com.bratador.base.activity.blue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.activity.blue.mod.ClockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the watch's alarms; each row shows the time, the repeat days and an on/off
 * switch image whose tap goes to the switch listener.
 */
public class TimeClockAdapter extends BaseAdapter {

    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private Context context;

    private List<ClockInfo> listVals = new ArrayList<>();

    private ClockSwitchListener switchListener;

    public TimeClockAdapter(Context context) {
        this.context = context;
    }

    public void setSwitchListener(ClockSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setNoData() {
        listVals.clear();
        notifyDataSetChanged();
    }

    public void setListVals(List<ClockInfo> list) {
        listVals.clear();
        listVals.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listVals.size();
    }

    @Override
    public Object getItem(int position) {
        return listVals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.clock_item_view, null);
            holder.switchView = view.findViewById(R.id.clock_info_switch_view);
            holder.timeView = view.findViewById(R.id.clock_info_time_view);
            holder.workTimeView = view.findViewById(R.id.clock_info_worktime_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ClockInfo clockInfo = listVals.get(position);
        holder.timeView.setText(String.format("%02d:%02d", clockInfo.c_hour, clockInfo.c_min));
        // valueArray lists the day numbers 1 (Monday) to 7 (Sunday), "0" when none.
        StringBuilder days = new StringBuilder();
        for (String day : clockInfo.valueArray.split(",")) {
            int d = Integer.parseInt(day.trim());
            if (d >= 1 && d <= 7) days.append(DAYS[d - 1]).append(",");
        }
        holder.workTimeView.setText(days.toString());
        holder.switchView.setImageResource(clockInfo.t_open ? R.mipmap.common_switch_kai : R.mipmap.common_switch_guan);
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListener.switchClick(clockInfo);
            }
        });
        return view;
    }

    public final class ViewHolder {
        public ImageView switchView;
        public TextView timeView;
        public TextView workTimeView;
    }

    public interface ClockSwitchListener {
        void switchClick(ClockInfo clockInfo);
    }
}
