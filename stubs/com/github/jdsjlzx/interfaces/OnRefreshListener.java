// Part of the stand-in for LRecyclerView (com.github.jdsjlzx, not served): the list was pulled down to refresh.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
