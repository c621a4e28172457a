/*
 * Holds one int step count, which starts at 0 and has a plain getter and setter.
 */
package com.bratador.base.mod.event;

/**
 * 手机数据步数测试
 */
public class StepEvent {

    private int stepCount;

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
