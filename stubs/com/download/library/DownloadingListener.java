// Stands in for the Downloader library (com.download.library), which no registry serves: the progress side of a
// download's listener.
package com.download.library;

public interface DownloadingListener {
    /** Marks a callback that the library calls on the main thread. */
    @interface MainThread {
    }

    void onProgress(String url, long downloaded, long length, long usedTime);

    void onDownloadStatusChanged(Extra extra, int status);
}
