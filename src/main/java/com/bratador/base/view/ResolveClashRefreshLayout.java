/*
 * A SwipeRefreshLayout that declines to intercept moves that are more horizontal than vertical,
 * leaving them to horizontally scrolling children. lastX and lastY hold the previous touch point.
 */
package com.bratador.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**解决swiperefreshlayout 滑动冲突
 * */
public class ResolveClashRefreshLayout extends SwipeRefreshLayout {

    private int lastX;
    private int lastY;

    public ResolveClashRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //横向滑动时不拦截，交给子View处理
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // Deltas come from the previous move point, and that point is not reset on
                // ACTION_DOWN. The first move of a gesture is therefore compared with the last
                // point of the earlier gesture, or with 0,0 at first. Ties count as vertical: dx
                // 12, dy 4 returns false, while dx 5, dy 5 goes to the parent logic.
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                boolean isVertical = Math.abs(deltaX) <= Math.abs(deltaY);
                lastX = x;
                lastY = y;
                // Short-circuits, so the parent logic sees only vertical moves.
                return isVertical && super.onInterceptTouchEvent(ev);

            default:
                return super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }
}
