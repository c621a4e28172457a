package com.bratador.promotion.bean;

import java.util.List;

//健康计划列表bean
public class PlanBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() { return records; }

    public static class RecordsBean {
        private double planId;
        private String title;
        private String subTitle;
        private String listPic;
        private double price;
        private String updateTime;

        public double getPlanId() { return planId; }

        public String getTitle() { return title; }

        public String getSubTitle() { return subTitle; }

        public String getListPic() { return listPic; }

        public double getPrice() { return price; }

        public String getUpdateTime() { return updateTime; }
    }
}
