package com.norrifen.sdk.blesdk.base.callback;

import android.bluetooth.BluetoothAdapter;

/**
 * The interface Lescan callback to extends IOperationMonitor listen connect bluetooth error
 */
public interface ILeScanCallback extends BluetoothAdapter.LeScanCallback,IOperationMonitor {
}
