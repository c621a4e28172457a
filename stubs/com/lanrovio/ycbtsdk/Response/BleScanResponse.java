// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: no watch is ever connected; every command answers with a failure code.
package com.lanrovio.ycbtsdk.Response;

import com.lanrovio.ycbtsdk.Bean.ScanDeviceBean;

public interface BleScanResponse {
    void onScanResponse(int code, ScanDeviceBean device);
}
