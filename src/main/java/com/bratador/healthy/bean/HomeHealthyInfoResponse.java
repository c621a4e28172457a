package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;
import com.bratador.base.comm.mod.bean.HomeHealthyInfoBean;

/**
 * A day's healthy-living advice (/health/homeHealthyLiving/getHealthyLiving).
 */
public class HomeHealthyInfoResponse extends BaseComResponse {
    private HomeHealthyInfoBean data;

    public HomeHealthyInfoBean getData() {
        return data;
    }
}
