// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: part of the simulated watch (see YCBTClient).
package com.lanrovio.ycbtsdk.Response;

public interface BleConnectResponse {
    void onConnectResponse(int code);
}
