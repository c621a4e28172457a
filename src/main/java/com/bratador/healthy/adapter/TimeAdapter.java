/*
 * Shows booking time slots from Time entries, each as a start–end label with a status. Type "0"
 * shows as fully booked in red and type "1" as bookable. Tapping a slot highlights it and copies
 * its start and end times, plan id, list position and meridiem into static MyData fields. It then
 * marks the entry chosen and posts MessageEvent 8010124 on the default EventBus, so the choice
 * reaches code listening there. Binding first resets each recycled row to the normal look and then
 * reapplies the chosen look from the entry's isChoose flag.
 */
package com.bratador.healthy.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.MessageEvent;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.Time;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, and taps change its entries' isChoose flag in place.
     */
    private List<Time> times;

    public TimeAdapter(List<Time> times){
        this.times = times;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time, parent,false);
        RelativeLayout rlTimeList = view.findViewById(R.id.id_time_area);
        // setPadding takes pixels, so this padding is 10, 10, 10 and 5 px whatever the screen
        // density.
        rlTimeList.setPadding(10,10,10,5);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position){
        final Time time = times.get(position);
        // The background, time colour and check icon are reset first because holders are reused
        // and may still show another slot's selection.
        holder.rlTimeArea.setBackgroundResource(R.drawable.consult_normal_bg);
        holder.tvTime.setText(time.getStartTime()+"-"+time.getEndTime());
        //处理时间按钮点亮逻辑
        holder.tvTime.setTextColor(Color.parseColor("#333333"));
        // Any type other than "0" or "1" leaves the status text and colour as the reused holder
        // last had them.
        if("0".equals(time.getType())){
            holder.tvTimeStatus.setText("约满");
            holder.tvTimeStatus.setTextColor(Color.parseColor("#FF6161"));
        }else if("1".equals(time.getType())){
            holder.tvTimeStatus.setText("可预约");
            holder.tvTimeStatus.setTextColor(Color.parseColor("#999999"));
        }
        holder.ivTimeChooseStatus.setVisibility(View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                XLog.e("Health_Housekeeper=====>","咨询时间段...点击......................");
                // The row is highlighted at once, before any redraw that the posted event may
                // cause.
                holder.ivTimeChooseStatus.setVisibility(View.VISIBLE);
                holder.rlTimeArea.setBackgroundResource(R.drawable.consult_choose_bg);

                MyData.START_TIME = time.getStartTime();
                MyData.END_TIME = time.getEndTime();
                XLog.e("Health_Housekeeper=====>","咨询时间段...START_TIME..."+MyData.START_TIME+"...END_TIME..."+MyData.END_TIME+".............");
                MyData.PLAN_ID = time.getPlanId();

                // position is the one captured at bind time, not read again when the tap happens.
                MyData.TIME_INDEX = position;
                MyData.TIME_TYPE_INDEX = time.getMeridiem();

                // The flag is written into the list entry, so a later rebind keeps the highlight
                // through the isChoose branch below.
                time.setIsChoose(1);
                //更新数据显示
                MessageEvent event = new MessageEvent(8010124);
                EventBus.getDefault().post(event);
            }
        });

        // Example: type "1" with isChoose 1 shows the check icon, teal status text and the chosen
        // background. Type "0" matches neither branch, so it stays normal with red text even when
        // isChoose is 1.
        if(1 == time.getIsChoose() && !"0".equals(time.getType())){
            holder.ivTimeChooseStatus.setVisibility(View.VISIBLE);
            holder.tvTimeStatus.setTextColor(Color.parseColor("#1BAEBA"));
            holder.rlTimeArea.setBackgroundResource(R.drawable.consult_choose_bg);
        }else if(1 != time.getIsChoose() && !"0".equals(time.getType())){
            holder.ivTimeChooseStatus.setVisibility(View.GONE);
            holder.tvTimeStatus.setTextColor(Color.parseColor("#999999"));
            holder.rlTimeArea.setBackgroundResource(R.drawable.consult_normal_bg);
        }

    }

    @Override
    public int getItemCount(){
        return times.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTime;
        TextView tvTimeStatus;
        ImageView ivTimeChooseStatus;
        RelativeLayout rlTimeArea;

        public ViewHolder(@NonNull View itemView){
            super(itemView);
            rlTimeArea = itemView.findViewById(R.id.id_time_area);
            tvTime = itemView.findViewById(R.id.item_consult_date_right_top);
            tvTimeStatus = itemView.findViewById(R.id.item_consult_status_right_top);
            ivTimeChooseStatus = itemView.findViewById(R.id.id_consult_right_top_chose_status);
        }
    }
}
