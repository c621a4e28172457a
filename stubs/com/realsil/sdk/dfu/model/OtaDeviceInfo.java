// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// what the watch tells about its OTA side.
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    private int protocolType;

    public int getProtocolType() {
        return protocolType;
    }
}
