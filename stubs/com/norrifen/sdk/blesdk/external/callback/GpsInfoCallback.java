// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a command's answer of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.base.callback.IOperationMonitor;

/** The simulated band has nothing of its own to answer here beyond failures. */
public interface GpsInfoCallback extends IOperationMonitor {
}
