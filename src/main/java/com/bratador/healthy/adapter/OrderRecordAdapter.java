/*
 * Lists order records plus one extra footer row that drives paging. Item rows show date, content,
 * a status label and a person. When the footer row is bound it shows a loading layout and, after
 * 2000 ms, sends message 801011 to the handler the caller passed in, asking it to refresh the
 * data. isfoot remembers the last footer position, so binding the footer at that same position
 * again shows the no-more layout instead of asking again.
 */
package com.bratador.healthy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.healthy.R;
import com.bratador.healthy.entity.OrderRecord;

import java.util.List;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.ViewHolder> {



    private List<OrderRecord> orderRecordList;
    private Context myContext;
    private Handler mhandler;
    /**
     * View types returned by getItemViewType and checked in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Footer position seen by the last upPush; -1 means no footer has been bound yet.
     */
    private int isfoot = -1;

    public OrderRecordAdapter(List<OrderRecord> list, Context context, Handler handler) {
        orderRecordList = list;
        myContext = context;
        mhandler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view1 = null;
        // Any view type other than TYPE_ITEM gets the footer layout. Both kinds share one
        // ViewHolder class, whose text fields are used only on item rows.
        if (viewType == TYPE_ITEM) {
            view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_record, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view1);
            return viewHolder;
        }

        view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.reload_more_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view1);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();

        // Nothing is bound while the list is empty, which matches getItemCount returning 0 in that
        // case.
        if (orderRecordList.size() > 0) {

            if (type == TYPE_ITEM) {
                OrderRecord orderRecord = orderRecordList.get(position);
                viewHolder.tvItemDate.setText(orderRecord.getRecordTime());
                viewHolder.tvItemQuestion.setText(orderRecord.getRecordContent());
                // The raw status code is set first, then replaced by the label from
                // showOrderStatus.
                viewHolder.tvItemStatus.setText(orderRecord.getRecordStatus());
                showOrderStatus(viewHolder, orderRecord);

            } else if (type == TYPE_FOOTER) {
                upPush(viewHolder, position);
            }
        }


    }


    /**
     * Maps the status string to a label and color. "0" and "1" give the same label and color, "2"
     * and "3" each get their own, and any other value, null included, falls to the last branch. A
     * recordPerson of "1" shows a fixed label, and any other value is shown as is.
     */
    public void showOrderStatus(ViewHolder viewHolder, OrderRecord orderRecord) {
        String status = orderRecord.getRecordStatus();
        String recordPerson = orderRecord.getRecordPerson();
        if ("0".equals(status)) {
            viewHolder.tvItemStatus.setText("未完成");
            viewHolder.tvItemStatus.setTextColor(Color.parseColor("#25B0BC"));
        } else if ("1".equals(status)) {
            viewHolder.tvItemStatus.setText("未完成");
            viewHolder.tvItemStatus.setTextColor(Color.parseColor("#25B0BC"));
        } else if ("2".equals(status)) {
            viewHolder.tvItemStatus.setText("已完成");
            viewHolder.tvItemStatus.setTextColor(Color.parseColor("#0A0A0A"));
        } else if ("3".equals(status)) {
            viewHolder.tvItemStatus.setText("已过期");
            viewHolder.tvItemStatus.setTextColor(Color.parseColor("#999999"));
        } else {
            viewHolder.tvItemStatus.setText("已取消");
            viewHolder.tvItemStatus.setTextColor(Color.parseColor("#999999"));
        }

        if ("1".equals(recordPerson)) {
            viewHolder.tvItemWho.setText("本人");
        } else {
            viewHolder.tvItemWho.setText(recordPerson);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemDate;
        TextView tvItemWho;
        TextView tvItemQuestion;
        TextView tvItemStatus;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvItemDate = (TextView) view.findViewById(R.id.id_item_date);
            tvItemWho = (TextView) view.findViewById(R.id.id_item_who);
            tvItemQuestion = (TextView) view.findViewById(R.id.id_item_question);
            tvItemStatus = (TextView) view.findViewById(R.id.id_item_status);


        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer only when there are records. Example: 5 records give 6
        // rows, with positions 0 to 4 as items and 5 as the footer; 0 records give 0 rows and no
        // footer.
        return orderRecordList.size() > 0 ? orderRecordList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is the footer, so its position always equals orderRecordList.size().
        if (position + 1 == getItemCount() && orderRecordList.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * The footer sits at the list size, so getting the same footPosition twice means the list did
     * not grow since the last load. Example: the first bind at 10 stores 10 and loads. If no rows
     * arrive, the next bind at 10 shows no-more and stops; if ten rows arrive, the next bind at 20
     * loads again.
     */
    public void upPush(@NonNull final ViewHolder viewHolder, final int footPosition) {


        XLog.e("预约记录上拉加载", "加载" + footPosition);

        final LinearLayout morely = (LinearLayout) viewHolder.itemView.findViewById(R.id.id_morely);
        LinearLayout layout2 = (LinearLayout) viewHolder.itemView.findViewById(R.id.id_morenone);
        morely.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        if (isfoot == -1) {
            isfoot = footPosition;
        } else if (isfoot == footPosition) {
            morely.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            return;
        }
        isfoot = footPosition;
        // The message is sent on the caller's handler 2000 ms later, and then the loading layout
        // is hidden; morely is final so the Runnable can reach it.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新数据
                mhandler.sendMessage(MsgNum.getMessage(801011));
                morely.setVisibility(View.GONE);
            }
        }, 2000);


    }
}
