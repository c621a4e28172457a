package com.bratador.healthy.bean;

import com.bratador.base.bean.BaseComResponse;

/**
 * The user's warning modules and log switch (/user/config/getUserConfig).
 */
public class WaringModResponse extends BaseComResponse {
    private WaringModBean data;

    public WaringModBean getData() {
        return data;
    }
}
