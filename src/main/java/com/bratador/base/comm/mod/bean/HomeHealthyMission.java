package com.bratador.base.comm.mod.bean;

import java.util.List;

/**
 * 首页生活任务列表。
 */
public class HomeHealthyMission {
    private List<LifeMissionBean> lifeMission;

    public List<LifeMissionBean> getLifeMission() {
        return lifeMission;
    }

    public void setLifeMission(List<LifeMissionBean> lifeMission) {
        this.lifeMission = lifeMission;
    }

    public static class LifeMissionBean {
        private long missionId;
        private String title;
        private int missionType;
        private int ifShow;
        private int ifClick;
        private int showOrder;
        private String link;
        private String createTime;

        public long getMissionId() {
            return missionId;
        }

        public void setMissionId(long missionId) {
            this.missionId = missionId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMissionType() {
            return missionType;
        }

        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public int getIfClick() {
            return ifClick;
        }

        public void setIfClick(int ifClick) {
            this.ifClick = ifClick;
        }

        public int getShowOrder() {
            return showOrder;
        }

        public void setShowOrder(int showOrder) {
            this.showOrder = showOrder;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
