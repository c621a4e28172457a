/*
 * Shows a list of point records plus one trailing footer row. getItemCount and getItemViewType
 * reserve the last position for the footer whenever the list is non-empty. onBindViewHolder fills
 * item rows and signs and colors their points through showPoints, and hands the footer to upPush.
 * upPush remembers the footer position it last handled in isfoot: a new position schedules message
 * 801010 on the supplied Handler after 2000 ms, while the same position again switches the footer
 * to its no-more view.
 */
package com.bratador.equity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.base.mod.control.MsgNum;
import com.bratador.equity.R;
import com.bratador.equity.entity.PointDetail;

import java.util.List;

public class PointDetailAdapter extends RecyclerView.Adapter<PointDetailAdapter.ViewHolder> {

    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private List<PointDetail> pointDetails;
    /**
     * Rewritten on every item bind and passed straight to showPoints.
     */
    private String colorType;
    private Context myContext;
    private Handler mhandler;

    /**
     * Footer position seen by the last upPush call, or -1 before the first one. It is never reset,
     * so it holds across the adapter's whole lifetime.
     */
    private int isfoot = -1;

    public PointDetailAdapter(List<PointDetail> pointDetails, Context myContext, Handler handler) {
        this.pointDetails = pointDetails;
        this.myContext = myContext;
        this.mhandler = handler;
    }

    /**
     * Holds only the most recently inflated item layout; onBindViewHolder sets visibility on the
     * row being bound instead.
     */
    ConstraintLayout constraintLayout;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share ViewHolder. For the footer layout, upPush looks up its own views
        // from itemView instead of using the holder's TextView fields.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_detail, parent, false);
             constraintLayout = view.findViewById(R.id.point_detail_item);
            constraintLayout.setPadding(10, 10, 10, 5);
            return new ViewHolder(view);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_load_more_layout, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        // With an empty list getItemCount still returns 1 and position 0 is reported as TYPE_ITEM,
        // so this branch hides that lone row instead of indexing into the list.
        if (pointDetails.size() > 0) {
            // Made visible again because a recycled holder may have been hidden while the list was
            // empty.
            holder.itemView.setVisibility(View.VISIBLE);
            if (viewType == TYPE_ITEM) {
                PointDetail pointDetail = pointDetails.get(position);

                holder.pointDetailPoints.setText(String.valueOf(pointDetail.getPoints()));
                holder.pointDetailType.setText(pointDetail.getPointType());
                holder.pointDetailDate.setText(pointDetail.getDate());
                holder.pointDetailTime.setText(pointDetail.getTime());
                colorType = String.valueOf(pointDetail.getFlag());
                // showPoints replaces the plain text set above with a signed form and sets its
                // color.
                showPoints(pointDetail.getPoints(), colorType, holder);


            } else if (viewType == TYPE_FOOTER) {
                upPush(holder, position);


            }

        }else {
            holder.itemView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {

        // One extra slot for the footer. For example, 3 records give 4 positions: 0 to 2 are items
        // and 3 is the footer.
        return pointDetails.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // 有数据时最后一项为加载更多
        if (position + 1 == getItemCount() && pointDetails.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView pointDetailPoints;
        TextView pointDetailType;
        TextView pointDetailDate;
        TextView pointDetailTime;

        public ViewHolder(@NonNull View view) {
            super(view);
            pointDetailPoints = view.findViewById(R.id.id_point_plus_ext);
            pointDetailType = view.findViewById(R.id.id_point_detail_type_ext);
            pointDetailDate = view.findViewById(R.id.id_point_detail_date);
            pointDetailTime = view.findViewById(R.id.id_point_detail_time);

        }

    }

    /**
     * Flag "1" adds a plus sign and uses one fixed color; any other flag prints the number as it
     * is, in a second color. Example: points 20 with flag 1 gives "+20", and points -5 with flag 0
     * gives "-5".
     */
    public void showPoints(int points, String type, ViewHolder holder) {
        if ("1".equals(type)) {
            holder.pointDetailPoints.setText("+" + points);
            holder.pointDetailPoints.setTextColor(Color.parseColor("#3EADB6"));
        } else {
            holder.pointDetailPoints.setText( points + "");
            holder.pointDetailPoints.setTextColor(Color.parseColor("#EA5156"));
        }
    }

    public void changeVisibility(String points, ViewHolder holder) {
        if (points == null || "".equals(points)) {
            holder.pointDetailDate.setVisibility(View.INVISIBLE);
            holder.pointDetailDate.setHeight(12);
        }
    }


    /**
     * Example: with 10 records the footer sits at 10. The first bind stores 10 and schedules the
     * message. A later bind still at 10 shows the no-more view, while after growth to 15 records
     * the footer at 15 schedules a new message.
     */
    public void upPush(ViewHolder holder, int position) {
        LinearLayout morely = holder.itemView.findViewById(R.id.id_morely);
        LinearLayout morenone = holder.itemView.findViewById(R.id.id_morenone);
        morely.setVisibility(View.VISIBLE);
        morenone.setVisibility(View.GONE);
        // 同一位置再次到底时显示没有更多
        if (isfoot == -1) {
            isfoot = position;
        } else if (isfoot == position) {
            morely.setVisibility(View.GONE);
            morenone.setVisibility(View.VISIBLE);
            return;
        }
        isfoot = position;
        // After 2000 ms the Runnable sends 801010 through the same Handler and hides the loading
        // view found in this bind, even if the holder has been rebound meanwhile.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mhandler.sendMessage(MsgNum.getMessage(801010));
                morely.setVisibility(View.GONE);
            }
        }, 2000);
    }
}
