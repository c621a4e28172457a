package com.bratador.base.bean;

import com.bratador.base.comm.mod.response.CommonResponse;
import java.io.Serializable;

/**
 * 新 CS 报告提醒返回。
 */
public class CsReportResponse extends CommonResponse {
    private CsReportBean data;

    public CsReportBean getData() {
        return data;
    }

    public void setData(CsReportBean data) {
        this.data = data;
    }

    public static class CsReportBean implements Serializable {
        private String reportId;
        private String monitorDays;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getMonitorDays() {
            return monitorDays;
        }

        public void setMonitorDays(String monitorDays) {
            this.monitorDays = monitorDays;
        }
    }
}
