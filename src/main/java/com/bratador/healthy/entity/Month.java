/*
 * Holds a month report id and title in package-private fields with plain getters and setters, the
 * same shape as MonthBean.MonthReportVO.
 */
package com.bratador.healthy.entity;

public  class Month {

    int mrId;
    String title;

    public int getMrId() {
        return mrId;
    }

    public void setMrId(int mrId) {
        this.mrId = mrId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
