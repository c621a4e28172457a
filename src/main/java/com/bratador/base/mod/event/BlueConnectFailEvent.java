package com.bratador.base.mod.event;

/**
 *  蓝牙连接失败
 */
public class BlueConnectFailEvent {
}
