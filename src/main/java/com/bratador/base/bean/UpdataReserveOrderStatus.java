package com.bratador.base.bean;

/**
 * 更新预约订单状态的返回。
 */
public class UpdataReserveOrderStatus extends BaseComResponse {
}
