// Part of the stand-in for the deauftcell cell framework's core (absent, not served): the adapter over a list of
// cells, with a loading row before the first data and a load-more row at the end.
package cn.hx.deauftcell;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.hx.deauftcell.basecell.Cell;
import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;

public class RVSimpleAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private final List<Cell> mData = new ArrayList<>();
    private final Cell loading = new ProgressCell(Integer.MAX_VALUE), loadMore = new ProgressCell(Integer.MAX_VALUE - 1);

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (Cell c : mData) if (c.getItemType() == viewType) return c.onCreateViewHolder(parent, viewType);
        throw new IllegalStateException("no cell of type " + viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {
        mData.get(position).onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addAll(List<Cell> cells) {
        mData.addAll(cells);
        notifyDataSetChanged();
    }

    /** Removes every cell, releasing each. */
    public void clear() {
        for (Cell c : mData) c.releaseResource();
        mData.clear();
        notifyDataSetChanged();
    }

    public void showLoading() {
        if (!mData.contains(loading)) mData.add(0, loading);
        notifyDataSetChanged();
    }

    public void hideLoading() {
        if (mData.remove(loading)) notifyDataSetChanged();
    }

    boolean isLoadingMore() {
        return mData.contains(loadMore);
    }

    public void showLoadMore() {
        if (!isLoadingMore()) mData.add(loadMore);
        notifyDataSetChanged();
    }

    public void hideLoadMore() {
        if (mData.remove(loadMore)) notifyDataSetChanged();
    }

    /** A row with a spinner. */
    private static final class ProgressCell extends RVBaseCell<Object> {
        private final int type;

        ProgressCell(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RVBaseViewHolder(row);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        }
    }
}
