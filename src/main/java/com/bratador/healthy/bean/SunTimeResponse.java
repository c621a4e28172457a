package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;
import com.bratador.base.comm.mod.bean.SunTimeBean;

/**
 * Sunrise and sunset of a city (/content/suntime/get).
 */
public class SunTimeResponse extends BaseComResponse {
    private SunTimeBean data;

    public SunTimeBean getData() {
        return data;
    }
}
