// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: part of the simulated watch (see YCBTClient).
package com.lanrovio.ycbtsdk.Protocol;

/** Link states told to registerBleStateChange and returned by connectState(); a higher value is further along. */
public class BleState {
    public static final int Ble_Disconnect = 1;
    /** States from here up are steps of a connection in progress. */
    public static final int Ble_Default = 2;
    /** Notifications on: the watch is ready for commands. */
    public static final int Ble_CharacteristicNotification = 10;
}
