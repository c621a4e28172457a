/*
 * Holds two ints that default to 0 and one boolean that defaults to false. The boolean is read
 * through isStauts, following the is-prefix convention for boolean getters.
 */
package com.bratador.base.bean;

public class ReserveOrderStatus {

    private int orderId;
    private int callTime;
    private boolean stauts;

    public boolean isStauts() {
        return stauts;
    }

    public void setStauts(boolean stauts) {
        this.stauts = stauts;
    }

    public int getCallTime() {
        return callTime;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
