/*
 * Fling step run repeatedly by a Timer. Each run shifts LoopView.totalScrollY by the current
 * speed, decays the speed by 20 toward zero and sends message 1000 to the view's handler. Once the
 * speed is 20 or less, it cancels the timer and sends message 2000 instead.
 */
package com.bratador.base.dialog;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    float speed;
    final float initialSpeed;
    final Timer timer;
    final LoopView loopView;

    LoopTimerTask(LoopView loopView, float initialSpeed, Timer timer) {
        this.loopView = loopView;
        this.initialSpeed = initialSpeed;
        this.timer = timer;
        // sentinel: speed not yet taken from initialSpeed
        speed = 2.147484E09F;
    }

    @Override
    public final void run() {
        // On the first run only, the starting speed is clamped to ±2000: 3000 becomes 2000, and
        // -500 stays -500.
        if (speed == 2.147484E09F) {
            if (Math.abs(initialSpeed) > 2000.0F) {
                if (initialSpeed > 0.0F)
                    speed = 2000.0F;
                else
                    speed = -2000.0F;
            } else
                speed = initialSpeed;
        }
        if (Math.abs(speed) >= 0.0F && Math.abs(speed) <= 20.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is truncated: speed 2000 moves 20, and any speed under 100 in magnitude moves
        // 0.
        int i = (int) (speed * 10F / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {
            // Without looping, scrolling stops at the first and last items. Hitting an edge sets
            // speed to ±40, which moves 0, decays to ±20, and then stops on the next run.
            if (loopView.totalScrollY <= (int) (-loopView.positon * (loopView.l * loopView.h))) {
                speed = 40F;
                loopView.totalScrollY = (int) (-loopView.positon * (loopView.l * loopView.h));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.l * loopView.h))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.l * loopView.h));
                speed = -40F;
            }
        }
        if (speed < 0.0F)
            speed = speed + 20F;
        else
            speed = speed - 20F;
        loopView.handler.sendEmptyMessage(1000);
    }
}
