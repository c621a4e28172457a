// Part of the stand-in for the deauftcell cell framework's core (absent, not served): a cell holding its data.
package cn.hx.deauftcell.basecell;

public abstract class RVBaseCell<T> implements Cell {
    public T mData;

    public RVBaseCell() {
    }

    public RVBaseCell(T t) {
        mData = t;
    }

    /** Called when the cell leaves its list. */
    @Override
    public void releaseResource() {
    }
}
