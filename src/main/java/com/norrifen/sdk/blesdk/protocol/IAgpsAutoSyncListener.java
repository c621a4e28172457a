/*
 * Callbacks for an AGPS update that downloads data from the internet and then uploads it to the
 * watch, reporting each stage's start, progress, failure and completion.
 */
package com.norrifen.sdk.blesdk.protocol;

public interface IAgpsAutoSyncListener {
    void onStartDownloadAgpsDataFormInternet();

    void updateDownloadAgpsDataFormInternetProgress(int total, int current);

    void onDownloadAgpsDataFormInternetFailed();

    void onDownloadAgpsDataFormInternetFinished();

    void onStartUploadToBle();

    void onUploadToBleProgressChanged(long total, long current);

    void onUploadToBleFailed(int state, String msg);

    void onUploadToBleSuccess();
}
