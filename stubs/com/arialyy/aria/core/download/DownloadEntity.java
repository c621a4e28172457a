// Stand-in for the Aria download library 3.6 (com.arialyy.aria), not served at this API: one url's download.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsEntity;

public class DownloadEntity extends AbsEntity {
    private final String url;

    public DownloadEntity(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
