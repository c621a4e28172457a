// Part of the stand-in for the Qiyu customer-service SDK (com.qiyukf), not served by any registry.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

/** Where a session starts from (page, title, custom text), and whether a bot answers first. */
public class ConsultSource {
    public final String uri, title, custom;
    public boolean robotFirst;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
