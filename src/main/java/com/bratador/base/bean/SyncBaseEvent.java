/*
 * Carries the state of one sync step as five ints: a history type, a data type, a current value, a
 * total value and a show value, each defaulting to 0 when unset.
 */
package com.bratador.base.bean;

public class SyncBaseEvent {
    private int historyType;
    private int dataType;
    /**
     * Nothing ties currentVal to totalVal; a caller deriving a ratio from them must handle a
     * totalVal of 0 and a current value above the total.
     */
    private int currentVal;
    private int totalVal;
    private int isShow;

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getCurrentVal() {
        return currentVal;
    }

    public void setCurrentVal(int currentVal) {
        this.currentVal = currentVal;
    }

    public int getTotalVal() {
        return totalVal;
    }

    public void setTotalVal(int totalVal) {
        this.totalVal = totalVal;
    }

    /**
     * historyType is left out of this text, so two events differing only in it print identically.
     */
    @Override
    public String toString() {
        return "SyncBaseEvent{" +
                "currentVal=" + currentVal +
                ", totalVal=" + totalVal +
                ", dataType=" + dataType +
                ", isShow=" + isShow +
                '}';
    }
}
