/*
 * Draws four vertical bars that jump to random heights while running and hold a fixed stepped
 * shape when stopped. start() schedules a java.util.Timer that posts message 0x1234 every 300 ms
 * to a Handler, which calls invalidate(), and each onDraw then picks new random tops. stop() and
 * clear() cancel the timer, and clear() also drops the rects so later draws do nothing. onMeasure
 * must run before onDraw because it sets the bar width and the random bound.
 */
package com.bratador.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bratador.base.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// 录音绘制界面
public class AudioColumnTwoView extends View {

    private int mWidth;
    private int mHeight;

    private double mRect_w;

    private int mRect_t1;
    private int mRect_t2;
    private int mRect_t3;
    private int mRect_t4;

    private Paint mPaint;

    private Random mRandom;

    private RectF r1;
    private RectF r2;
    private RectF r3;
    private RectF r4;

    private int columnNum = 4;

    private boolean isStart = false;    // 是否开始滚动

    /**
     * Timer tasks run on a background thread, so redraws go through this Handler to reach the
     * thread that created the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1234)
                invalidate();
        }
    };

    private int times = 0;
    private int random;

    public AudioColumnTwoView(Context context) {
        this(context,null);
    }

    public AudioColumnTwoView(Context context, AttributeSet attrs) {
        this(context,attrs, -1);
    }

    public AudioColumnTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mRandom = new Random();
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.colorVideo));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        r1 = new RectF();
        r2 = new RectF();
        r3 = new RectF();
        r4 = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置view的宽高
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both operands are int, so the quotient is truncated before it is widened to double:
        // widths 220 and 225 both give 20. The bars then cover x 20–31, 60–71, 100–111 and
        // 140–151.
        mRect_w = mWidth/ (columnNum*2+3);

        // Bound for nextInt in onDraw; Random.nextInt throws for a bound of 0, so the view must
        // measure at least 5 px tall before it draws.
        random = mHeight/5;
    }

    public void start() {
        isStart = true;
        // A TimerTask cannot be scheduled twice, so any earlier task is cancelled and a fresh one
        // is built on every start.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // stop() cancels and nulls the Timer, and a cancelled Timer rejects new tasks, so a new
        // one is made here.
        if(mTimer ==null) {
            mTimer = new Timer();
        }
        if(timerTask ==null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //发送消息，执行重绘
                    mHandler.sendEmptyMessage(0x1234);
                }
            };
        }
        if (mTimer !=null && timerTask !=null)
            mTimer.schedule(timerTask, 0, 300);
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (r1 == null)
            return;
        // Each draw picks four values in [0, mHeight/5), and only the running branch uses them.
        // With height 100 the bound is 20, the first bar's top ranges from 0*4-15 = -15 to 19*4-15
        // = 61, and every bottom is 100*0.9+5 = 95.
        mRect_t1 = mRandom.nextInt(random);
        mRect_t2 = mRandom.nextInt(random);
        mRect_t3 = mRandom.nextInt(random);
        mRect_t4 = mRandom.nextInt(random);
        r1.setEmpty();
        r2.setEmpty();
        r3.setEmpty();
        r4.setEmpty();

        if (isStart) {
            r1.set((float) (mRect_w), mRect_t1*4-15, (float) (mRect_w*2-9), (float) (mHeight *0.9+5));
            r2.set((float) (mRect_w*3), mRect_t2*4-20, (float) (mRect_w*4-9), (float) (mHeight *0.9+5));
            r3.set((float) (mRect_w*5), mRect_t3*4-25, (float) (mRect_w*6-9), (float) (mHeight *0.9+5));
            r4.set((float) (mRect_w*7), mRect_t4*4-18, (float) (mRect_w*8-9), (float) (mHeight *0.9+5));
            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
            canvas.drawRect(r3, mPaint);
            canvas.drawRect(r4, mPaint);
        } else {
            // Stopped shape: bars one and three rise 30 px higher than two and four. With height
            // 100 the tops are 15 and 45, and every bottom is 105, below the view's edge.
            r1.set((float) (mRect_w), (mHeight/2-35), (float) (mRect_w*2-9), (1*mHeight+5));
            r2.set((float) (mRect_w*3), (mHeight/2-5), (float) (mRect_w*4-9), (1*mHeight+5));
            r3.set((float) (mRect_w*5), (mHeight/2-35), (float) (mRect_w*6-9), (1*mHeight+5));
            r4.set((float) (mRect_w*7), (mHeight/2-5), (float) (mRect_w*8-9), (1*mHeight+5));
            canvas.drawRect(r1, mPaint);
            canvas.drawRect(r2, mPaint);
            canvas.drawRect(r3, mPaint);
            canvas.drawRect(r4, mPaint);
        }
    }

    Timer mTimer ;
    TimerTask timerTask;
    /**
     * This cancels the timer and drops the rects and timer references. The rects are null
     * afterwards, so onDraw draws nothing.
     */
    public void clear() {
        r1.setEmpty();
        r2.setEmpty();
        r3.setEmpty();
        r4.setEmpty();
        r1 = null;
        r2 = null;
        r3 = null;
        r4 = null;
        if (mTimer != null)
            mTimer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        mHandler.removeMessages(0x1234);
        mTimer = null;
        timerTask = null;
    }
}
