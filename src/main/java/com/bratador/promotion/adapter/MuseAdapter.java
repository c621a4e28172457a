/*
 * Shows album columns: each row has a column title and a nested list of that column's albums,
 * drawn by MuseAdapterIndex. An item whose own viewType is 1 uses the bottom layout and binds
 * nothing. Tapping a column title opens MuseTitleListActivity with the column name and the column
 * id as a string.
 */
package com.bratador.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.promotion.R;
import com.bratador.promotion.activity.MuseTitleListActivity;
import com.bratador.promotion.adapter.promote.MuseAdapterIndex;
import com.bratador.promotion.bean.MuseMainListData;

import java.util.List;

//缪斯列表adapter
public class MuseAdapter extends RecyclerView.Adapter<MuseAdapter.ViewHolder> {
    private int isfoot = -1;
    /**
     * Each item's getViewType decides both its layout and whether bind fills it in.
     */
    List<MuseMainListData.AlbumInfoBean> listdata;
    private Context mContext;
    private Handler mhandler;

    public MuseAdapter(Context context, List<MuseMainListData.AlbumInfoBean> dataList, Handler mhandler) {
        this.listdata = dataList;
        this.mContext = context;
        this.mhandler = mhandler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gives a column row; any other type gives the bottom layout.
        if (viewType == 0) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_muse, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_promote_bottom, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, every position reports type 0.
        if (listdata == null) {
            return 0;
        }
        return listdata.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        final MuseMainListData.AlbumInfoBean bean = listdata.get(i);
        // Bottom rows have nothing to bind.
        if (bean.getViewType() == 1) {
            return;
        }
        // A new single-column manager is made on every bind. Because it cannot scroll vertically,
        // the nested list never scrolls by itself and scrolling is left to the outer list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The nested list is looked up at bind time, not in the holder constructor, and replaced
        // on each bind.
        holder.recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recyclerView);
        holder.recyclerView.setLayoutManager(manager);
        holder.idTitleName.setText(bean.getColumnName());
        // A new inner adapter is made for this column's album list on every bind.
        MuseAdapterIndex museAdapterIndex = new MuseAdapterIndex(mContext, bean.getAlbumList());
        holder.recyclerView.setAdapter(museAdapterIndex);
        holder.titlely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MuseTitleListActivity.class);
                intent.putExtra("title", bean.getColumnName());
                // The column id is sent as a string extra.
                intent.putExtra("columnid", String.valueOf(bean.getColumnId()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /**
     * Bottom-layout holders get these lookups too; their fields are never used, since bind returns
     * early for those rows.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView idTitleName;
        RelativeLayout titlely;

        public ViewHolder(View view) {
            super(view);
            idTitleName = (TextView) view.findViewById(R.id.id_title_name);
            titlely = (RelativeLayout) view.findViewById(R.id.id_item_title);

        }
    }
}
