// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api.lifecycle;

/** What the user may do while a session waits for an agent. */
public class SessionLifeCycleOptions {
    private boolean canQuitQueue;

    public SessionLifeCycleOptions setCanQuitQueue(boolean canQuitQueue) {
        this.canQuitQueue = canQuitQueue;
        return this;
    }
}
