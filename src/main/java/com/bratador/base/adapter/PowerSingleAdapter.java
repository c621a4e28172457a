/*
 * Binds GuidanceList options to tiles inflated from power_single_item_layout, using the same
 * binding as PowerMutiAdapter. A selected value of 0 hides the sign image and sets the gray
 * background; any other value shows the image on the green background; numericValue is the tile
 * text. Taps go to the listener stored by setGuideMsgItemClick, which the click handler reads when
 * the tap happens, so it has to be set before users can tap.
 */
package com.bratador.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.R;
import com.bratador.base.bean.GuidanceResponse;

import java.util.List;

public class PowerSingleAdapter extends RecyclerView.Adapter<PowerSingleAdapter.ViewHolder> {
    private List<GuidanceResponse.GuidanceList> mMsgList;

    /**
     * Can be called any time before the first tap; rows already bound pick up the new listener
     * because they read the field on click.
     */
    public void setGuideMsgItemClick(GuideMsgItemClick guideMsgItemClick) {
        this.guideMsgItemClick = guideMsgItemClick;
    }

    public interface GuideMsgItemClick {
        void itemClick(GuidanceResponse.GuidanceList guidanceList);
    }


    GuideMsgItemClick guideMsgItemClick;

    /**
     * Keeps the list reference; the caller updates selected flags on these same objects and then
     * notifies the adapter to redraw.
     */
    public PowerSingleAdapter(List<GuidanceResponse.GuidanceList> msgList) {
        mMsgList = msgList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView signView;
        FrameLayout layoutView;

        public ViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.single_item_content_view);
            signView = view.findViewById(R.id.single_item_img_view);
            layoutView = view.findViewById(R.id.single_item_layout_view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.power_single_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GuidanceResponse.GuidanceList guideMsgBean = mMsgList.get(position);
        // Both outcomes set visibility and background because the holder may come from another
        // position.
        if (guideMsgBean.getSelected() == 0) {
            holder.signView.setVisibility(View.GONE);
            holder.layoutView.setBackgroundResource(R.drawable.single_item_gray_bg);
        } else {
            holder.signView.setVisibility(View.VISIBLE);
            holder.layoutView.setBackgroundResource(R.drawable.single_item_green_bg);
        }

        holder.contentView.setText(guideMsgBean.getNumericValue());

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
