package com.norrifen.sdk.blesdk.base.callback;

/**
 * The interface Ble data demander.Used to get data notification.
 */
public interface BleDataDemander {

    /**
     * On get data. Callback the message data at the same time to expose data exact.
     *
     * @param srcAddr    the src addr
     * @param actualData the actual data
     */
    void onGetData(String srcAddr, byte[] actualData);
}
