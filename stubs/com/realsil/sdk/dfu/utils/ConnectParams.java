// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// how to connect to the watch.
package com.realsil.sdk.dfu.utils;

public class ConnectParams {
    public static class Builder {
        String address;
        int reconnectTimes;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder reconnectTimes(int times) {
            reconnectTimes = times;
            return this;
        }
    }
}
