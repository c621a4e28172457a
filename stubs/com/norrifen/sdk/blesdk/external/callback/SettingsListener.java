// Stand-in for the band SDK (com.norrifen.sdk.blesdk; its engine is not served): a notification listener of the simulated band (see protocol.e).
package com.norrifen.sdk.blesdk.external.callback;

/** For what the band's wearer does on the band; the simulated band sends no such notifications. */
public interface SettingsListener {
}
