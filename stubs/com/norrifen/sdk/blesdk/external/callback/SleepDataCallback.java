// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a command's answer of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;

public interface SleepDataCallback extends IOperationMonitor {
    void onGetTotalSleepData(int type, long startTime, long endTime);
    void onGetSleepItemData(int state, long startTime, long endTime);
    void onSyncSleepFinished();
}
