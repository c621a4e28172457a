/*
 * Binds a list of strings to an AdapterView, showing each entry with a minutes suffix in a row
 * inflated from check_box_item. Rows are recycled through a ViewHolder kept in the view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package com.bratador.base.activity.blue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratador.base.R;

import java.util.List;

public class TimeSelectAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    private List<String> listVals;
    private Context context;

    public TimeSelectAdapter(Context context, List<String> listVals) {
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
        // Ids are just positions, so they do not stay with an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_box_item, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.check_box_item_content_view);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.check_box_item_layout_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String minutes = listVals.get(position);
        // An entry "15" is shown as "15分钟"; the text is not parsed, so any string is accepted.
        holder.contentView.setText(minutes + "分钟");
        return convertView;
    }

    public final class ViewHolder {
        public TextView contentView;
        public LinearLayout itemLayout;
    }

}
