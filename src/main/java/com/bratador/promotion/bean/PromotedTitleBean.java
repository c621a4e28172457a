package com.bratador.promotion.bean;

import java.util.List;

//推广页栏目bean
public class PromotedTitleBean {
    private List<PromotionTabInfoBean> promotionTabInfo;

    public List<PromotionTabInfoBean> getPromotionTabInfo() { return promotionTabInfo; }

    /**
     * relType picks the tab page: 1 article, 2 meditation, 3 plan, 4 mission list of type relId.
     */
    public static class PromotionTabInfoBean {
        private String title;
        private double relType;
        private String relId;

        public String getTitle() { return title; }

        public double getRelType() { return relType; }

        public String getRelId() { return relId; }
    }
}
