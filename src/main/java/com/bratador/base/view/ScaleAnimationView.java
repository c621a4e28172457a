/*
 * An ImageView that pulses by alternating two 3-second scale animations about its center.
 * animationOut grows from 0.8 to full size, and animationIn shrinks back. Each animation's end
 * listener starts the other while isAnimationing is true, which forms the loop. Once stopped, a
 * finishing animation clears itself and hides the view if isGone was requested. All animation and
 * visibility calls go to view, taken from getRootView() in each constructor.
 */
package com.bratador.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

//循环缩放动画的imageview
public class ScaleAnimationView extends ImageView {
    /**
     * Field initializers run before the constructor bodies, so both animations exist when initData
     * attaches their listeners.
     */
    Animation animationIn = getScaleAnimationZoomIn();
    Animation animationOut = getScaleAnimationZoomOut();

    /**
     * Read by both end listeners to decide whether to keep looping.
     */
    boolean isAnimationing =  false;  //是否播放
    /**
     * Set by stopAnimation and read by the end listeners, so a stop that asked to hide also hides
     * when a late end callback fires.
     */
    boolean isGone =  false;
    View view ;
    public ScaleAnimationView(Context context) {
        super(context);
        view = getRootView();
        initData();
    }

    public ScaleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = getRootView();
        initData();
    }

    public ScaleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = getRootView();
        initData();
    }

    public ScaleAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        view = getRootView();
        initData();
    }
//小放大逻辑  放大动画执行结束 执行小的  小执行结束执行大的
    public void initData() {
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When looping, grow ending starts shrink; otherwise the cycle stops here.
                if(isAnimationing) {
                    view.startAnimation(animationIn);
                }else {
                    view.clearAnimation();
                    if(isGone){
                        view.setVisibility(GONE);
                    }
                }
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
                // Shrink ending starts grow again, which closes the loop.
                if(isAnimationing) {
                    view.startAnimation(animationOut);
                }else{
                    view.clearAnimation();
                    if(isGone){
                        view.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Sets the flag before starting, so the first end callback continues the loop. The cycle
     * begins with the grow animation, from 0.8 to 1.
     */
    public void startAnimation() {
        isAnimationing = true;
        view.startAnimation(animationOut);
    }

    /**
     * Clears the flag before cancelling, so an end callback caused by the cancel does not restart
     * the loop.
     */
    public void stopAnimation(boolean isGone) {
        isAnimationing = false;
        view.clearAnimation();
        view.setAnimation(null);
        this.isGone = isGone;
        if(isGone){
            view.setVisibility(GONE);
        }
    }

    /**
     * Reattaches both listeners, which replace the earlier ones, then restarts only when view is
     * visible. Otherwise it forces the stopped and hidden state.
     */
    public void resetAnimation(){
        initData();
        if(view.getVisibility() == View.VISIBLE){
            startAnimation();
        }else{
            isAnimationing = false;
            stopAnimation(true);//没有显示的情况下不播放
        }
    }


    /**
     * Scales from 1 down to 0.8 on both axes, pivoting at half the view's own size so the center
     * stays fixed: a 100 px view ends at 80 px.
     */
    private Animation getScaleAnimationZoomIn() {
        Animation scaleAnimation = new ScaleAnimation(
                1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        scaleAnimation.setDuration(3000);
        return scaleAnimation;
    }

    /**
     * The reverse of the shrink, 0.8 back to 1 over the same 3000 ms, so the two halves join
     * without a jump in size.
     */
    private Animation getScaleAnimationZoomOut() {
        Animation scaleAnimation = new ScaleAnimation(
                0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setDuration(3000);
        return scaleAnimation;
    }
}
