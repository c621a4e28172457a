// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): the engine's debug log (see protocol.e).
package com.norrifen.sdk.blesdk.protocol.a;

public interface e {
    void log(String message);
}
