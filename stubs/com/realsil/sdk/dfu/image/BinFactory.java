// Stands in for Realtek's OTA SDK (com.realsil.sdk.dfu), a device's update SDK that no registry serves:
// checks that the image file is there, not empty and of the given suffix.
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.BinInfo;

import java.io.File;

public class BinFactory {
    public static BinInfo loadImageBinInfo(LoadParams params) {
        File file = new File(String.valueOf(params.filePath));
        if (!file.isFile() || file.length() == 0) throw new IllegalArgumentException("no image at " + file);
        if (params.fileSuffix != null && !file.getName().endsWith("." + params.fileSuffix)) {
            throw new IllegalArgumentException("not a ." + params.fileSuffix + " image: " + file);
        }
        BinInfo info = new BinInfo();
        info.path = file.getPath();
        return info;
    }
}
