package com.bratador.promotion.bean;

import java.util.List;

//综合搜索结果bean，每个模块一项
public class SearchMainBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() { return info; }

    /**
     * moduleName names the module (文章, 冥想, 健康计划, 动作, 经穴, 膳食, 知识, 听音); only the list of
     * that module is filled. The five mission modules share MissionInfoBean.
     */
    public static class InfoBean {
        private String moduleName;
        private int count;
        private List<ArticleInfoBean> articleInfo;
        private List<AlbumInfoBean> albumInfo;
        private List<HealthPlanInfoBean> healthPlanInfo;
        private List<MissionInfoBean> actionInfo;
        private List<MissionInfoBean> acupointInfo;
        private List<MissionInfoBean> foodInfo;
        private List<MissionInfoBean> knowledgeInfo;
        private List<MissionInfoBean> musicInfo;

        public String getModuleName() { return moduleName; }

        public int getCount() { return count; }

        public List<ArticleInfoBean> getArticleInfo() { return articleInfo; }

        public List<AlbumInfoBean> getAlbumInfo() { return albumInfo; }

        public List<HealthPlanInfoBean> getHealthPlanInfo() { return healthPlanInfo; }

        public List<MissionInfoBean> getActionInfo() { return actionInfo; }

        public List<MissionInfoBean> getAcupointInfo() { return acupointInfo; }

        public List<MissionInfoBean> getFoodInfo() { return foodInfo; }

        public List<MissionInfoBean> getKnowledgeInfo() { return knowledgeInfo; }

        public List<MissionInfoBean> getMusicInfo() { return musicInfo; }

        public static class ArticleInfoBean {
            private int articleId;
            private String title;
            private String showType;
            private String picUrl;
            private String classifyName;
            private String color;
            private String putawayTime;
            private int clickNum;

            public int getArticleId() { return articleId; }

            public String getTitle() { return title; }

            public String getShowType() { return showType; }

            public String getPicUrl() { return picUrl; }

            public String getClassifyName() { return classifyName; }

            public String getColor() { return color; }

            public String getPutawayTime() { return putawayTime; }

            public int getClickNum() { return clickNum; }
        }

        public static class AlbumInfoBean {
            private int albumId;
            private String albumName;
            private String albumPicUrl;
            private String explain;
            private String playNum;
            private String addTime;

            public int getAlbumId() { return albumId; }

            public String getAlbumName() { return albumName; }

            public String getAlbumPicUrl() { return albumPicUrl; }

            public String getExplain() { return explain; }

            public String getPlayNum() { return playNum; }

            public String getAddTime() { return addTime; }
        }

        public static class HealthPlanInfoBean {
            private int planId;
            private String title;
            private String subTitle;
            private String listPic;
            private double price;
            private String updateTime;

            public int getPlanId() { return planId; }

            public String getTitle() { return title; }

            public String getSubTitle() { return subTitle; }

            public String getListPic() { return listPic; }

            public double getPrice() { return price; }

            public String getUpdateTime() { return updateTime; }
        }

        public static class MissionInfoBean {
            private int missionId;
            private String title;
            private String listPic;
            private int timeCost;
            private String suitablePeople;
            private String efficacyShort;

            public int getMissionId() { return missionId; }

            public String getTitle() { return title; }

            public String getListPic() { return listPic; }

            public int getTimeCost() { return timeCost; }

            public String getSuitablePeople() { return suitablePeople; }

            public String getEfficacyShort() { return efficacyShort; }
        }
    }
}
