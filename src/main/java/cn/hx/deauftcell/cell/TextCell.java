/*
 * Cell wrapping an Entry that inflates fragment_myfmg for its row and reports view type 0, the
 * value that sets it apart from ImageCell's 1.
 */
package cn.hx.deauftcell.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.hx.deauftcell.R;
import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;

/**
 * The type Text cell.
 */
public class TextCell extends RVBaseCell<Entry> {
    public TextCell(Entry entry) {
        super(entry);
    }

    public static final int TYPE = 0;

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int typeView) {

        // This is the same null-root inflation as in ImageCell, so the view comes back unattached.
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_myfmg, null));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int positon) {
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
