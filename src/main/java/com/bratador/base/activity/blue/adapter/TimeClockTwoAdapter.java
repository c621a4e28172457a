/*
 * Backs a list view of clock reminders, one row per ClockInfoBean, showing a zero-padded HH:MM
 * time, the repeat days decoded from a weekday bit mask, and an on or off switch image. Callers
 * replace the whole data set with setListVals or empty it with setNoData, and each call redraws
 * the list. Tapping a switch image changes nothing here: the row's bean goes to the
 * ClockSwitchListener, which is called without a null check, so it must be set before rows are
 * tapped.
 */
package com.bratador.base.activity.blue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.bean.ClockInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class TimeClockTwoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Owned by the adapter; setListVals copies entries in, so later edits to the caller's list
     * stay hidden until the next call.
     */
    private List<ClockInfoResponse.ClockInfoBean> listVals = new ArrayList<>();

    private ClockSwitchListener switchListener;

    public void setSwitchListener(ClockSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public TimeClockTwoAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setNoData() {
        this.listVals.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing first makes this a replace, not an append.
     */
    public void setListVals(List<ClockInfoResponse.ClockInfoBean> list) {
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
        // Only a fresh row inflates the layout; its child views are cached in a ViewHolder tag so
        // recycled rows skip the lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.clock_item_view, null);
            holder.switchView = (ImageView) view.findViewById(R.id.clock_info_switch_view);
            holder.timeView = (TextView) view.findViewById(R.id.clock_info_time_view);
            holder.workTimeView = (TextView) view.findViewById(R.id.clock_info_worktime_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ClockInfoResponse.ClockInfoBean content = listVals.get(position);
        // 显示时间
        StringBuilder sb = new StringBuilder();
        sb.append(handleNum(content.getEventReminderHour()));
        sb.append(":");
        sb.append(handleNum(content.getEventReminderMin()));
        holder.timeView.setText(sb.toString());

        String s = showSelect(content.getEventReminderRepeat());
        //显示重复日期
        holder.workTimeView.setText(s);
        //开关状态
        if (content.getEventReminderSwitch() == 0) {
            //关
            holder.switchView.setImageResource(R.mipmap.common_switch_guan);
        } else {
            //开
            holder.switchView.setImageResource(R.mipmap.common_switch_kai);
        }
        //开关监听
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebound on every getView, since a recycled row would otherwise report the bean
                // it showed before.
                switchListener.switchClick(content);
            }
        });
        return view;
    }

    /**
     * Pads only 0 to 9: 5 gives "05", 12 gives "12", -3 stays "-3".
     */
    private String handleNum(int num) {
        if (num >= 0 && num < 10) {
            return "0" + num;
        }
        return num + "";
    }

    /**
     * Bit 0x01 is Monday up to 0x40 for Sunday; set days are listed in that order, each with a
     * trailing comma. Example: 21 (0x01+0x04+0x10) gives "周一,周三,周五,", and 0 gives an empty string.
     */
    private String showSelect(int num) {
        StringBuffer sb = new StringBuffer();
        if ((num & 0x01) != 0) {
            sb.append("周一,");
        }
        if ((num & 0x02) != 0) {
            sb.append("周二,");
        }
        if ((num & 0x04) != 0) {
            sb.append("周三,");
        }
        if ((num & 0x08) != 0) {
            sb.append("周四,");
        }
        if ((num & 0x10) != 0) {
            sb.append("周五,");
        }
        if ((num & 0x20) != 0) {
            sb.append("周六,");
        }
        if ((num & 0x40) != 0) {
            sb.append("周日,");
        }
        return sb.toString();
    }

    public final class ViewHolder {
        public ImageView switchView;
        public TextView timeView;
        public TextView workTimeView;
    }

    public interface ClockSwitchListener {
        void switchClick(ClockInfoResponse.ClockInfoBean bean);
    }
}
