/*
 * Defines a RecyclerView cell of item type 1000 that inflates the home page part layout into a
 * plain RVBaseViewHolder. Binding, click handling and its handler do nothing, so the cell shows
 * the layout exactly as inflated.
 */
package com.bratador.healthy.cell;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;
import cn.hx.deauftcell.cell.Entry;

import com.bratador.base.comm.MyHandler;
import com.bratador.healthy.R;

public class CellHomePartBase extends RVBaseCell<Entry> implements View.OnClickListener {
    public static final int TYPE = 1000;

    /**
     * Only the entry is passed up; the FragmentManager argument is not stored.
     */
    public CellHomePartBase(Entry data, FragmentManager mFragmentManager) {
        super(data);

    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the view to the RecyclerView rather than to inflate.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_homepagepart, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public int getItemType() {
        return TYPE;
    }

    private Handler handler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
