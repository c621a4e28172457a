// Stands in for the Downloader library (com.download.library), which no registry serves: a download's listener
// with empty callbacks, all called on the main thread.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter implements DownloadingListener {
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    @Override
    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /** The end of a download: throwable is null on success, and path names the file. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }

    @Override
    public void onDownloadStatusChanged(Extra extra, int status) {
    }
}
