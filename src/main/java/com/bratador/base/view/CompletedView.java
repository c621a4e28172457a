/*
 * Draws a circular progress gauge. There is always a background ring. For progress above zero it
 * adds a counterclockwise progress arc from 12 o'clock, the integer value and a fixed label in the
 * middle, a dot at the start and a white-ringed dot at the arc's end. Sizes and colors come from
 * XML attributes with defaults, read once in the constructor and built into paints. setProgress
 * stores the value and asks for a redraw, and onDraw recomputes all geometry from the current view
 * size each time.
 */
package com.bratador.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bratador.base.R;

/**
 * 自定义圆环
 */
public class CompletedView extends View {

    private static final int ARC_FULL_DEGREE = 360;
    private float mXCenter;            //大圆环圆心
    private float mYCenter;
    private Paint mCirclePaint;        //画中间的实心圆
    private Paint mRingPaint;       //画进度圆环
    private Paint mRingPaintSm;      //画进度点外圈
    private Paint mCirclePaintsm;   //画小进度圆点
    private Paint mTextPaint;       //画中间进度文字
    private Paint mTextPaint2;      //画中间文字
    private Paint mRingPaintBg;     //画圆环
    private int mRingBgColor;
    private float mRingRadius;
    private float mRadius;                        //大圆环半径
    private float mStrokeWidth;                    //圆环宽度
    private float mSmallStrokeWidth = 14;           //进度点圆环宽度
    private float mTxtHeight;                    //中间进度文字高度
    private float mTxtWidth;                    //中间进度文字宽度
    private float mTxtHeight2;                    //中间文字高度
    private float mTxtWidth2;                    //中间文字宽度
    private float mTextSize;                        //中间进度字体大小
    private float mTextSize2;                       //中间文字字体大小
    private volatile float mProgress;                //当前进度
    private int mTotalProgress = 100;            //总进度
    private int mCircleColor;        //中间实心圆颜色
    private int mRingColor;            //圆环的颜色

    /**
     * 获取自定义的属性，同时实例化画笔
     *
     * @param context
     * @param attrs
     */
    public CompletedView(Context context, AttributeSet attrs) {
        // Attributes must be read before initVariable, since each paint takes its color and size
        // from the fields that initAttrs fills.
        super(context, attrs);

        //获取自定义属性和默认值
        initAttrs(context, attrs);
        Log.i("CompletedView", "进行构建");
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.TasksCompletedView_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
        mCircleColor = typedArray.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
        mRingColor = typedArray.getColor(R.styleable.TasksCompletedView_ringColor, 0xFF73C9D7);
        mRingBgColor = typedArray.getColor(R.styleable.TasksCompletedView_ringBgColor, 0xFFFFFFFF);
        mTextSize = typedArray.getDimension(R.styleable.TasksCompletedView_textsize1, 40);
        mTextSize2 = typedArray.getDimension(R.styleable.TasksCompletedView_textsize2, 20);
        // The stroke is centered on the arc path, so adding half the stroke puts the ring's inner
        // edge at mRadius. With the defaults 80 and 10, the path lies at 85 and the ring spans 80
        // to 90.
        mRingRadius = mRadius + mStrokeWidth / 2;
    }

    /**
     * 初始化各种画笔
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Style.FILL);

        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        mRingPaintBg.setColor(mRingBgColor);
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        mRingPaintBg.setStrokeWidth(mStrokeWidth);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Style.FILL);
        mTextPaint.setColor(Color.parseColor("#ffffff"));//设置字体颜色
        mTextPaint.setTextSize(mTextSize);
        FontMetrics fm = mTextPaint.getFontMetrics();
        // Text height is the ascent-to-descent span rounded up to a whole pixel, used later for
        // vertical placement.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);//获取文字高度

        mTextPaint2 = new Paint();
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setStyle(Style.FILL);
        mTextPaint2.setColor(Color.parseColor("#ffffff"));
        mTextPaint2.setTextSize(mTextSize2);
        FontMetrics fm2 = mTextPaint2.getFontMetrics();
        mTxtHeight2 = (int) Math.ceil(fm2.descent - fm2.ascent);

        mRingPaintSm = new Paint();
        mRingPaintSm.setAntiAlias(true);
        mRingPaintSm.setColor(Color.parseColor("#ffffff"));
        mRingPaintSm.setStyle(Style.FILL);

        mCirclePaintsm = new Paint();
        mCirclePaintsm.setAntiAlias(true);
        mCirclePaintsm.setColor(mRingColor);
        mCirclePaintsm.setStyle(Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth() / 2 is integer division done before the float store, so an odd width such as
        // 201 gives a center of 100.
        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;
        RectF mRectF = new RectF();
        mRectF.left = mXCenter - mRingRadius;
        mRectF.top = mYCenter - mRingRadius;
        mRectF.right = mRingRadius * 2 + (mXCenter - mRingRadius);
        mRectF.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
        //画底色圆环
        canvas.drawArc(mRectF, 0, ARC_FULL_DEGREE, false, mRingPaintBg);
        // At zero or negative progress only the background ring is drawn, with no text or dots.
        if (mProgress > 0) {
            RectF mRectF2 = new RectF();
            mRectF2.left = mXCenter - mRingRadius;
            mRectF2.top = mYCenter - mRingRadius;
            mRectF2.right = mRingRadius * 2 + (mXCenter - mRingRadius);
            mRectF2.bottom = mRingRadius * 2 + (mYCenter - mRingRadius);
            //画进度圆环
            canvas.drawArc(mRectF2, -90, -(mProgress / mTotalProgress) * ARC_FULL_DEGREE, false, mRingPaint);
            // Progress is truncated to an integer for display.
            String txt = "" + (int) mProgress;
            mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());//进度文字宽度
            // The baseline uses the label's height, not this text's own, to place the number just
            // below center.
            canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight2 / 2, mTextPaint);//画进度文字
            String txt2 = "健康指数";
            mTxtWidth2 = mTextPaint2.measureText(txt2, 0, 4);
            canvas.drawText(txt2, mXCenter - mTxtWidth2 / 2, mYCenter + mTxtHeight2 + (mTxtHeight / 4), mTextPaint2);//画中间文字
            canvas.drawCircle(mXCenter, mYCenter - (mRadius + mStrokeWidth / 2), mStrokeWidth / 2, mCirclePaintsm);//画最上面的起点小圆点
            // This equals progress / 100 * 2π. The divisor is a literal 100, so the end dot
            // follows the arc only while mTotalProgress stays 100.
            float angle = (float) (((float) mProgress / 100) * 360 / 180 * Math.PI);//计算进度弧度
            // Subtracting the sine moves the point to the left, matching the counterclockwise arc.
            // For progress 25 the angle is π/2, giving x = center − R and y = center, which is the
            // 9 o'clock end of the arc.
            float xpoint = mXCenter - (mRadius + mStrokeWidth / 2) * (float) Math.sin(angle);//计算进度x坐标
            float ypoint = mYCenter - (mRadius + mStrokeWidth / 2) * (float) Math.cos(angle);//计算进度y坐标
            // The white disc, twice the radius of the colored dot, is drawn first so the dot sits
            // on it as an outlined marker.
            canvas.drawCircle(xpoint, ypoint, mStrokeWidth, mRingPaintSm);//画超出区域的小圆圈
            canvas.drawCircle(xpoint, ypoint, mStrokeWidth / 2, mCirclePaintsm);//画小圆圈
        }
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // mProgress is volatile and postInvalidate may be called off the UI thread, so this can be
        // called from a worker thread.
        mProgress = progress;
        postInvalidate();
    }
}
