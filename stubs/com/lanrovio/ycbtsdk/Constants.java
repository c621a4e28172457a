// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: no watch is ever connected; every command answers with a failure code.
package com.lanrovio.ycbtsdk;

import com.lanrovio.ycbtsdk.Protocol.BleState;

public class Constants {
    /** connectState() values on the same scale as Protocol.BleState. */
    public static class BLEState {
        public static final int Connected = 3;
        public static final int ReadWriteOK = BleState.Ble_CharacteristicNotification;
    }
}
