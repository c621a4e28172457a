package com.bratador.base.bean;

import com.bratador.base.comm.mod.response.CommonResponse;
import java.io.Serializable;
import java.util.List;

/**
 * CS 报告列表返回。
 */
public class CsReportListResponse extends CommonResponse {
    private CsReportData data;

    public CsReportData getData() {
        return data;
    }

    public void setData(CsReportData data) {
        this.data = data;
    }

    public static class CsReportData {
        private List<CsReportBean> records;

        public List<CsReportBean> getRecords() {
            return records;
        }

        public void setRecords(List<CsReportBean> records) {
            this.records = records;
        }
    }

    public static class CsReportBean implements Serializable {
        private String reportId;
        private String reportName;
        private String reportTime;

        public String getReportId() {
            return reportId;
        }

        public String getReportName() {
            return reportName;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }
    }
}
