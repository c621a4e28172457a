/*
 * Callback that reports download progress as a single int size.
 */
package com.bratador.base.util.update;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
