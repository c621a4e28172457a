package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;

/**
 * A day's health risks and their share id (/data/healthy/healthRisk).
 */
public class RiskResponse extends BaseComResponse {
    private RiskSidBean data;

    public RiskSidBean getData() {
        return data;
    }
}
