// Stand-in for the Aria download library 3.6 (com.arialyy.aria), not served at this API: a task's state.
package com.arialyy.aria.core.inf;

public abstract class AbsEntity {
    public static final int STATE_FAIL = 0;
    public static final int STATE_COMPLETE = 1;
    private volatile int state = -1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
