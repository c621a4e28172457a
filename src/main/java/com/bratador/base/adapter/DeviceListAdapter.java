/*
 * Feeds a list widget with DeviceModel rows, one of which can be marked selected by a sign value
 * of 1. addItemVal inserts a device, drops duplicates, sorts, moves the selected entry to the
 * front and then refreshes. getView binds each row and, on tap, makes the tapped device the only
 * selected one before passing it to the registered ItemClickListener. The backing list is a
 * CopyOnWriteArrayList, and additions also lock on that list.
 */
package com.bratador.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratador.base.R;
import com.bratador.base.comm.mod.DeviceModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows in display order; getCount, getItem and getView all index straight into this list.
     */
    private List<DeviceModel> listVals = new CopyOnWriteArrayList<DeviceModel>();

    ItemClickListener itemClickListener;

    // 自定义接口，用于回调列表项点击事件
    public interface ItemClickListener {
        /**
         * Receives the tapped row's model, after the selection flags have been updated and the
         * adapter notified.
         */
        public void clickItem(DeviceModel deviceVal);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rows have no stable ids, so the position itself serves as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void emptyNotify() {
        listVals.clear();
        notifyDataSetChanged();
    }

    public void changeState() {
        notifyDataSetChanged();
    }

    public void addItemVal(DeviceModel deviceModel) {
        synchronized (listVals) {
            try {
                listVals.add(deviceModel);
                // Duplicates are decided by DeviceModel's equals and hashCode. Passing the rows
                // through a HashSet loses their order, which is why the sort has to follow.
                removeDuplicate(listVals);
                Collections.sort(listVals);
                // With two or fewer rows the move-to-front pass is skipped, so a selected second
                // row stays behind the first.
                if (listVals.size() > 2) {
                    for (int i = 0; i < listVals.size(); i++) {
                        if (listVals.get(i).getSign() == 1) {
                            // Each selected row is bubbled to index 0 by adjacent swaps, which
                            // shifts the rows ahead of it down one while keeping their order: [A,
                            // B, C*] becomes [A, C*, B] and then [C*, A, B].
                            if (i > 0) {
                                // 选中的放最前面
                                for (int j = i; j > 0; j--) {
                                    Collections.swap(listVals, j, j - 1);
                                }
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                listVals.add(deviceModel);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Rewrites the given list in place and returns that same instance.
     */
    public List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    public final class ViewHolder {
        public ImageView signHeader;
        public ImageView signEnd;
        public TextView nameView;
        public TextView macView;
        public TextView singleView;
        public ImageView signHeader2;

    }

    @Override
    public int getCount() {
        return listVals.size();
    }

    @Override
    public Object getItem(int i) {
        return listVals.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // A row view is inflated only when none is recycled, and its child views are cached in a
        // ViewHolder tag that later reuses read back.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
            vh.signHeader = view.findViewById(R.id.device_list_item_sign);
            vh.signHeader2 = view.findViewById(R.id.device_list_item_sign2);
            vh.nameView = view.findViewById(R.id.device_list_item_name);
            vh.macView = view.findViewById(R.id.device_list_item_mac);
            vh.singleView = view.findViewById(R.id.device_list_item_single);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        final DeviceModel deviceModel = listVals.get(i);
        // Sign 1 shows the checked icon and the second marker. Any other value shows the plain
        // icon and hides the marker while keeping its space, because INVISIBLE is used rather than
        // GONE.
        if (deviceModel.getSign() == 1) {
            vh.signHeader.setImageResource(R.mipmap.icon_checkbox_right);
            vh.signHeader2.setVisibility(View.VISIBLE);
        } else {
            vh.signHeader.setImageResource(R.mipmap.icon_yuan2);
            vh.signHeader2.setVisibility(View.INVISIBLE);
        }
        vh.nameView.setText(deviceModel.getName());
        vh.macView.setText(deviceModel.getDeviceVal());
        vh.singleView.setText("");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection goes by deviceVal, not position: every row whose deviceVal equals the
                // tapped one gets sign 1 and all others get 0. The order is not recomputed here,
                // so the selected row moves to the front only on the next addItemVal.
                for (int j = 0; j < listVals.size(); j++) {
                    final DeviceModel devicemodel = listVals.get(j);
                    if (devicemodel.getDeviceVal().equals(deviceModel.getDeviceVal())) {
                        devicemodel.setSign(1);
                    } else {
                        devicemodel.setSign(0);
                    }
                }
                notifyDataSetChanged();

                // setItemClickListener has to be called before any row is tapped, because the
                // listener is used directly here.
                itemClickListener.clickItem(deviceModel);
            }
        });
        return view;
    }
}
