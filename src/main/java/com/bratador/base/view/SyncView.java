/*
 * Draws a horizontal bar as two rounded rectangles: one covering the whole view in a first color,
 * then one from the left edge to currentWidth in a second color. setData turns a progress/max pair
 * into that width and asks for a redraw. setProgress is the 0–100 entry that an ObjectAnimator on
 * the "progress" property drives.
 */
package com.bratador.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SyncView  extends View {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Right edge of the filled part, in pixels; it stays 0 until setData runs, so the first draw
     * shows only the background shape.
     */
    float currentWidth = 0;

    public SyncView(Context context) {
        super(context);
    }

    public SyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 对齐方式
        paint.setTextAlign(Paint.Align.CENTER);// 居中
        // 设置结束点的笔型(圆形)
        paint.setStrokeCap(Paint.Cap.ROUND);// 圆角
        // 设置是否填充 画笔样式(空心)
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔的粗细
        paint.setStrokeWidth(2);// 画笔宽度

    }

    /**
     *
     * @param progress 进度
     * @param progressMax 长度、最大值
     */
    public void setData(int progress, int progressMax) {
        if (progressMax == 0) {
            return ;
        }
        // The float cast keeps fractions: width 300, max 100 and progress 40 give 300/100*40 = 120
        // px. getWidth() is 0 before layout, so calls made then also give 0.
        currentWidth = (float) getWidth() / progressMax * progress;
        invalidate();
    }

    /**
     * The "progress" property that SyncViewLayout's animator sets, from 0 to 100.
     */
    public void setProgress(float progress) {
        // The cast to int drops the fraction, so the fill moves in whole-percent steps while
        // animated.
        setData((int) progress, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FFD6D6D6"));

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, 80, 70, paint);

        paint.setColor(Color.parseColor("#FF4AACB9"));
        RectF rectF1 = new RectF(0, 0, currentWidth, getHeight());
        canvas.drawRoundRect(rectF1, 80, 70, paint);

    }
}
