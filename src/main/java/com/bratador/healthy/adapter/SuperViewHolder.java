/*
 * Caches an item's child views by id in a SparseArray, so each id is looked up with findViewById
 * once per holder and later calls return the stored view. The cached view is cast unchecked to
 * whatever type the caller expects.
 */
package com.bratador.healthy.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * @param viewId item布局中的控件id
     * @param <T>    继承了View的泛型
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A null result is stored too, and because get then returns null again, an id missing from
        // the layout is searched on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            //保存id和view，记录控件，下次通过的“view =views.get(viewId);”代替ViewHolder#findViewById()获取控件
            views.put(viewId, view);
        }
        return (T) view;
    }
}
