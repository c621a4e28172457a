// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// the settings of one update; the stand-in reads the address and the image's path, and keeps the rest.
package com.realsil.sdk.dfu.model;

public class DfuConfig {
    private String address, fileSuffix, filePath;
    private int protocolType, otaWorkMode, lowBatteryThreshold, fileLocation, controlSpeed;
    private boolean breakpointResumeEnabled, automaticActiveEnabled, batteryCheckEnabled, versionCheckEnabled,
            icCheckEnabled, sectionSizeCheckEnabled, waitActiveCmdAckEnabled, speedControlEnabled;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFileSuffix() { return fileSuffix; }
    public void setFileSuffix(String fileSuffix) { this.fileSuffix = fileSuffix; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getProtocolType() { return protocolType; }
    public void setProtocolType(int protocolType) { this.protocolType = protocolType; }
    public int getOtaWorkMode() { return otaWorkMode; }
    public void setOtaWorkMode(int otaWorkMode) { this.otaWorkMode = otaWorkMode; }
    public int getLowBatteryThreshold() { return lowBatteryThreshold; }
    public void setLowBatteryThreshold(int lowBatteryThreshold) { this.lowBatteryThreshold = lowBatteryThreshold; }
    public int getFileLocation() { return fileLocation; }
    public void setFileLocation(int fileLocation) { this.fileLocation = fileLocation; }
    public int getControlSpeed() { return controlSpeed; }
    public void setControlSpeed(int controlSpeed) { this.controlSpeed = controlSpeed; }
    public boolean getBreakpointResumeEnabled() { return breakpointResumeEnabled; }
    public void setBreakpointResumeEnabled(boolean enabled) { breakpointResumeEnabled = enabled; }
    public boolean getAutomaticActiveEnabled() { return automaticActiveEnabled; }
    public void setAutomaticActiveEnabled(boolean enabled) { automaticActiveEnabled = enabled; }
    public boolean getBatteryCheckEnabled() { return batteryCheckEnabled; }
    public void setBatteryCheckEnabled(boolean enabled) { batteryCheckEnabled = enabled; }
    public boolean getVersionCheckEnabled() { return versionCheckEnabled; }
    public void setVersionCheckEnabled(boolean enabled) { versionCheckEnabled = enabled; }
    public boolean getIcCheckEnabled() { return icCheckEnabled; }
    public void setIcCheckEnabled(boolean enabled) { icCheckEnabled = enabled; }
    public boolean getSectionSizeCheckEnabled() { return sectionSizeCheckEnabled; }
    public void setSectionSizeCheckEnabled(boolean enabled) { sectionSizeCheckEnabled = enabled; }
    public boolean getWaitActiveCmdAckEnabled() { return waitActiveCmdAckEnabled; }
    public void setWaitActiveCmdAckEnabled(boolean enabled) { waitActiveCmdAckEnabled = enabled; }
    public boolean getSpeedControlEnabled() { return speedControlEnabled; }
    public void setSpeedControlEnabled(boolean enabled) { speedControlEnabled = enabled; }
}
