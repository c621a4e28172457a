package com.norrifen.sdk.blesdk.base.callback;

/**
 * The interface Stop scan ble callback
 */
public interface IStopScanBleCallback extends IOperationMonitor{
    /**
     * On stoped scan.
     */
    void onStopedScan();
}
