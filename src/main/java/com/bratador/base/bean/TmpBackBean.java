package com.bratador.base.bean;

/**
 * 一条体温记录：体温值和时间。
 */
public class TmpBackBean {
    private String tmpVal;
    private long timeVa;

    public String getTmpVal() {
        return tmpVal;
    }

    public void setTmpVal(String tmpVal) {
        this.tmpVal = tmpVal;
    }

    public long getTimeVa() {
        return timeVa;
    }

    public void setTimeVa(long timeVa) {
        this.timeVa = timeVa;
    }
}
