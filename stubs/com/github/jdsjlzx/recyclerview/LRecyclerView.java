// Stands in for LRecyclerView (com.github.jdsjlzx, not served): a RecyclerView that refreshes when pulled down at
// its top (an arrow and a text in a header that grows with the pull) and asks for more when a scroll ends at its
// last row, until it is told there is no more (a footer says so).
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final LinearLayout header;
    private final ImageView arrow;
    private final ProgressBar headerSpinner, footerSpinner;
    private final TextView headerText, footerText;
    private final LinearLayout footer;
    private final int refreshHeight, touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true, refreshing, loadingMore, noMore, footVisible;
    private float downY, lastY;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = row(context);
        arrow = new ImageView(context);
        headerSpinner = new ProgressBar(context);
        headerText = new TextView(context);
        header.addView(arrow);
        header.addView(headerSpinner);
        header.addView(headerText);
        footer = row(context);
        footerSpinner = new ProgressBar(context);
        footerText = new TextView(context);
        footer.addView(footerSpinner);
        footer.addView(footerText);
        setHeaderHeight(0);
        showFooter();
    }

    private static LinearLayout row(Context context) {
        LinearLayout l = new LinearLayout(context);
        l.setGravity(Gravity.CENTER);
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).header = header;
            ((LRecyclerViewAdapter) adapter).footer = footer;
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** One spinner style here: every style number shows it. */
    public void setRefreshProgressStyle(int style) {
    }

    /** One spinner style here: every style number shows it. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    /** With no more to load, the end of the list asks for nothing and the footer says so. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        showFooter();
    }

    public void setFootViewVisable() {
        footVisible = true;
        showFooter();
    }

    /** The refresh or the load that was asked for has ended (pageSize: the rows a page brings). */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        setHeaderHeight(0);
        showFooter();
    }

    private void setHeaderHeight(int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
        arrow.setVisibility(refreshing ? GONE : VISIBLE);
        headerSpinner.setVisibility(refreshing ? VISIBLE : GONE);
        headerText.setText(refreshing ? "正在刷新..." : height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
    }

    private void showFooter() {
        footer.setVisibility(loadingMore || noMore || footVisible ? VISIBLE : GONE);
        footerSpinner.setVisibility(loadingMore ? VISIBLE : GONE);
        footerText.setText(loadingMore ? "正在加载..." : noMore ? "没有更多了" : "");
    }

    /** The first row (the header, or the first item below it) is at the top; the folded header has no height. */
    private boolean atTop() {
        if (getChildCount() == 0) return true;
        View first = getChildAt(0);
        return getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = lastY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && refreshListener != null && !refreshing && atTop()
                && e.getY() - downY > touchSlop) {
            lastY = e.getY();
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshListener != null && !refreshing) {
            int height = header.getLayoutParams().height;
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (atTop() && (height > 0 || e.getY() > lastY)) {
                        setHeaderHeight(Math.max(0, height + (int) ((e.getY() - lastY) / 2)));
                        lastY = e.getY();
                        return true;
                    }
                    lastY = e.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (height >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        refreshListener.onRefresh();
                        return true;
                    }
                    if (height > 0) {
                        setHeaderHeight(0);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || loadMoreListener == null || refreshing || loadingMore || noMore
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) return;
        if (((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            showFooter();
            loadMoreListener.onLoadMore();
        }
    }
}
