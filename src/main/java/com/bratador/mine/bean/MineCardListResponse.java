package com.bratador.mine.bean;

import java.util.List;

/**
 * The user's cards (/user/coupon/exchangeList).
 */
public class MineCardListResponse extends MineCommonResponse {
    private List<MineCardBean> data;

    public List<MineCardBean> getData() { return data; }

    /** A card that the user exchanged a code for: used with its id and code. */
    public static class MineCardBean {
        private String id;
        private String productName;
        private String redeemCode;

        public String getId() { return id; }

        public String getProductName() { return productName; }

        public String getRedeemCode() { return redeemCode; }
    }
}
