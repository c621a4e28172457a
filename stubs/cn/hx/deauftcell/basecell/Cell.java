// Part of the stand-in for the deauftcell cell framework's core (absent, not served): one item of a cell list.
package cn.hx.deauftcell.basecell;

import android.view.ViewGroup;

/** A list item that makes and binds its own view; cells of one item type share their views. */
public interface Cell {
    void releaseResource();

    int getItemType();

    RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RVBaseViewHolder holder, int position);
}
