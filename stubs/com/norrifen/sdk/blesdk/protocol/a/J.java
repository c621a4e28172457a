// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the engine's listener of the one-key PPG/ECG test (see protocol.e).
package com.norrifen.sdk.blesdk.protocol.a;

public interface J {
    /** The wearer's fingers are on the electrodes. */
    void onTouched();

    void onUntouched();

    /** A packet of samples: per sample one ECG byte, then the PPG value's high and low byte. */
    void onGetTestData(byte[] data);
}
