// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: part of the simulated watch (see YCBTClient).
package com.lanrovio.ycbtsdk;

import com.lanrovio.ycbtsdk.Protocol.BleState;

public class Constants {
    /** connectState() values on the same scale as Protocol.BleState. */
    public static class BLEState {
        public static final int Connected = 3;
        public static final int ReadWriteOK = BleState.Ble_CharacteristicNotification;
    }
}
