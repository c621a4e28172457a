package com.norrifen.sdk.blesdk.base.callback;

/**
 * The interface Auto reconnect listener.
 */
public interface IAutoReconnectListener extends IOperationMonitor{

    /**
     * On start scan for reconnect.
     *
     * @param address the address
     */
    void onStartScanForReconnect(String address);

    /**
     * On stop scan and reconnect.
     *
     * @param address the address
     */
    void onStopScanAndReconnect(String address);
}
