package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;

/**
 * The home summary (/data/home/V3/getHome).
 */
public class HomeDataResponse extends BaseComResponse {
    private HomeDataBean data;

    public HomeDataBean getData() {
        return data;
    }
}
