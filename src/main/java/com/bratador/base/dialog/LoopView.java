package com.bratador.base.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：居中的一项为选中项。positon 是停下时居中项的下标，totalScrollY 是相对它滚过的像素，
 * 每项高 l * h（h 为文字高度）。拖动跟手，快速滑动交给 LoopTimerTask 惯性滚动，停下后对齐到整项。
 */
public class LoopView extends View {
    private static final int ITEMS_VISIBLE = 7;
    List<String> arrayList = new ArrayList<>();
    boolean isLoop = true;
    int positon;
    int totalScrollY;
    float l = 2.0f;
    int h;
    LoopListener loopListener;
    private Timer timer;
    private boolean flung;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestureDetector;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFF999999);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextSize(textSize * 1.1f);
        paintCenter.setColor(0xFF333333);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintLine.setColor(0xFFE5E5E5);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        h = (int) Math.ceil(fm.descent - fm.ascent);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }
        });
    }

    public void setArrayList(List<String> list) {
        arrayList = new ArrayList<>(list);
        invalidate();
    }

    public void setNotLoop() {
        isLoop = false;
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setCurrentItem(int position) {
        cancelTimer();
        handler.removeMessages(2000);
        positon = position;
        totalScrollY = 0;
        invalidate();
    }

    public String getCurrentItemValue() {
        return arrayList.get(getSelectItem(this));
    }

    static int getSelectItem(LoopView view) {
        int index = view.positon + Math.round(view.totalScrollY / view.itemHeight());
        int size = view.arrayList.size();
        if (view.isLoop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private float itemHeight() {
        return l * h;
    }

    private int clamp(int scrollY) {
        if (isLoop) {
            return scrollY;
        }
        int min = (int) (-positon * itemHeight());
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** 向最近的整项靠拢，每次走剩余距离的一半；对齐后通知选中项。 */
    private void settle() {
        float item = itemHeight();
        int target = Math.round(Math.round(totalScrollY / item) * item);
        int diff = target - totalScrollY;
        if (Math.abs(diff) <= 1) {
            totalScrollY = target;
            invalidate();
            if (loopListener != null) {
                handler.post(new LoopRunnable(this));
            }
            return;
        }
        totalScrollY += diff / 2;
        invalidate();
        handler.sendEmptyMessageDelayed(2000, 15);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (arrayList.isEmpty()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelTimer();
            handler.removeMessages(2000);
            flung = false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flung) {
            handler.sendEmptyMessage(2000);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (ITEMS_VISIBLE * itemHeight()));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - item / 2, getWidth(), centerY - item / 2, paintLine);
        canvas.drawLine(0, centerY + item / 2, getWidth(), centerY + item / 2, paintLine);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        int offset = (int) Math.floor(totalScrollY / item);
        float remainder = totalScrollY - offset * item;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int k = -half; k <= half; k++) {
            int index = positon + offset + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * item - remainder;
            Paint paint = Math.abs(y - centerY) < item / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(arrayList.get(index), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
