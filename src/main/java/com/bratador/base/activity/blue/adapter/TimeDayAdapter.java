/*
 * Backs a list view of WorkDayModel rows, each showing a title and a sign image that appears when
 * the row is selected. Tapping a row flips its selectType between 0 and 1 on the model itself and
 * redraws the list, so the selection lives in the list the caller passed in.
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
import com.bratador.base.activity.blue.mod.WorkDayModel;

import java.util.List;

public class TimeDayAdapter extends BaseAdapter {

    private Context context;

    private List<WorkDayModel> listVals;

    public TimeDayAdapter(Context context, List<WorkDayModel> listVals) {
        super();
        this.context = context;
        // Kept by reference, not copied, so the caller sees each toggled selectType, and its own
        // changes to the list show after notifyDataSetChanged.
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.work_day_item, null);
            holder.contentView = (TextView) view.findViewById(R.id.work_list_view_item_content);
            holder.signView = (ImageView) view.findViewById(R.id.work_list_view_item_sign);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final WorkDayModel workDayModel = listVals.get(position);
        holder.contentView.setText(workDayModel.getTitle());
        // Only 0 counts as unselected; any other value shows the sign.
        if (workDayModel.getSelectType() == 0) {
            holder.signView.setVisibility(View.GONE);
        } else {
            holder.signView.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero value toggles back to 0, and 0 becomes 1; the redraw then shows or
                // hides the sign.
                if (workDayModel.getSelectType() == 0) {
                    workDayModel.setSelectType(1);
                } else {
                    workDayModel.setSelectType(0);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public final class ViewHolder {
        public TextView contentView;
        public ImageView signView;
    }

}
