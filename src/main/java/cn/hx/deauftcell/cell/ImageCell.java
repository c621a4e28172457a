/*
 * Cell wrapping an Entry that builds its row from image_cell_layout and reports view type 1, while
 * its bind step leaves the inflated view unchanged.
 */
package cn.hx.deauftcell.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.hx.deauftcell.R;
import cn.hx.deauftcell.basecell.RVBaseCell;
import cn.hx.deauftcell.basecell.RVBaseViewHolder;

/**
 * The type Image cell.
 */
public class ImageCell extends RVBaseCell<Entry> {
    public ImageCell(Entry entry) {
        super(entry);
    }

    public static final int TYPE = 1;
     @Override
     public RVBaseViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
         // A null root returns the layout's top view detached, with no layout params generated
         // from a parent.
         return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell_layout,null));
     }
    @Override
    public void releaseResource() {
        super.releaseResource();
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder,int position){
    }

    /**
     * Return type in the cell list
     *
     * @return 返回用于标识不同Cell的Type
     */
    @Override
    public int getItemType() {
        return TYPE;
    }
}
