package com.bratador.base.bean;

/**
 * 首页横幅返回。
 */
public class BannerDataResponse extends BaseComResponse {
    private BannerDataBean data;

    public BannerDataBean getData() {
        return data;
    }

    public void setData(BannerDataBean data) {
        this.data = data;
    }
}
