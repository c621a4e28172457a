// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// what an update adapter tells its caller, on the main thread.
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class BaseDfuAdapter {
    /** Adapter states: initialized, prepared (the watch connected for the update). */
    static final int STATE_INIT_OK = 258, STATE_PREPARED = 1024;
    /** Update process states: sending the image, done. */
    static final int PROGRESS_IMAGE_SENDING = 521, PROGRESS_IMAGE_ACTIVE_SUCCESS = 258;
    /** Error types: the connection, the update itself. */
    static final int ERROR_CONNECTION = 0, ERROR_OTA = 65536;

    public static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }

        public void onError(int type, int code) {
        }
    }
}
