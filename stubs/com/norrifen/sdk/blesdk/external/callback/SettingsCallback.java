// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a command's answer of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;

import java.util.List;

/** The settings of one type (BleConfig.SETTING_TYPE_*) that the band holds, each the command packet that set it. */
public interface SettingsCallback extends IOperationMonitor {
    void onGetSettings(int type, List<byte[]> settings);
}
