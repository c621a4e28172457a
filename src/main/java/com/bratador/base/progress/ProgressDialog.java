/*
 * Provides a BaseProgressDialog whose content is a SpinView sized 40 by 40 through
 * Helper.dpToPixel, animating at speed 1.0. The spinner is created inside the setContentView
 * override, and setAnimationSpeed forwards to that same instance.
 */
package com.bratador.base.progress;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ProgressDialog extends BaseProgressDialog {

    private SpinView mIndeterminateView;
    private static final float ANIMATE_SPEED = 1.0f;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected View setContentView() {
        mIndeterminateView = new SpinView(getContext());
        mIndeterminateView.setAnimationSpeed(ANIMATE_SPEED);
        final int sizePx = Helper.dpToPixel(40.0f, getContext());
        final int sizePx1 = Helper.dpToPixel(40.0f, getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizePx, sizePx1);
        mIndeterminateView.setLayoutParams(layoutParams);
        return mIndeterminateView;
    }

    //设置加载速度
    public void setAnimationSpeed(int speed) {
        mIndeterminateView.setAnimationSpeed(speed);
    }

}
