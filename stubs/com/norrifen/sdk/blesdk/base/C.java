// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a command for the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.base;

import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;

/** A characteristic (BleConfig.getUuid) with the packet written to it, or none for a read; the band answers on the callback. */
public class C {
    /** How BlePresenter uses it: 0 reads the characteristic, 16 writes the packet and waits for the band's answer. */
    public final int type;
    public final String uuid;
    public final byte[] data;
    public final IOperationMonitor callback;

    public C(String uuid, byte[] data, int type, IOperationMonitor callback) {
        this.uuid = uuid;
        this.data = data;
        this.type = type;
        this.callback = callback;
    }

    public C(String uuid, int type, IOperationMonitor callback) {
        this(uuid, null, type, callback);
    }
}
