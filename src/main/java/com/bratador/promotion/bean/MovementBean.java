package com.bratador.promotion.bean;

import java.util.List;

//动作、经穴、膳食、知识、听音列表bean
public class MovementBean {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() { return records; }

    public static class RecordsBean {
        private double missionId;
        private String title;
        private String listPic;
        private double timeCost;
        private String suitablePeople;
        private String efficacyShort;
        private String updateTime;

        public double getMissionId() { return missionId; }

        public String getTitle() { return title; }

        public String getListPic() { return listPic; }

        public double getTimeCost() { return timeCost; }

        public String getSuitablePeople() { return suitablePeople; }

        public String getEfficacyShort() { return efficacyShort; }

        public String getUpdateTime() { return updateTime; }
    }
}
