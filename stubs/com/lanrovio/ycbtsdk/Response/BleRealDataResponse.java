// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: no watch is ever connected; every command answers with a failure code.
package com.lanrovio.ycbtsdk.Response;

import java.util.HashMap;

public interface BleRealDataResponse {
    void onRealDataResponse(int dataType, HashMap dataMap);
}
