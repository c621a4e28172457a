package com.bratador.healthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The home score's arc: a grey 270° track on a 0-100 scale and, over it, the part up to the current progress,
 * teal when the total (the score being shown) is 60 or more, orange below.
 */
public class ArcProgressBar extends View {
    private static final float START = 135, SWEEP = 270, MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int totalProgress, progress;

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, (int) MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 14f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E3E3E3"));
        canvas.drawArc(oval, START, SWEEP, false, paint);
        paint.setColor(Color.parseColor(totalProgress >= 60 ? "#47ADB8" : "#FFA200"));
        canvas.drawArc(oval, START, SWEEP * progress / MAX, false, paint);
    }
}
