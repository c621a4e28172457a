// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: no watch is ever connected; every command answers with a failure code.
// EventBus event for a stopped ECG/PPG sync; without a watch it is never posted.
package com.lanrovio.ycbtsdk.Bean;

public class YCStopEvent {
}
