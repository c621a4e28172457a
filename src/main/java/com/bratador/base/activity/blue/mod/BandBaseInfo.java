package com.bratador.base.activity.blue.mod;

/**
 * Device base info reply of the band SDK.
 */
public class BandBaseInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String deviceVersion;
        private String deviceBatteryValue;

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public String getDeviceBatteryValue() {
            return deviceBatteryValue;
        }
    }
}
