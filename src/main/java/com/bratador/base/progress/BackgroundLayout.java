/*
 * Lays out children over a solid rounded-rectangle GradientDrawable. The drawable is rebuilt from
 * scratch each time the colour or the corner radius changes. Every constructor starts with the
 * kprogresshud default colour and a 10-pixel radius. The setters then replace one value and keep
 * the other one stored in the fields.
 */
package com.bratador.base.progress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratador.base.R;

/**
 * Dialog 背景布局
 */
class BackgroundLayout extends LinearLayout {

    /**
     * The initial 10 is used as raw pixels; only values given to setCornerRadius pass through
     * Helper.dpToPixel.
     */
    private float mCornerRadius = 10f;
    /**
     * This stays 0 until setBaseColor is called, because init passes the resource colour straight
     * to initBackground without storing it here.
     */
    private int mBackgroundColor;


    public BackgroundLayout(Context context) {
        super(context);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initBackground(getContext().getResources().getColor(R.color.kprogresshud_default_color), mCornerRadius);
    }

    //初始化背景
    private void initBackground(int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        // setBackground exists only from API 16; older releases fall back to the deprecated
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            setBackground(gradientDrawable);
        }else{
            setBackgroundDrawable(gradientDrawable);
        }
    }

    //设置圆角半径
    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = Helper.dpToPixel(cornerRadius, getContext());
        initBackground(mBackgroundColor, mCornerRadius);
    }

    //设置背景颜色
    public void setBaseColor(int baseColor) {
        mBackgroundColor = baseColor;
        initBackground(baseColor, mCornerRadius);
    }
}
