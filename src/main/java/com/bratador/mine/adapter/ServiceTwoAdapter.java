/*
 * Shows membership-card SKU rows with a struck-through original price, a promotion price and a
 * selection icon, all styled by fromType. The adapter keeps the caller's list by reference.
 * Tapping a row rewrites each bean's defaultSelection so that only the tapped SKU is "1", redraws
 * every row, then reports the bean through ServiceClickListener. addAllData and changeType switch
 * between the gold resources (fromType 0) and the second set, and both force a full rebind.
 */
package com.bratador.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.mine.R;
import com.bratador.mine.bean.MineVipCenterResponse;
import com.bratador.mine.util.BgUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceTwoAdapter extends RecyclerView.Adapter<ServiceTwoAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, so the selection flags written by refreshData
     * show up in the caller's beans, and addAllData empties and refills this same object.
     */
    private List<MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses> mineChooseList = new ArrayList<>();
    private Context context;
    private ServiceClickListener serviceClickListener;
    /**
     * 0 picks the gold icons, colours and backgrounds in onBindViewHolder; every other value picks
     * the second set.
     */
    private int fromType;

    /**
     * Must be called before any row is tapped, because the click handler calls the listener
     * without a null check. This also sets the style, but unlike changeType it does not redraw.
     */
    public void setServiceClickListener(int fromType, ServiceClickListener serviceClickListener) {
        this.serviceClickListener = serviceClickListener;
        this.fromType = fromType;
    }

    /**
     * Restyles every visible row at once, because notifyDataSetChanged rebinds them all with the
     * new fromType.
     */
    public void changeType(int fromType) {
        this.fromType = fromType;
        notifyDataSetChanged();
    }

    public ServiceTwoAdapter(Context context, List<MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses> mineChooseList) {
        this.context = context;
        this.mineChooseList = mineChooseList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView timeView, priceView, promotionPriceView;
        TextView newPeopleView;
        TextView newPeopleBgView;
        ImageView selectImg;
        FrameLayout frameLayout;
        TextView promotionPriceSignView;
        View lineView;

        public ViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.item_cs_service_time);
            priceView = (TextView) view.findViewById(R.id.item_cs_service_price);
            promotionPriceView = (TextView) view.findViewById(R.id.item_cs_service_promotionPrice);
            newPeopleView = (TextView) view.findViewById(R.id.item_cs_service_type);
            selectImg = (ImageView) view.findViewById(R.id.item_cs_service_select);
            newPeopleBgView = (TextView) view.findViewById(R.id.item_cs_service_type);
            frameLayout = (FrameLayout) view.findViewById(R.id.item_cs_service_out_layout);
            promotionPriceSignView = (TextView) view.findViewById(R.id.item_cs_service_promotion_sign);
            lineView = view.findViewById(R.id.item_cs_service_line_type);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cs_service, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses productSkuListResponses = mineChooseList.get(position);
        Log.e("productSkuListResponses", "productSkuListResponses=" + productSkuListResponses.toString());
        viewHolder.timeView.setText(productSkuListResponses.getSkuProductName());
        try {
            // Both prices arrive as strings and are parsed as int before BgUtil.divideV formats
            // them. The original price is prefixed with the U+FFE5 currency sign, while the
            // promotion price's sign lives in its own view. A null or non-numeric value throws,
            // the trace is printed, and any remaining line of the block is skipped.
            viewHolder.priceView.setText("\uFFE5" + BgUtil.divideV(Integer.parseInt(productSkuListResponses.getPrice())));
            viewHolder.promotionPriceView.setText(BgUtil.divideV(Integer.parseInt(productSkuListResponses.getPromotionPrice())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setFlags replaces every paint flag and so drops anti-aliasing, which is why the next
        // line turns it back on; the order matters.
        viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.priceView.getPaint().setAntiAlias(true);

        if (fromType == 0) {
            // Null or any value other than "1" counts as unselected; the null check keeps equals
            // from failing.
            if (productSkuListResponses.getDefaultSelection() != null && productSkuListResponses.getDefaultSelection().equals("1")) {
                viewHolder.selectImg.setImageResource(R.mipmap.cs_vip_service_img_gold_select);
            } else {
                viewHolder.selectImg.setImageResource(R.mipmap.cs_vip_service_img_gold_unselect);
            }
            viewHolder.promotionPriceView.setTextColor(context.getResources().getColor(R.color._D79247));
            viewHolder.newPeopleBgView.setBackground(context.getResources().getDrawable(R.mipmap.cs_item_new_gold_people_img));
            viewHolder.frameLayout.setBackground(context.getResources().getDrawable(R.drawable.cs_gold_white_bg));
            viewHolder.promotionPriceSignView.setTextColor(context.getResources().getColor(R.color._D79247));
            viewHolder.lineView.setBackgroundColor(context.getResources().getColor(R.color._D79247));
        } else {
            if (productSkuListResponses.getDefaultSelection() != null && productSkuListResponses.getDefaultSelection().equals("1")) {
                viewHolder.selectImg.setImageResource(R.mipmap.cs_vip_service_img_select);
            } else {
                viewHolder.selectImg.setImageResource(R.mipmap.cs_vip_service_img_unselect);
            }
            viewHolder.newPeopleBgView.setBackground(context.getResources().getDrawable(R.mipmap.cs_item_new_people_img));
            viewHolder.frameLayout.setBackground(context.getResources().getDrawable(R.drawable.cs_green_white_bg));
            viewHolder.promotionPriceView.setTextColor(context.getResources().getColor(R.color._47ADB8));
            viewHolder.promotionPriceSignView.setTextColor(context.getResources().getColor(R.color._47ADB8));
            viewHolder.lineView.setBackgroundColor(context.getResources().getColor(R.color._47ADB8));
        }
        // The bean is captured at bind time. A tap first rewrites the selection flags in the list,
        // then hands the same bean to the listener, so the listener already sees it marked "1".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData(productSkuListResponses);
                serviceClickListener.onItemClick(productSkuListResponses);
            }
        });
    }

    /**
     * Makes the tapped SKU the only selected one by matching productSkuId. For example, ids A, B,
     * C and a tap on B leave flags "0", "1", "0"; beans sharing the tapped id would all become
     * "1". The final notifyDataSetChanged redraws every selection icon.
     */
    private void refreshData(MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses productSkuListResponses) {
        for (int i = 0; i < mineChooseList.size(); i++) {
            MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses bean = mineChooseList.get(i);
            if (bean.getProductSkuId().equals(productSkuListResponses.getProductSkuId())) {
                bean.setDefaultSelection("1");
            } else {
                bean.setDefaultSelection("0");
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mineChooseList.size();
    }

    /**
     * Replaces the contents in place and sets the style in one call, then rebinds everything; an
     * empty argument leaves no rows.
     */
    public void addAllData(List<MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses> mineChooseList, int fromType) {
        this.fromType = fromType;
        this.mineChooseList.clear();
        this.mineChooseList.addAll(mineChooseList);
        notifyDataSetChanged();
    }

    public interface ServiceClickListener {
        void onItemClick(MineVipCenterResponse.ProductMemberCardListResponse.ProductSkuListResponses productSkuListResponses);
    }
}
