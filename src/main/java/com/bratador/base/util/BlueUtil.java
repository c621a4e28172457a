package com.bratador.base.util;

import android.bluetooth.BluetoothAdapter;

/**
 * 蓝牙状态
 */
public class BlueUtil {

    /**
     * 蓝牙是否已打开；没有蓝牙的手机算未打开
     */
    public static boolean btIsOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
