// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the listener of the one-key PPG/ECG test of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

import com.norrifen.sdk.blesdk.protocol.a.J;

public interface TestListener extends J {
}
