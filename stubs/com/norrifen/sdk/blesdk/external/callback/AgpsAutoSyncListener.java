// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the AGPS sync listener of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.protocol.IAgpsAutoSyncListener;

public interface AgpsAutoSyncListener extends IAgpsAutoSyncListener {
}
