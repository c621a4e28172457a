package com.norrifen.sdk.blesdk.base.callback;

/**
 * The interface Operation monitor.
 */
public interface IOperationMonitor {
    /**
     * constant(=1) : Ble off
     */
    int OPERATION_FAILED_BLE_OFF = 1;

    /**
     * constant(=2) : Ble unsupport
     */
    int OPERATION_FAILED_BLE_UNSUPPORT = 2;

    /**
     * constant(=3) : Ble not connected
     */
    int OPERATION_FAILED_BLE_NOT_CONNECTED = 3;

    /**
     * constant(=4) : Ble another connect event
     */
    int OPERATION_FAILED_BLE_ANOTHER_CONNECT_EVENT = 4;

    /**
     * constant(=5) : Ble charateristic not found to write something
     */
    int OPERATION_FAILED_CHARACTERISTIC_NOT_FOUND = 5;

    /**
     * constant(=6) : Ble descriptor not found to write something
     */
    int OPERATION_FAILED_DESCRIPTOR_NOT_FOUND = 6;

    /**
     * constant(=7) : Ble notification data not found
     */
    int OPERATION_FAILED_NULL_DATA = 7;

    /**
     * constant(=8) : Ble notification timeout while operate
     */
    int OPERATION_FAILED_RECEIVE_TIMEOUT = 8;

    /**
     * constant(=9) : Ble write data timeout while operate
     */
    int OPERATION_FAILED_WRITE_TIMEOUT = 9;

    /**
     * On operation failed.
     *
     * @param error the error
     */
    void onOperationFailed(int error);
}
