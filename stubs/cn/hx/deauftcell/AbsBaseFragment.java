// Part of the stand-in for the deauftcell cell framework's core (absent, not served): a fragment that shows the cells
// that getCells makes in a RecyclerView under pull to refresh, and asks for more at the list's end.
package cn.hx.deauftcell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import cn.hx.deauftcell.basecell.Cell;

public abstract class AbsBaseFragment<T> extends Fragment {
    protected RecyclerView mRecyclerView;
    protected RVSimpleAdapter mBaseAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /** A view shown above the list, or null for none. */
    public abstract View addToolbar();

    public abstract void onRecyclerViewInitialized();

    public abstract void onPullRefresh();

    /** The list's last row came into view. */
    public abstract void onLoadMore();

    protected abstract List<Cell> getCells(List<T> data);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View toolbar = addToolbar();
        if (toolbar != null) root.addView(toolbar);
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mBaseAdapter = new RVSimpleAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mSwipeRefreshLayout.addView(mRecyclerView);
        root.addView(mSwipeRefreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mSwipeRefreshLayout.setOnRefreshListener(this::onPullRefresh);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LinearLayoutManager m = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !mBaseAdapter.isLoadingMore() && m.getItemCount() > 0
                        && m.findLastVisibleItemPosition() == m.getItemCount() - 1 && !mSwipeRefreshLayout.isRefreshing()) {
                    mBaseAdapter.showLoadMore();
                    onLoadMore();
                }
            }
        });
        mBaseAdapter.showLoading();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRecyclerViewInitialized();
    }

    public void setColorSchemeResources(int... colorResIds) {
        mSwipeRefreshLayout.setColorSchemeResources(colorResIds);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    public void hideLoadMore() {
        mBaseAdapter.hideLoadMore();
    }
}
