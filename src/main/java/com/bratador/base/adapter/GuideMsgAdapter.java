/*
 * Shows a list of GuidanceBean messages as chat-style rows in a RecyclerView, each row inflated
 * from guide_msg_item_adapter with both a left and a right block. onBindViewHolder picks the block
 * by msgType: "0" fills the left block with the issue, the serialNumber when present, and the
 * nickname, while any other value fills the right block. Tapping a row passes that row's bean to
 * the GuideMsgItemClick given to the constructor. The list is kept by reference, so the caller
 * changes it and then notifies the adapter.
 */
package com.bratador.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.R;
import com.bratador.base.bean.GuidanceResponse;

import java.util.List;

public class GuideMsgAdapter extends RecyclerView.Adapter<GuideMsgAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy; its size is the row count and its order
     * the row order.
     */
    private List<GuidanceResponse.GuidanceBean> mMsgList;

    public interface GuideMsgItemClick{
         void itemClick(GuidanceResponse.GuidanceBean guidanceBean);
    }


    GuideMsgItemClick guideMsgItemClick;

    /**
     * onClick calls guideMsgItemClick with no check, so a listener has to be passed here for taps
     * to work.
     */
    public GuideMsgAdapter(List<GuidanceResponse.GuidanceBean> msgList,GuideMsgItemClick guideMsgItemClick) {
        mMsgList = msgList;
        this.guideMsgItemClick = guideMsgItemClick;
    }

    /**
     * Caches the six views of one row so binding does not search the layout again; both blocks
     * exist in every row and only visibility decides which one shows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView leftName;
        TextView leftContent;
        TextView rightName;
        TextView rightContent;
        LinearLayout leftLayout;
        LinearLayout rightLayout;

        public ViewHolder(View view) {
            super(view);
            leftName = view.findViewById(R.id.guide_msg_left_item_name_view);
            leftContent = view.findViewById(R.id.guide_msg_left_item_content_view);

            rightName = view.findViewById(R.id.guide_msg_right_item_name_view);
            rightContent = view.findViewById(R.id.guide_msg_right_item_content_view);

            leftLayout = view.findViewById(R.id.left_layout);
            rightLayout = view.findViewById(R.id.right_layout);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_msg_item_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuidanceResponse.GuidanceBean guideMsgBean = mMsgList.get(position);
        if (guideMsgBean.getMsgType().equals("0")) {
            // Rows are recycled, so both blocks get a visibility on every bind; without the GONE
            // call a reused row could show both blocks at once.
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            // A present serialNumber is joined onto the issue with no separator, e.g. issue "Q"
            // and serialNumber "3" give "Q3".
            if (guideMsgBean.getSerialNumber()!=null ){
                holder.leftContent.setText(guideMsgBean.getIssue()+guideMsgBean.getSerialNumber());
            }else {
                holder.leftContent.setText(guideMsgBean.getIssue());
            }
            holder.leftName.setText(guideMsgBean.getNickVal());
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightContent.setText(guideMsgBean.getIssue());
            holder.rightName.setText(guideMsgBean.getNickVal());
        }

        // Set on each bind so the captured bean is this position's bean, not one from the row's
        // earlier use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideMsgItemClick.itemClick(guideMsgBean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMsgList.size();
    }
}
