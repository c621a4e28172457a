package com.bratador.base.util;

/**
 * Kind of network connection currently available.
 */
public enum NetType {
    WIFI,           //wifi
    MOBILE,         //手机 3G 4G 之类
    /**
     * No usable connection.
     */
    NONE            //没有网络
}
