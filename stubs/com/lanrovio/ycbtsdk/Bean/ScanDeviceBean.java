// Stand-in for the watch SDK (com.lanrovio.ycbtsdk), a device SDK not served by any registry: part of the simulated watch (see YCBTClient).
package com.lanrovio.ycbtsdk.Bean;

public class ScanDeviceBean {
    private String deviceMac;
    private String deviceName;
    private int deviceRssi;

    public String getDeviceMac() { return deviceMac; }
    public void setDeviceMac(String deviceMac) { this.deviceMac = deviceMac; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public int getDeviceRssi() { return deviceRssi; }
    public void setDeviceRssi(int deviceRssi) { this.deviceRssi = deviceRssi; }
}
