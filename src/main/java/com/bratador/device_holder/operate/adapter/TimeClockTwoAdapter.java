/*
 * List adapter that shows alarm entries, each as a zero-padded HH:mm time, a comma-joined
 * repeat-day text and an on or off switch image. It reports switch taps to a listener set by the
 * owner. The adapter keeps its own list: setNewData replaces its contents and setNoData empties
 * it, and each redraws the list.
 */
package com.bratador.device_holder.operate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.bluetooth.Repeat;
import com.bratador.bluetooth.model.AlarmClockConfigInfo;
import com.bratador.device_holder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置闹钟数据
 */
public class TimeClockTwoAdapter extends BaseAdapter {
    private Context context;

    /**
     * Owned by the adapter. Callers' entries are added into it, so changes to a caller's list
     * object show only after setNewData runs again.
     */
    private List<AlarmClockConfigInfo> list = new ArrayList<>();
    /**
     * Must be set before any switch is tapped, since the click handler calls it directly.
     */
    private ClockSwitchListener switchListener;

    public void setSwitchListener(ClockSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public TimeClockTwoAdapter(Context context) {
        this.context = context;
    }

    public void setNoData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setNewData(List<AlarmClockConfigInfo> datas) {
        list.clear();
        list.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused; the ViewHolder stored as the tag avoids repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.clock_item_view, null);
            holder.switchView = (ImageView) convertView.findViewById(R.id.clock_info_switch_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.clock_info_time_view);
            holder.workTimeView = (TextView) convertView.findViewById(R.id.clock_info_worktime_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmClockConfigInfo clockInfo = list.get(position);
        holder.timeView.setText(handleNum(clockInfo.getAlarmHour()) + ":" + handleNum(clockInfo.getAlarmMin()));
        holder.workTimeView.setText(coverRepeat(clockInfo.getAlarmRepeat()));
        if (!clockInfo.getOpen()) {
            holder.switchView.setImageResource(R.mipmap.common_switch_guan);
        } else {
            holder.switchView.setImageResource(R.mipmap.common_switch_kai);
        }
        // The listener is replaced on every bind, so a reused row reports the entry now at its
        // position, not the one it first showed.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchListener.switchClick(clockInfo);
            }
        });
        return convertView;
    }

    /**
     * Same comma joining as the early-sleep screen: no trailing comma, and an empty list gives an
     * empty string.
     */
    private String coverRepeat(List<Repeat> repeats) {
        StringBuilder repeatStr = new StringBuilder();
        for (int i = 0; i < repeats.size(); i++) {
            repeatStr.append(Repeat.cover2String(repeats.get(i)));
            if (i != repeats.size() - 1) {
                repeatStr.append(",");
            }
        }
        return repeatStr.toString();
    }

    /**
     * Pads only 0 to 9: 7 gives "07", 12 gives "12", and -3 stays "-3".
     */
    private String handleNum(int num) {
        if (num >= 0 && num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    public interface ClockSwitchListener {
        void switchClick(AlarmClockConfigInfo clockInfo);
    }

    public final class ViewHolder {
        public ImageView switchView;
        public TextView timeView;
        public TextView workTimeView;
    }
}
