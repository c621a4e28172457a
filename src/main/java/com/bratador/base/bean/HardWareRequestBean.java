/*
 * Carries three request values: two ints that default to 0 and a deviceMode string that defaults
 * to null. There is no toString, so logging it prints the default Object text.
 */
package com.bratador.base.bean;

public class HardWareRequestBean {
    private int currentVersion;
    private String deviceMode;
    private int packType;

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }
}
