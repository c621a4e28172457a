package com.bratador.base.bean;

/**
 * 解绑设备返回。
 */
public class DeviceUnbindResponse extends BaseComResponse {
}
