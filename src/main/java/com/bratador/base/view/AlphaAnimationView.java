/*
 * Makes an ImageView pulse forever, starting as soon as it is constructed. Alpha ramps from 0 to 1
 * and then from 1 to 0, one second each. Each animation's end listener starts the other, so the
 * two alternate with no end.
 */
package com.bratador.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class AlphaAnimationView extends ImageView {
    Animation animationIn=getAlphaAnimationIn();
    Animation animationOut=getAlphaAnimationOut();
    /**
     * Field initializers run after the super constructor and before initData. At that point the
     * view has no parent, so getRootView returns this view itself and the animations play on it.
     */
    View view=getRootView();
    public AlphaAnimationView(Context context) {
        super(context);
        initData();
    }

    public AlphaAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public AlphaAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public AlphaAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initData();
    }
    /**
     * Called from every constructor. animationOut (0 to 1) runs first, then animationIn (1 to 0),
     * and so on.
     */
    public void initData(){
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animationOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationOut);

    }
    //重启动画
    public void resetAnimation(){
        initData();
    }
    private Animation getAlphaAnimationIn() {
        // Despite its name this goes from fully opaque to transparent; getAlphaAnimationOut does
        // the reverse.
        Animation alphaAnimation = new AlphaAnimation(1.0F,0.0F);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        return alphaAnimation;
    }
    private Animation getAlphaAnimationOut() {
        Animation alphaAnimation = new AlphaAnimation(0.0F,1.0F);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);
        return alphaAnimation;
    }

}
