// Part of the stand-in for Baidu location (com.baidu.location): one fix, or the failure to get one.
package com.baidu.location;

public class BDLocation {
    private final int locType;
    private final String city;

    BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    /** LocationClient.FIX when the place was found, LocationClient.NO_FIX when not. */
    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
