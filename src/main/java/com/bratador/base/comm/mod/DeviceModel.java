/*
 * Holds one scanned device's name, value, sign and bind flags, MAC name and RSSI. It sorts by the
 * magnitude of the RSSI, so signals closer to zero come first.
 */
package com.bratador.base.comm.mod;

public class DeviceModel implements Comparable<DeviceModel>{
    private String name;
    private String deviceVal;
    private int sign;
    private int isBind;
    private String macName;
    private int deviceRssi;

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceVal() {
        return deviceVal;
    }

    public void setDeviceVal(String deviceVal) {
        this.deviceVal = deviceVal;
    }


    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "name='" + name + '\'' +
                ", deviceVal='" + deviceVal + '\'' +
                ", sign=" + sign +
                ", isBind=" + isBind +
                ", macName='" + macName + '\'' +
                ", deviceRssi=" + deviceRssi +
                '}';
    }

    @Override
    public int compareTo(DeviceModel o) {
        // Orders by ascending absolute RSSI. Compared with o at -70, a device at -40 gives 40 - 70
        // = -30, so it sorts before o.
        return Math.abs(deviceRssi)-Math.abs(o.deviceRssi);
    }
}
