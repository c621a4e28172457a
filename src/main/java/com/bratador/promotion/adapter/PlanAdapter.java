/*
 * Lists plan records in a RecyclerView with a trailing footer row used for paging, and offers a
 * static payment-choice popup. Record rows load a background image with Glide, label the plan by
 * price and mark plans updated today. Tapping a row caches the plan id and opens the web view
 * screen, with the plan's details as intent extras. The footer sends a delayed handler message
 * each time it is bound at a new position, and switches to the no-more view when it is bound again
 * at the same position. The constructor also records its context in a static weak reference, which
 * popUp later reads.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratador.base.comm.http.Urls;
import com.bratador.base.mod.control.MsgNum;
import com.bratador.base.mod.control.MyData;
import com.bratador.base.util.ACache;
import com.bratador.base.webview.WebViewActivity;
import com.bratador.promotion.R;
import com.bratador.promotion.bean.PlanBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {

    /**
     * Context of this adapter. popUp() uses the most recently constructed adapter's context, held
     * weakly.
     */
    private Context mContext;
    /**
     * Static, so every PlanAdapter shares it and each constructor overwrites it. Because the
     * reference is weak, get() returns null once that context has been collected, so popUp also
     * needs the context to be alive.
     */
    private static WeakReference<Context> sPopupContext;
    private List<PlanBean.RecordsBean> datalist;
    private String searchContent;
    /**
     * Static and read by the close button's listener. Each popUp call replaces it, so close
     * dismisses the window from the latest call.
     */
    private static PopupWindow popupWindow;
    /**
     * Root view of the latest popup, replaced on every popUp call.
     */
    private static View inflate;
    /**
     * Holds the position of the footer's last bind, or -1 before the first; it is used exactly as
     * in the movement list's footer logic.
     */
    private int isfoot = -1;
    /**
     * Receives the footer's delayed message and also runs the posted runnable.
     */
    private Handler mhandler;

    public PlanAdapter(Context mContext, List<PlanBean.RecordsBean> datalist, String searchContent,
                       Handler mhandler) {
        this.mContext = mContext;
        sPopupContext = new WeakReference<>(mContext);
        this.datalist = datalist;
        this.searchContent = searchContent;
        this.mhandler = mhandler;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView idTitleName, plantx, planstatus, plannew;
        RelativeLayout bgly, tollly;

        public ViewHolder(View itemView) {
            super(itemView);
            idTitleName = (TextView) itemView.findViewById(R.id.id_plan_title);
            plantx = (TextView) itemView.findViewById(R.id.id_plan_tx);
            bgly = (RelativeLayout) itemView.findViewById(R.id.id_bgly);
            tollly = (RelativeLayout) itemView.findViewById(R.id.id_tollly);
            planstatus = (TextView) itemView.findViewById(R.id.id_plan_status);
            plannew = (TextView) itemView.findViewById(R.id.id_tv_plan_new);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 marks data rows; the footer's type 2 falls to the load-more layout.
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.item_promote_plan, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).
                    inflate(R.layout.rv_load_more_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            final PlanBean.RecordsBean bean = datalist.get(position);
            holder.idTitleName.setText(bean.getTitle());
            holder.plantx.setText(bean.getSubTitle());
            Glide.with(mContext).
                    asBitmap().
                    load(bean.getListPic()).
                    into(new ViewTarget<RelativeLayout, Bitmap>(holder.bgly) {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            BitmapDrawable b = new BitmapDrawable(resource);
                            // The target is bound to the row view, so a new bind on a recycled
                            // holder cancels the earlier plan's request.
                            view.setBackground(b);
                        }
                    });
            // Both branches keep the price area visible, so a recycled row always shows it. Only
            // the label differs: the first for a price above zero, the second for zero or below.
            if (bean.getPrice() > 0) {
                holder.tollly.setVisibility(View.VISIBLE);
                holder.planstatus.setText("付费");
            } else {
                holder.tollly.setVisibility(View.VISIBLE);
                holder.planstatus.setText("免费");
            }
            //加载新计划标志
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(new Date());
            String updateDate = bean.getUpdateTime().substring(0, 10).trim();
            if (date.equals(updateDate)) {
                holder.plannew.setVisibility(View.VISIBLE);
            } else {
                holder.plannew.setVisibility(View.GONE);
            }
            holder.bgly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page address is passed through the static MyData field and stamped with
                    // the current milliseconds as sgVersion, so each tap produces a distinct
                    // address.
                    MyData.JUMP_POSITION_URL = Urls.BASE_URL_H5 + "/plan-today-need-pay.html" +
                            "?sgVersion=" + System.currentTimeMillis();
                    // The plan id is cut to int before widening, so the value stored under
                    // AC_WEBVIEW_PLANID is a plain integer string.
                    Long planId = (long) (int) bean.getPlanId();
                    ACache.get(mContext).put("AC_WEBVIEW_PLANID", String.valueOf(planId));
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // Unlike the id, the price, subtitle, title and picture address travel as
                    // intent extras.
                    intent.putExtra("price", bean.getPrice());
                    intent.putExtra("subtitle", bean.getSubTitle());
                    intent.putExtra("articeMainTitle", bean.getTitle());
                    intent.putExtra("articePic", bean.getListPic());
                    mContext.startActivity(intent);
                }
            });
        } else {
            final LinearLayout morely = (LinearLayout) holder.itemView.
                    findViewById(R.id.id_morely);
            final LinearLayout idmoreNone = (LinearLayout) holder.itemView.
                    findViewById(R.id.id_morenone);
            morely.setVisibility(View.VISIBLE);
            idmoreNone.setVisibility(View.GONE);
            // On the first bind, the position is recorded and a request is posted. A bind at the
            // same position means no rows arrived, so the no-more view is shown and nothing is
            // posted. A new position, e.g. 20 after ten plans grew to twenty, posts another
            // request.
            if (isfoot == -1) isfoot = position;
            else if (isfoot == position) {
                morely.setVisibility(View.GONE);
                idmoreNone.setVisibility(View.VISIBLE);
                return;
            }
            isfoot = position;
            // After two seconds, the handler receives the MsgNum message for 801001, and the
            // loading view is hidden.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mhandler.sendMessage(MsgNum.getMessage(801001));
                    morely.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one footer row at position 0.
        return datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the footer; all others index into datalist.
        if (position == datalist.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Requires an adapter to have been constructed first, since it reads the static sPopupContext.
     * Each call inflates a fresh view and replaces the static popupWindow.
     */
    public static void popUp() {
        // The layout is inflated from the weakly held context with no parent, so it is detached
        // until the popup window shows it.
        inflate = LayoutInflater.from(sPopupContext.get()).
                inflate(R.layout.pop_pay, null);
        TextView idAilPay = (TextView) inflate.findViewById(R.id.id_ali_pay);
        final ImageView idAliPayChoose = (ImageView) inflate.findViewById(R.id.id_ali_pay_choose);
        final ImageView idWechatChoose = (ImageView) inflate.findViewById(R.id.id_wechat_pay_choose);
        TextView idPayBtn = (TextView) inflate.findViewById(R.id.id_pay_btn);
        // The two payment rows act as a pair. Tapping one shows its check image and hides the
        // other with INVISIBLE, which keeps its layout space.
        idAilPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idAliPayChoose.setVisibility(View.VISIBLE);
                idWechatChoose.setVisibility(View.INVISIBLE);
            }
        });
        TextView idWchatpay = (TextView) inflate.findViewById(R.id.id_wechat_pay);
        idWchatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idAliPayChoose.setVisibility(View.INVISIBLE);
                idWechatChoose.setVisibility(View.VISIBLE);
            }
        });
        TextView idPayTypeClose = (TextView) inflate.findViewById(R.id.id_pay_type_close);
        // Dismisses the window held in the static field, which is the one created by the latest
        // popUp call.
        idPayTypeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        idPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The window fills its parent in both directions, and the true argument makes it
        // focusable. It is shown at bottom-left gravity with no offset.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

}
