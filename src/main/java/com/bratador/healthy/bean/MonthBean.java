/*
 * Wraps a list of month report records, each a mutable pair of an int id and a title string.
 */
package com.bratador.healthy.bean;

import java.util.List;

public class MonthBean {
    /**
     * Package-private, like the nested fields, so classes in this package can read it without the
     * getter; it is null until set.
     */
    List<MonthReportVO> monthReport;

    public List<MonthReportVO> getMonthReport() {
        return monthReport;
    }

    public void setMonthReport(List<MonthReportVO> monthReport) {
        this.monthReport = monthReport;
    }

    public static class MonthReportVO {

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
}
