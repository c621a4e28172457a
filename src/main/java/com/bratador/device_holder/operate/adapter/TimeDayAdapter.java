/*
 * Adapter for a list of day entries, each row showing a title and a check mark; tapping a row
 * flips that entry's selection in place and redraws.
 */
package com.bratador.device_holder.operate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.activity.blue.mod.WorkDayModel;
import com.bratador.device_holder.R;

import java.util.List;

public class TimeDayAdapter extends BaseAdapter {


    private Context context;
    /**
     * Held by reference, not copied, so row clicks change selectType on the caller's own objects
     * and the caller can read the selection from its list.
     */
    private List<WorkDayModel> listVals;


    public TimeDayAdapter(Context context, List<WorkDayModel> listVals){
        this.context = context;
        this.listVals = listVals;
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
    public View getView(final int position, View converView, ViewGroup viewGroup) {

        ViewHolder ViewHolder = null;
        if(converView == null){

            ViewHolder = new ViewHolder();
            converView = LayoutInflater.from(context).inflate(R.layout.work_day_item,null);

            ViewHolder.contentView = (TextView) converView.findViewById(R.id.work_list_view_item_content);
            ViewHolder.signView = (ImageView) converView.findViewById(R.id.work_list_view_item_sign);

            converView.setTag(ViewHolder);
        }else{
            ViewHolder = (ViewHolder) converView.getTag();
        }

        final WorkDayModel workDayModel = listVals.get(position);
        ViewHolder.contentView.setText(workDayModel.getTitle());
        // Only selectType 0 hides the mark; any other value shows it.
        if(workDayModel.getSelectType() == 0){
            ViewHolder.signView.setVisibility(View.GONE);
        }else{
            ViewHolder.signView.setVisibility(View.VISIBLE);
        }

        // The listener is set on each bind, so a reused row captures the model at its current
        // position.
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps 0 to 1 and any other value to 0; notifyDataSetChanged then redraws so the
                // mark follows the new state.
                if(workDayModel.getSelectType() == 0){
                    workDayModel.setSelectType(1);
                }else{
                    workDayModel.setSelectType(0);
                }
                notifyDataSetChanged();
            }
        });

        return converView;
    }
    public static final class ViewHolder{
        public TextView contentView;
        public ImageView signView;
    }

}
