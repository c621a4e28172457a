// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: part of the simulated watch (see YCBTClient).
// EventBus event for a stopped ECG/PPG sync; the simulated watch never stops one on its own, so it is never posted.
package com.lanrovio.ycbtsdk.Bean;

public class YCStopEvent {
}
