// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a command's answer of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;

public interface StepDataCallback extends IOperationMonitor {
    void onGetTotalStepData(int year, int month, int day, int step, int walkTime);
    void onGetStepItemData(long utc, int stepCount, int distance, int calory, int moveState, int sampleCount, int currentCount, int allCount);
    void onSyncStepFinished();
}
