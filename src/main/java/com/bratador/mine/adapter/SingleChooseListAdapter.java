/*
 * Lists titled choices and highlights the one at the stored position with a blue rounded
 * background, a coloured title and a visible status icon; every other row gets the grey look. The
 * adapter never moves the highlight on its own. A tap reports the position to OnitemClick and then
 * redraws, so the callback must call setmPosition for the highlight to change.
 */
package com.bratador.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratador.mine.R;
import com.bratador.mine.entity.MineChoose;

import java.util.HashMap;
import java.util.List;

public class SingleChooseListAdapter extends RecyclerView.Adapter<SingleChooseListAdapter.ViewHolder> {

    private List<MineChoose> mineChooseList;
    private Context context;
    public static HashMap<Integer, Boolean> isSelected;

    /**
     * Index of the highlighted row; -1, or any index outside the list, leaves every row
     * unhighlighted.
     */
    private int selected = -1;
    private OnitemClick onitemClick;

    public SingleChooseListAdapter(Context context, List<MineChoose> mineChooseList, int selected) {
        this.context = context;
        this.mineChooseList = mineChooseList;
        this.selected = selected;
    }

    public int getmPosition() {
        return selected;
    }

    /**
     * Only stores the index. The redraw comes from the click handler after the callback returns;
     * otherwise the caller must request it.
     */
    public void setmPosition(int position) {
        this.selected = position;
    }

    /**
     * Set this before the rows bind. onBindViewHolder attaches a click handler only when the
     * listener is non-null, so rows bound earlier stay unclickable until they are rebound.
     */
    public void setOnitemClickLintener(OnitemClick onItemClick) {
        this.onitemClick = onItemClick;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_choose, viewGroup, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.mission_linearlayout);
        // These padding values are pixels, not dp.
        relativeLayout.setPadding(10, 0, 10, 0);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        MineChoose mineChoose = mineChooseList.get(position);
        viewHolder.mineChooseTitle.setText(mineChoose.getTitle());
        if (onitemClick != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time. The full redraw after the
                    // callback applies whatever selection the callback stored.
                    onitemClick.onItemClick(position);
                    notifyDataSetChanged();
                }
            });
        }
        if (position == getmPosition()) {
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.round_bluec_5dp);
            viewHolder.mineChooseTitle.setTextColor(Color.parseColor("#71C9D8"));
            viewHolder.mineChooseStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.relativeLayout.setBackgroundResource(R.drawable.round_greyc_5dp);
            viewHolder.mineChooseTitle.setTextColor(Color.parseColor("#333333"));
            viewHolder.mineChooseStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mineChooseList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        TextView mineChooseTitle;
        ImageView mineChooseStatus;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.mission_linearlayout);
            mineChooseTitle = (TextView) view.findViewById(R.id.mission_item_title);
            mineChooseStatus = (ImageView) view.findViewById(R.id.mission_item_status);

        }
    }

    public interface OnitemClick {
        void onItemClick(int position);
    }
}
