// Part of the stand-in for Baidu location (com.baidu.location): the options of a request. The stand-in has a
// single source (the setting that LocationClient reads), so none of them changes what it finds.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public void setScanSpan(int scanSpan) { }

    public void setIsNeedAddress(boolean need) { }

    public void setCoorType(String coorType) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void setIsNeedAltitude(boolean need) { }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setLocationMode(LocationMode mode) { }

    public void setNeedDeviceDirect(boolean need) { }

    public void setOpenGps(boolean open) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void setTimeOut(int timeOut) { }

    public void setEnableSimulateGps(boolean enable) { }

    public void setLocationNotify(boolean notify) { }
}
