package com.bratador.base.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 12 根辐条的转圈视图，每帧转 30 度；速度越大帧间隔越短。
 */
class SpinView extends View {
    private static final int FRAME_TIME = 83;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRotateDegrees;
    private int mFrameTime = FRAME_TIME;
    private boolean mNeedToUpdateView;
    private final Runnable mUpdateViewRunnable = new Runnable() {
        @Override
        public void run() {
            mRotateDegrees = (mRotateDegrees + 30) % 360;
            invalidate();
            if (mNeedToUpdateView) {
                postDelayed(this, mFrameTime);
            }
        }
    };

    SpinView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAnimationSpeed(float scale) {
        mFrameTime = (int) (FRAME_TIME / scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mNeedToUpdateView = true;
        post(mUpdateViewRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        mNeedToUpdateView = false;
        removeCallbacks(mUpdateViewRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        mPaint.setStrokeWidth(r / 6);
        canvas.rotate(mRotateDegrees, cx, cy);
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(255 * (i + 1) / 12);
            canvas.drawLine(cx, cy - r / 2, cx, cy - r + r / 6, mPaint);
            canvas.rotate(30, cx, cy);
        }
    }
}
