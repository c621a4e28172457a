// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the helpers that BlePresenter calls.
package com.norrifen.sdk.blesdk.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class h {
    /** Whether the phone has Bluetooth LE. */
    public static boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Whether the phone's Bluetooth is on. */
    public static boolean b(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Writes value into data[offset..offset+3], high byte first, as the packets' other numbers are. */
    public static void a(int value, byte[] data, int offset) {
        for (int i = 0; i < 4; i++) data[offset + i] = (byte) (value >>> (24 - 8 * i));
    }
}
