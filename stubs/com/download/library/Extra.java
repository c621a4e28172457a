// Stands in for the Downloader library (com.download.library), which no registry serves: what a download's
// callbacks are told about it.
package com.download.library;

public class Extra {
    final String url;

    Extra(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
