package com.bratador.healthy.bean;

/**
 * Answer to generating an appointment: the new order's id, or an error code and its message.
 */
public class OrderBean {

    private String orderId;
    private String errCode;
    private String errMsg;

    public String getOrderId() {
        return orderId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
