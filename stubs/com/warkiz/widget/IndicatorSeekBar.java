package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for IndicatorSeekBar (com.warkiz.widget, not served): a SeekBar from min to max whose
 * value snaps to the ticks, with an indicator text ("${PROGRESS}" replaced by the value) shown by
 * the IndicatorStayLayout that holds it, and the library's listener.
 */
public class IndicatorSeekBar extends SeekBar {
    private final int tickCount;
    private String indicatorFormat = "${PROGRESS}";
    private OnSeekChangeListener onSeekChangeListener;
    TextView indicatorView;

    IndicatorSeekBar(Builder b) {
        super(b.context);
        tickCount = b.tickCount;
        setMax(Math.round(b.max));
        setMin(Math.round(b.min));
        setProgress(b.progress);
        if (b.thumbDrawable != null) setThumb(b.thumbDrawable);
        if (b.trackProgressColor != null) setProgressTintList(ColorStateList.valueOf(b.trackProgressColor));
        if (b.trackBackgroundColor != null) setProgressBackgroundTintList(ColorStateList.valueOf(b.trackBackgroundColor));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int snapped = snap(progress);
                if (snapped != progress) {
                    setProgress(snapped);
                    return;
                }
                updateIndicator();
                if (onSeekChangeListener != null) {
                    SeekParams params = new SeekParams();
                    params.progress = progress;
                    onSeekChangeListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) onSeekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    // With n ticks the range has n - 1 equal sections; a value goes to the nearest tick.
    private int snap(int progress) {
        int range = getMax() - getMin();
        if (tickCount < 2 || range <= 0) return progress;
        float section = range / (float) (tickCount - 1);
        return getMin() + Math.round(Math.round((progress - getMin()) / section) * section);
    }

    public synchronized void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setIndicatorTextFormat(String format) {
        indicatorFormat = format;
        updateIndicator();
    }

    void updateIndicator() {
        if (indicatorView != null) indicatorView.setText(indicatorFormat.replace("${PROGRESS}", String.valueOf(getProgress())));
    }

    public OnSeekChangeListener getOnSeekChangeListener() {
        return onSeekChangeListener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    public static class Builder {
        final Context context;
        float max = 100;
        float min = 0;
        int progress = 0;
        int tickCount = 0;
        Drawable thumbDrawable;
        Integer trackProgressColor;
        Integer trackBackgroundColor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder progress(int progress) {
            this.progress = progress;
            return this;
        }

        public Builder tickCount(int tickCount) {
            this.tickCount = tickCount;
            return this;
        }

        public Builder showTickMarksType(int type) {
            return this;
        }

        public Builder showTickTexts(boolean show) {
            return this;
        }

        public Builder indicatorColor(int color) {
            return this;
        }

        public Builder indicatorTextColor(int color) {
            return this;
        }

        public Builder showIndicatorType(int type) {
            return this;
        }

        public Builder thumbDrawable(Drawable drawable) {
            thumbDrawable = drawable;
            return this;
        }

        public Builder thumbSize(int size) {
            return this;
        }

        public Builder trackProgressColor(int color) {
            trackProgressColor = color;
            return this;
        }

        public Builder trackProgressSize(int size) {
            return this;
        }

        public Builder trackBackgroundColor(int color) {
            trackBackgroundColor = color;
            return this;
        }

        public Builder trackBackgroundSize(int size) {
            return this;
        }

        public IndicatorSeekBar build() {
            return new IndicatorSeekBar(this);
        }
    }
}
