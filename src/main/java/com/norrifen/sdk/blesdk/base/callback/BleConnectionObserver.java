package com.norrifen.sdk.blesdk.base.callback;

import android.bluetooth.BluetoothDevice;

/**
 * The interface Ble connection observer.
 */
public interface BleConnectionObserver {
    /**
     * On connect success.
     *
     * @param device the device
     */
    void onConnectSuccess(BluetoothDevice device);

    /**
     * On disconnected.
     */
    void onDisconnected();

    /**
     * On connect faild.
     */
    void onConnectFaild();
}
