package com.bratador.promotion.bean;

import java.util.List;

//文章列表bean
public class ArticleListDataBean {
    private List<ArticleListBean> articleList;

    public List<ArticleListBean> getArticleList() { return articleList; }

    /**
     * showType "1" is one picture, "2" three pictures joined by commas in picUrl.
     */
    public static class ArticleListBean {
        private double articleId;
        private String title;
        private String desc;
        private String showType;
        private String picUrl;
        private String classifyName;
        private String color;
        private String putawayTime;
        private double clickNum;

        public double getArticleId() { return articleId; }

        public String getTitle() { return title; }

        public String getDesc() { return desc; }

        public String getShowType() { return showType; }

        public String getPicUrl() { return picUrl; }

        public String getClassifyName() { return classifyName; }

        public String getColor() { return color; }

        public String getPutawayTime() { return putawayTime; }

        public double getClickNum() { return clickNum; }
    }
}
