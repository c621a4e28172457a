/*
 * Serializable holder of watch settings with defaults: isSavePower false, isRaiseHand true,
 * LightNess 0, is24 true.
 */
package com.bratador.base.activity.blue.mod;

import java.io.Serializable;

/**
 * 一些手表上的个人设置
 */
public class DeviceState implements Serializable {
    public boolean isSavePower = false;
    public boolean isRaiseHand = true;
    public int LightNess = 0;
    public boolean is24 = true;

}
