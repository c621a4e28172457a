// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// an image file that BinFactory has checked.
package com.realsil.sdk.dfu.model;

public class BinInfo {
    public String path;
}
