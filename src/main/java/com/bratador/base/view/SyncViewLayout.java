/*
 * Wraps a SyncView and a TextView that it finds by id. beginAnmation animates the bar from 0 to
 * 100 over one second through SyncView.setProgress, and setData writes a progress/max count into
 * the text.
 */
package com.bratador.base.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.bratador.base.R;

public class SyncViewLayout extends LinearLayout {
    SyncView syncView;
    TextView valView;

    public SyncViewLayout(Context context) {
        super(context);
    }

    public SyncViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        syncView = findViewById(R.id.common_base_sync_view);
        valView = findViewById(R.id.common_base_sync_val);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public void beginAnmation() {

        // ObjectAnimator reaches the bar by reflection on the property name, so "progress" must
        // match SyncView.setProgress(float); renaming that method breaks the animation.
        ObjectAnimator animator = ObjectAnimator.ofFloat(syncView,"progress", 0,100);
        animator.setDuration(1000);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();

    }

    /**
     * Looks the views up again while valView is still null, so this also works after the two
     * shorter constructors, which never call initView.
     */
    public void setData(int progress, int progressMax) {
        if (valView == null) {
            initView();
        }
        // 设置数值
        valView.setText("设备数据同步中，请勿关闭APP（"+progress+"/"+progressMax+"）");
    }
}
